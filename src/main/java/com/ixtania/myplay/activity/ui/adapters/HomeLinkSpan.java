package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

/**
 * Underlined clickable text that opens online browsing. It acts only when the adapter's activity
 * is a HomeActivity.
 */
class HomeLinkSpan extends ClickableSpan {
  final MyMusicAdapter owner;

  HomeLinkSpan(MyMusicAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onClick(View widget) {
    if(this.owner.activity != null) {
      if(this.owner.activity instanceof HomeActivity) {
        (((HomeActivity)this.owner.activity)).showOnlineBrowse();
      }
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(true);
  }
}
