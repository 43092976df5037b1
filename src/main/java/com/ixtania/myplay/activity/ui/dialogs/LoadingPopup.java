/*
 * Wraps a PopupWindow that shows a progress layout centred on screen, and tracks its visibility in
 * its own showing flag. Building the popup shows it at once, and dismiss hides it.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

public class LoadingPopup{

	private PopupWindow popupWindow;
	private View contentView;
	
	private boolean showing = false;
	
	public LoadingPopup(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.custom_progress_dialog, null);
		popupWindow=new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Showing happens inside the constructor, so callers get a visible popup as soon as it is
		// built.
		show();
	}

	public void setCancelable(boolean value){
			
	}
	
	public void setCanceledOnTouchOutside(boolean value) {
		
	}	
	
	public void dismiss(){
		try{
			popupWindow.dismiss();
			// Set only after dismiss succeeds; if dismiss throws, showing keeps its previous
			// value.
			showing = false;
		}catch (Exception e) {
			AppLogger.logException(e);
		}
	}
	
	public boolean isShowing(){
		return showing;
	}
	
	public void show(){
		try{
		// The content view itself is passed to showAtLocation as the parent view; zero offsets
		// keep the popup centred.
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		showing = true;
		}catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
