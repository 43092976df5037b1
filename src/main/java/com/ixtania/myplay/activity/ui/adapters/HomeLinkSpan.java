package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

/**
 * Underlined "Subscribe now!" text that opens the upgrade screen. It acts only when the adapter's activity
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
        (((HomeActivity)this.owner.activity)).showDownloadUpgrade();
      }
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(true);
  }
}
