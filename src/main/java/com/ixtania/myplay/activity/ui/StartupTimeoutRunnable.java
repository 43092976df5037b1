/*
 * Ends the startup wait when the timeout fires. It cancels the pending timeout callback, marks
 * startup as timed out and lets startupHelper proceed.
 */
package com.ixtania.myplay.activity.ui;

class StartupTimeoutRunnable implements Runnable
{
    final OnApplicationStartsActivity  startActivity;

    StartupTimeoutRunnable(OnApplicationStartsActivity startActivity)
    {
        this.startActivity = startActivity;
    }

    @Override
    public void run()
    {
        startActivity.handler.removeCallbacks(startActivity.timeoutRunnable);
        startActivity.timedOut = true;
        startActivity.startupHelper.proceed();
    }
}
