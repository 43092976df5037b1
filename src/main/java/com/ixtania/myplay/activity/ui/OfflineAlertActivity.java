/*
 * Finishes at once when the device is online; otherwise it shows the offline message. The base
 * context is wrapped by LanguageUtils before creation. When the preference asks for a dark theme,
 * the dark alert theme is set before the message is shown.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.LanguageUtils;

public class OfflineAlertActivity extends Activity {
   protected void attachBaseContext(Context newBase) {
      super.attachBaseContext(LanguageUtils.wrapContext(newBase));
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (AppUtils.isOnline()) {
         this.finish();
      } else {
         if (AppPreferences.getInstance(this).isDarkTheme()) {
            this.setTheme(R.style.AlertThemeDark);
         }

         AppUtils.showOfflineMessage(this, true);
      }
   }
}
