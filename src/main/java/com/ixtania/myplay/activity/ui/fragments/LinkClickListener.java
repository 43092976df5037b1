/*
 * Click listener for AboutFragment that tells AdManager the user is leaving the app, then opens
 * the fragment's twitterUrl with an ACTION_VIEW intent.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixtania.myplay.activity.ads.AdManager;

class LinkClickListener
  implements View.OnClickListener
{
  final AboutFragment fragment;

  LinkClickListener(AboutFragment paramAboutFragment)
  {
    this.fragment = paramAboutFragment;
  }
  
  @Override
  public void onClick(View v)
  {
	  AdManager.getInstance(this.fragment.getActivity()).onLeaveApp();
	  Intent newIntent = new Intent(Intent.ACTION_VIEW);
	  newIntent.setData(Uri.parse(this.fragment.twitterUrl));
	  this.fragment.startActivity(newIntent);
  }
}
