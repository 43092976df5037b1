package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom tab bar of the home screen. Tabs are the menu items of its menu, identified by their ids
 * (R.id.home_bottom_tab_*). A tap or selectTab tells the OnTabChangeListener; selectTab(id, false)
 * only marks a tab as selected.
 */
public class HomeBottomTabBar extends BottomNavigationView {

    public interface OnTabChangeListener {
        void onTabChanged(int tabId);
    }

    private OnTabChangeListener tabChangeListener;
    private boolean notifyListener = true;

    public HomeBottomTabBar(Context context) {
        super(context);
        init();
    }

    public HomeBottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBottomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (notifyListener && tabChangeListener != null) {
                    tabChangeListener.onTabChanged(item.getItemId());
                }
                return true;
            }
        });
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public int getSelectedTabId() {
        return getSelectedItemId();
    }

    /** Selects the tab and tells the listener. */
    public void selectTab(int tabId) {
        selectTab(tabId, true);
    }

    public void selectTab(int tabId, boolean notify) {
        notifyListener = notify;
        try {
            setSelectedItemId(tabId);
        } finally {
            notifyListener = true;
        }
    }
}
