/*
 * Help and FAQ screen that starts with HelpFaqFragment in one container. It can replace it with a
 * web page or the FAQ form, both on the back stack. Back presses go first to a shown web view,
 * which can consume them. The toolbar close item finishes the activity.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.fragments.FaqFragment;
import com.ixtania.myplay.activity.ui.fragments.HelpFaqFragment;
import com.ixtania.myplay.activity.ui.fragments.WebViewFragment;
import com.ixtania.myplay.activity.util.AppUtils;

@SuppressWarnings("deprecation")
public class HelpAndFAQActivity extends SecondaryActivity {

	/**
	 * Assigned in onCreate; showWebPage, showContentFragment and onBackPressed all use it, so none
	 * may run before onCreate.
	 */
	private FragmentManager fragmentManager;
	private DataManager dataManager;
	private AppPreferences preferences;

	public void showWebPage(String url) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		WebViewFragment fragment = new WebViewFragment();
		Bundle arguments = new Bundle();
		// WebViewFragment reads the url under this key.
		arguments.putString("fragment_argument_url", url);
		fragment.setArguments(arguments);
		fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
		// The tag is how onBackPressed finds this fragment again.
		fragmentTransaction.replace(R.id.main_fragmant_container, fragment, "fragment_webview");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		Fragment webviewFragment = fragmentManager.findFragmentByTag("fragment_webview");
		// When the web view handles back itself, such as going back in its own history, nothing
		// else happens; otherwise the default pops the back stack or closes.
		if(null != webviewFragment && ((WebViewFragment) webviewFragment).handleBackPressed()){
			
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_title);
		initToolbar();
		dataManager = DataManager.getInstance(getApplicationContext());
		preferences = dataManager.getUserPrefs();
		// Theme mode 0 keeps the layout's default look; any other value restyles the decor view.
		if (preferences.getThemeMode() != 0){
			AppUtils.applyTheme(getWindow().getDecorView(),this);
		}
		fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager restores its fragments itself, so adding again would
		// stack a second help fragment.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			HelpFaqFragment fragment = new HelpFaqFragment();
			fragmentTransaction.add(R.id.main_fragmant_container, fragment);
			fragmentTransaction.commit();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ixtania_pay_actionbar, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_close:
			finish();
			break;

		default:
			break;
		}
		// The close item finishes the activity but still falls through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setToolbarTitle(getString(R.string.help_faq_title));
	}

	/**
	 * Shows the problem report form over the help screen, back-stacked so back returns to help.
	 */
	public void showContentFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
		fragmentTransaction.replace(R.id.main_fragmant_container, new FaqFragment());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

}
