/*
 * Plays one local media file inside a dialog. onCreate binds the views, builds a file URI from the
 * item's path, posts the art loading, creates a MediaPlayer and starts playback. A ProgressUpdater
 * repeats every 100 ms and moves the seek bar as a percentage. Dragging the bar stops those
 * updates, seeks, and restarts them. Completion, launchApp and dismiss all release the player and
 * clear the references. pause and resume work by clicking the play/pause image, and use wasPlaying
 * to remember who paused.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.IOException;

/**
 * Local media Player Dialog.
 */
public class LocalPlayerDialog extends Dialog implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {

	MediaPlayer mediaPlayer;

	ImageView trackImage;

	private TextView songNameView;
	
	private TextView albumView;

	ImageView playPauseImage;

	SeekBar seekBar;

	/**
	 * Read by resumePlayback, which resumes only when this is above zero.
	 */
	int currentProgress;

	Handler handler = new Handler();

	/**
	 * Set when pausePlayback paused a playing track, so that resumePlayback restarts only what it
	 * paused itself.
	 */
	boolean wasPlaying = false;

	private Runnable progressRunnable = new ProgressUpdater(this);
	private String filePath;

	Context context;

	private Uri contentUri;

	MediaItem mediaItem;

	public LocalPlayerDialog(Context context, Uri contentUri, MediaItem mediaItem) {
		super(context);
		this.context = context;
		this.contentUri = contentUri;
		this.mediaItem = mediaItem;
	}

	@Override
	public void dismiss() {
		// Pending updates are removed before the player and handler are nulled. Otherwise a queued
		// ProgressUpdater would run against a null mediaPlayer.
		handler.removeCallbacks(progressRunnable);
		
		contentUri = null;
		filePath = null;
		trackImage = null;
		playPauseImage = null;
		songNameView = null;
		albumView = null;
		try {
			if (mediaPlayer!=null) {
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer = null;
		seekBar = null;
		handler = null;
		
		super.dismiss();
	}
	
	@Override
	public void onCompletion(final MediaPlayer mp) {
		this.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_local_player);

		trackImage = (ImageView) findViewById(R.id.ivTrack);
		playPauseImage = (ImageView) findViewById(R.id.ivPlayPause);
		songNameView = (TextView) findViewById(R.id.tvSongName);
		albumView = (TextView) findViewById(R.id.tvAlbum);
		seekBar = (SeekBar) findViewById(R.id.seekbar_audio);

		playPauseImage.setOnClickListener(new PlayPauseClickListener(this));
		
		
		findViewById(R.id.ivLogo).setOnClickListener(new RateAppClickListener(this));

		filePath = "file://" + mediaItem.getLocalFilePath();
		
		String songTitle = mediaItem.getTitle();
		songNameView.setText(songTitle);
		
		String albumName = mediaItem.getAlbumName();
		albumView.setText(albumName);
		
		// Posted so the art loads after the views are laid out. PlayerArtRunnable skips loading if
		// dismiss has already cleared trackImage.
		albumView.post(new PlayerArtRunnable(this));
		
		seekBar.setOnSeekBarChangeListener(this);

		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnCompletionListener(this);

		startPlayback();
	}

	/**
	 * Returns false when the package has no launch intent or the start throws. On success it
	 * dismisses this dialog and returns true.
	 */
	public boolean launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			context.startActivity(intent);

			this.dismiss();
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the periodic updates so they don't move the bar while the user drags it.
		handler.removeCallbacks(progressRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			handler.removeCallbacks(progressRunnable);
			int duration = mediaPlayer.getDuration();
			// The bar value is a percentage, so it is mapped to milliseconds before seekTo, and
			// polling then resumes.
			int pos = progressToPosition(seekBar.getProgress(), duration);
			mediaPlayer.seekTo(pos);
			scheduleProgress();
		} catch (IllegalStateException e) {
			AppLogger.logException(e);
		}
	}

	private void startPlayback() {
		// prepare blocks until the file is ready. If any step throws, the exception is printed,
		// the icon and bar stay unchanged and no progress updates are scheduled.
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();

			playPauseImage.setImageResource(R.drawable.icon_pause_new_white);
			seekBar.setProgress(0);
			// Max 100 matches the percentage scale used by both converters.
			seekBar.setMax(100);
			scheduleProgress();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void resumePlayback() {
		if (mediaPlayer.isPlaying() == false && wasPlaying && currentProgress > 0) {
			wasPlaying = false;
			playPauseImage.performClick();
		}
	}

	public void scheduleProgress() {
		handler.postDelayed(progressRunnable, 100);
	}

	public void pausePlayback() {
		if (mediaPlayer.isPlaying()) {
			wasPlaying = true;
			playPauseImage.performClick();
		}
	}

	/**
	 * Works in whole seconds. For example, progress 50 with duration 185000 gives 0.5 × 185 =
	 * 92.5, which truncates to 92 and returns 92000 ms. The cast happens before the multiplication
	 * by 1000, so positions always land on whole seconds.
	 */
	public int progressToPosition(int progress, int duration) {
		double indice = ((double) progress) / ((double) 100);

		int max = duration / 1000;
		int pos = (int) (indice * max) * 1000;

		return pos;
	}

	/**
	 * Converts a playback position into a seek bar progress in percent,
	 * counted in whole seconds.
	 * 
	 * @param currentPos current position in milliseconds
	 * @param diration duration in milliseconds
	 * @return progress from 0 to 100
	 */
	public int positionToProgress(long currentPos, long diration) {
		// For example, 92500 ms of 185000 ms gives 92 / 185 ≈ 0.497, so 49. If the duration is
		// under one second and the position is too, the division is 0/0, and the NaN becomes 0.
		Double currentSecond = (double) (int) (currentPos / 1000);
		Double durationSecond = (double) (int) (diration / 1000);

		Double indice = currentSecond / durationSecond;

		Double progres = indice * 100;

		return progres.intValue();
	}

}
