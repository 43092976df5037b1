/*
 * Asks the application-wide manager to run canShowBrand for one brand id, passing 500L as the
 * second argument.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.IxtaniaApplication;

class CanShowBrandRunnable implements Runnable {

    final HomeActivity activity;
    final String brandId;

    CanShowBrandRunnable(HomeActivity homeActivity, String brandId)
    {
        activity = homeActivity;
        this.brandId = brandId;
    }

    @Override
    public void run() {
        // The manager may be absent, and then the runnable does nothing; the getter is called
        // again rather than cached.
        if(IxtaniaApplication.getInstance().getSelreToManager()!=null){
            IxtaniaApplication.getInstance().getSelreToManager().canShowBrand(brandId,500L);
        }
    }
}
