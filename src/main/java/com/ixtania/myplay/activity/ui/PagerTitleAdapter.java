/*
 * Supplies the tab titles for the navigator built by PagerIndicatorHelper. The count and each
 * title are read from the pager's adapter at call time. Each title view is inflated from a layout
 * with text and an image, animated on scroll by PageScrollAnimator, and switches the pager to its
 * page when clicked. No indicator view is supplied.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PageIndicator.CommonNavigatorAdapter;
import com.PageIndicator.CommonPagerTitleView;
import com.PageIndicator.IPagerIndicator;
import com.PageIndicator.IPagerTitleView;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

class PagerTitleAdapter extends CommonNavigatorAdapter {
    final PagerIndicatorHelper owner;

    PagerTitleAdapter(PagerIndicatorHelper owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Needs attach to have run and the pager to have an adapter; otherwise pager or getAdapter
        // is null.
        return this.owner.pager.getAdapter().getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
        View represent_view = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
        ImageView title_img = represent_view.findViewById(R.id.title_img);
        TextView title_text = represent_view.findViewById(R.id.title_text);
        // 25 dp converted to pixels for the current density, used as both the left and right
        // margin of the title text.
        int leftPadding = AppUtils.dpToPx(context, 25);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_text.getLayoutParams();
        layoutParams.setMargins(leftPadding, 0, leftPadding, 0);
        title_text.setLayoutParams(layoutParams);
        title_text.setText(this.owner.pager.getAdapter().getPageTitle(position));
        pagerTitleView.setContentView(represent_view);
        pagerTitleView.setOnPagerTitleChangeListener(new PageScrollAnimator(this, title_text, title_img));
        pagerTitleView.setOnClickListener(new PagerTitleClickListener(this, position));
        return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null supplies no indicator.
        return null;
    }
}
