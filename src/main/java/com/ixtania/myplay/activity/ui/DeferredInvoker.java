/*
 * Runnable wrapper whose run simply forwards to the wrapped RefreshHomeTask's run.
 */
package com.ixtania.myplay.activity.ui;

class DeferredInvoker implements Runnable {

    final RefreshHomeTask target;

    DeferredInvoker(RefreshHomeTask task)
    {
        target = task;
    }

    @Override
    public void run() {
        target.run();
    }
}
