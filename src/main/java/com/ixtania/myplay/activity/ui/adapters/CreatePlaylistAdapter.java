/*
 * Lists media items for building a playlist and keeps the chosen ones in a map keyed by item id.
 * Each row shows a title, a subtitle, a thumbnail, a cache-state bar and a checkbox. Row and
 * checkbox clicks both go through this adapter's onClick, which toggles the item and redraws that
 * row. selectAll and setItems redraw the whole list. Callers read the final choice from
 * getSelectedItems.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.OfflineCreatePlaylistScreen;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.itemtouch.ItemTouchCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreatePlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	/**
	 * The constructor keeps the caller's list itself, while setItems stores a copy.
	 */
	private List<MediaItem> items;
	private Activity activity;
	final int defaultViewType = 0;

	/**
	 * Read once in the constructor, so a later change to offline mode is not seen by an existing
	 * adapter.
	 */
	private boolean isOffline = false;

	/**
	 * Keyed by id, so two list entries with the same id share one entry, and selecting either row
	 * checks both.
	 */
	private HashMap<Long, MediaItem> selectedItems = new HashMap<>();

	public CreatePlaylistAdapter(final Activity activity, List<MediaItem> items) {
		this.activity = activity;
		this.items = items;
		this.isOffline = AppPreferences.getInstance(activity).isOfflineMode();
	}

	/**
	 * Passing true adds every listed item. Passing false empties the whole map, including ids not
	 * in the current list. Either way every row is redrawn so the checkboxes follow.
	 */
	public void selectAll(boolean checked) {
		if (checked) {
			for (int i = 0; i < items.size(); i++) {
				MediaItem mediaItem = items.get(i);
				selectedItems.put(mediaItem.getId(), mediaItem);
			}
		} else {
			selectedItems.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the base adapter's default of 0, so all rows use the one layout inflated in
	 * onCreateViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Returns the live map rather than a copy, so changes a caller makes alter the adapter's
	 * selection.
	 */
	public HashMap<Long, MediaItem> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Holds one row's views. As an item-touch callback it paints the row light gray while the row
	 * is selected and makes it transparent again when cleared.
	 */
	public class MediaViewHolder extends RecyclerView.ViewHolder implements ItemTouchCallback{

		private CheckBox checkBox;

		/**
		 * The row layout of the item; clicking it toggles the selection.
		 */
		private RelativeLayout queueLine;

		/**
		 * Text view for the text line located above the title.
		 */
		private TextView topText;

		/**
		 * This is the main text will be shown in the list.
		 */
		private TextView titleText;

		/**
		 * Show the Image in the list item, a video or album
		 * thumbnail depending on the type.
		 */
		private ImageView mediaImage;

		/**
		 * The progress bar which shows the cache state of the item.
		 */
		private CustomCacheStateProgressBar cacheStateBar;

		public MediaViewHolder(View itemView) {

			super(itemView);

			// Each id must exist in list_item_create_playlist. A missing id leaves the field null,
			// and the first bind that uses it throws.
			this.queueLine = (RelativeLayout) itemView.findViewById(R.id.relativelayout_player_queue_line);
			this.topText = (TextView) itemView.findViewById(R.id.player_queue_line_top_text);
			this.titleText = (TextView) itemView.findViewById(R.id.player_queue_text_media_type_and_name);
			this.mediaImage = (ImageView) itemView.findViewById(R.id.player_queue_media_image);
			this.cacheStateBar = (CustomCacheStateProgressBar) itemView.findViewById(R.id.player_queue_progress_cache_state);
			this.checkBox = (CheckBox) itemView.findViewById(R.id.check_box_save_offline);

		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundColor(Color.LTGRAY);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Row and checkbox both toggle the same item. The select-all state is then recomputed by
	 * checking that every listed item's id is in the selection.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.check_box_save_offline:
			case R.id.relativelayout_player_queue_line:
				// The plain tag holds the adapter position set during binding. Clicks from any
				// other view, such as the thumbnail, match no case and are ignored.
				int pos = (int) view.getTag();
				MediaItem mediaItem = items.get(pos);
				if (selectedItems.containsKey(mediaItem.getId())){
					selectedItems.remove(mediaItem.getId());
				}else {
					selectedItems.put(mediaItem.getId(), mediaItem);
				}
				// Only this row is redrawn, which is enough to update its checkbox.
				notifyItemChanged(pos);

				// For example, with three items where the first two are already selected,
				// selecting the third sets the screen's select-all box to checked.
				if (activity instanceof OfflineCreatePlaylistScreen){
					boolean allSelected = true;
					for (MediaItem item : items) {
						if (!selectedItems.containsKey(item.getId())) {
							allSelected = false;
							break;
						}
					}
					((OfflineCreatePlaylistScreen) activity).setSelectAllChecked(allSelected);
				}
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = inflater.inflate(R.layout.list_item_create_playlist, parent, false);
		return new MediaViewHolder(view);
	}

	public void setItems(List<MediaItem> items) {
		// Copying means later edits to the caller's list do not change the rows without a notify.
		this.items = new ArrayList<>(items);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof MediaViewHolder) {
			MediaViewHolder holder = (MediaViewHolder) viewHolder;
			// Used only to time this bind in the log line at the end.
			long startTime = System.currentTimeMillis();
			holder.mediaImage.setVisibility(View.VISIBLE);
			final MediaItem mediaItem = items.get(position);
			// Holder, item and position are kept under keyed tags. The plain tag on the row is
			// what onClick reads.
			holder.queueLine.setTag(R.id.view_tag_view_holder, holder);
			holder.queueLine.setTag(R.id.view_tag_object, mediaItem);
			holder.queueLine.setTag(R.id.view_tag_position, position);
			holder.queueLine.setTag(position);
			// The adapter itself handles the click, toggling this row's selection.
			holder.queueLine.setOnClickListener(this);
			if (mediaItem != null) {

				try {

					if (mediaItem.getTitle() != null) {
						holder.topText.setText(mediaItem.getTitle());
					}
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
			holder.titleText.setText(mediaItem.getSubtitle());

			if(mediaItem.getMediaType() == MediaType.TRACK){
				holder.titleText.setText(mediaItem.getSubtitle());
			}

			loadThumbnail(holder, mediaItem, position);
			holder.mediaImage.setTag(R.id.view_tag_position, position);
			holder.mediaImage.setOnClickListener(this);

			// The checkbox is set both ways because rows are recycled and may still show a
			// previous item's state.
			if(selectedItems.containsKey(mediaItem.getId())){
				holder.checkBox.setChecked(true);
			}else {
				holder.checkBox.setChecked(false);
			}

			// Resolve the cache state shown by the cache bar; in offline mode everything counts as cached.
			CacheStatus.CacheState state;
			// Order: offline always shows CACHED; otherwise the item's own state, then a lookup in
			// the cache database by the id as a string.
			if(isOffline)
				state = CacheStatus.CacheState.CACHED;
			else {
				state = mediaItem.getCacheState();
				if(state == null){
					state = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), mediaItem.getId()+"");
				}
			}

			holder.cacheStateBar.showProgressOnly(true);
			holder.cacheStateBar.setCacheState(state);

			// A track that is not cached or has failed gets its row disabled, so tapping the row
			// no longer toggles it. The checkbox is not disabled and still toggles through its own
			// listener.
			if(state == CacheStatus.CacheState.NOT_CACHED || state == CacheStatus.CacheState.FAILED)
				holder.queueLine.setEnabled(false);
			else{
				holder.queueLine.setEnabled(true);
			}


			// This position tag is what onClick reads when the checkbox is tapped.
			holder.checkBox.setTag(position);
			holder.checkBox.setOnClickListener(this);

			AppLogger.log("notify getView ::::::::::::::::::::::::::: "+position+" :::: "+(System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Picks a fallback drawable: the small video tile for videos, the album tile for everything
	 * else. It clears the background, then loads the resolved image URL through the image loader.
	 * If the URL is empty, it shows the fallback directly. Any exception also shows the fallback
	 * and is logged.
	 */
	private void loadThumbnail(MediaViewHolder holder, MediaItem media, int postion) {
		int defaultImageRes = R.drawable.background_home_tile_album_default;
		if (media.getMediaType() == MediaType.VIDEO) {
			defaultImageRes = R.drawable.background_home_tile_video_default_small;
		}
		try {
			holder.mediaImage.setBackground(null);
			String url = MediaUrlResolver.getImageUrl(media.getImages());
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance(activity).load(new ContentImageCallback2(this), url, holder.mediaImage, defaultImageRes, ImageLoader.DEFAULT_TAG);
			} else {
				holder.mediaImage.setImageResource(defaultImageRes);
			}
		} catch (Exception e) {
			holder.mediaImage.setImageResource(defaultImageRes);
			AppLogger.logException(e);
		}
	}
}
