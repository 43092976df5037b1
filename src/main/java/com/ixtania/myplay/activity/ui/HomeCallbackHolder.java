/*
 * A callback that stores a HomeActivity and an arbitrary object in final fields and declares no
 * methods of its own.
 */
package com.ixtania.myplay.activity.ui;

class HomeCallbackHolder implements MainActivity.MainActivityCallback
{
    final HomeActivity home;
    final Object object;

    HomeCallbackHolder(HomeActivity homeactivity, Object object)
    {
        home = homeactivity;
        this.object = object;
    }
}
