/*
 * Opens the favorites screen as a fragment over the home screen, passing it the activity's intent
 * extras. It adds the fragment to the back stack under "FavoritesActivity", so Back removes it.
 * Afterwards it shows the container, resets the home state, refreshes the fragments and sets the
 * HomeActivity flags.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;

class HomeFavoritesFragmentRunnable implements Runnable {
	
	final HomeActivity activity;
	
	HomeFavoritesFragmentRunnable(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Fragment fragment = new FavoritesFragment();
		
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_and_show_bottom_enter, R.anim.slide_and_show_bottom_exit);
		fragment.setArguments(activity.getIntent().getExtras());
		// This later call sets the animations used for the add and, when the entry is popped, for
		// its removal.
		fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
		fragmentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "FavoritesActivity");
		fragmentTransaction.addToBackStack("FavoritesActivity");
		// commitAllowingStateLoss lets the commit run even after the activity state was saved,
		// though the transaction may then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
		
		activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
		activity.resetHomeState();
		
		HomeActivity.refreshFragments();   
		
		HomeActivity.isExiting = true;
		activity.fromNotification = false;
	}

}
