/*
 * Small info dialog that shows a subtitle passed in at construction and closes through its dismiss
 * button, a touch outside, or back. The dialog acts as its own click listener.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

public class RadioPlayerInfoDialog extends Dialog implements View.OnClickListener {

  public Context context;
  private String subtitle;

	public RadioPlayerInfoDialog(Context context, String subtitle) {
		super(context);
		this.context = context;
		this.subtitle = subtitle;
	}


	@Override
	public void onClick(View view) {
		// Only the dismiss button is registered with this listener, so no other id is expected
		// here.
		switch (view.getId()) {
		case R.id.btn_dismiss:
			dismiss();
			break;
		}
	}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requested before setContentView, as window features cannot be added afterwards.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_radio_full_player_info);
    setCanceledOnTouchOutside(true);
    setCancelable(true);


    View dialogLayout = findViewById(R.id.ll_main);
      // The theme is applied only when the selected language preference is non-zero; with zero the
      // layout keeps its XML styling.
      if ((AppPreferences.getInstance(getContext())).getSelectedLanguage() != 0) {
          AppUtils.applyTheme(dialogLayout, getContext());
      }
    TextView txtSubtitle = (TextView) findViewById(R.id.txt_subtitle);
    txtSubtitle.setText(subtitle);
      findViewById(R.id.btn_dismiss).setOnClickListener(this);
  }

  @Override
  public void show() {
    try{
      // Any exception thrown while showing is logged instead of reaching the caller.
      super.show();
    }catch (Exception e) {
        AppLogger.logException(e);
    }
  }

}
