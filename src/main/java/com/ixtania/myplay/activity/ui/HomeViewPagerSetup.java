/*
 * A Runnable that builds HomeActivity's pager: it finds the home_viewpager view, attaches a new
 * HomePagerAdapter on the support fragment manager, smooth-scrolls to the second page (index 1)
 * and registers a page-change listener. Any failure is logged and can leave the pager only partly
 * set up.
 */
package com.ixtania.myplay.activity.ui;

import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

class HomeViewPagerSetup implements Runnable
{
    final HomeActivity home;

    HomeViewPagerSetup(HomeActivity homeactivity)
    {
        home = homeactivity;
    }

    public void run()
    {
        try
        {
            home.viewPager = (ViewPager)home.findViewById(R.id.home_viewpager);
            home.pagerAdapter = home.new HomePagerAdapter(home.getSupportFragmentManager());
            home.viewPager.setAdapter(home.pagerAdapter);
            home.viewPager.setCurrentItem(1, true);
            home.viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        }
        catch (Exception exception)
        {
            AppLogger.logException(exception);
        }
    }
}
