/*
 * Feeds an endlessly looping spotlight carousel and keeps only items whose type is in a fixed
 * list. It reports loopMultiplier times as many positions as it holds and maps each position back
 * to a real item with a modulo. Each bind loads the item's bitmap through ImageLoader into a
 * callback tied to the holder. It also attaches a click listener that carries the real index, so
 * taps reach the listener given to setClickListener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CarousalAdapter extends RecyclerView.Adapter<CarousalAdapter.CarousalViewHolder> {
    /**
     * Static, so changing it changes the reported count of every instance; for example, 5 items
     * report 5000 positions.
     */
    public static int loopMultiplier = 1000;
    final Context context;
    private final RecyclerView recyclerView;
    List<HomeListingContent> items;
    HomeListingListener clickListener;
    private ImageLoader imageLoader;

    /**
     * Removes unsupported items from the caller's own list and steps i back after each removal, so
     * the element shifted into that slot is still checked. The adapter then keeps its own copy.
     * For example, types "playlist", "x", "x", "1" leave two items.
     */
    public CarousalAdapter(Context context, RecyclerView recyclerView, List<HomeListingContent> items) {
        super();
        this.items = new ArrayList<>();
        this.itemCount = 0;
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        for (int i = 0; i < items.size(); i++) {
            if (!isSupportedType(items.get(i).getType())) {
                items.remove(i);
                i--;
            }
        }

        this.items = new ArrayList<>(items);
        this.recyclerView = recyclerView;
        this.itemCount = this.items.size();
    }

    /**
     * Size of the filtered list, set at the end of the constructor; getItemCount multiplies it.
     */
    private int itemCount = 0;

    // Reports a multiple of the real count so the carousel appears endless.
    @Override
    public int getItemCount() {
        return itemCount * loopMultiplier;
    }

    /**
     * Number of distinct items, for callers that need the real count rather than the looped one.
     */
    public int getRealItemCount() {
        return itemCount;
    }

    /**
     * Exact, case-sensitive match against the listed types; empty or null types are rejected.
     */
    private boolean isSupportedType(String type) {
        if (!TextUtils.isEmpty(type) && (type.equals("playlist") || type.equals("1") || type.equals("22")
                || type.equals("video_pl") || type.equals("live_radio") || type.equals("21")
                || type.equals("artist_detail") || type.equals("tp_link") || type.equals("view_only")
                || type.equals("60") || type.equals("109") || type.equals("110"))) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(CarousalViewHolder holder, int position) {
        // Maps the looped position back into the list; for example, with 4 items, position 2001
        // shows item 1.
        int newPosition = position % itemCount;
        AppLogger.info("CarousalPos", "CarousalPos :::: " + position + " :: New Pos:" + newPosition + " :: count:" + itemCount);
        HomeListingContent item = items.get(newPosition);

        String path = item.getImageUrl();
        // Uses the title as the load path when the item has no image URL.
        if (TextUtils.isEmpty(path)) {
            path = item.getTitle();
        }
        imageLoader.loadBitmap(path, new CarousalImageCallback(this, holder));
        // Passes the real index rather than the looped position, so the listener's items.get stays
        // in range.
        holder.itemView.setOnClickListener(new ListingClickListener(this, newPosition));
    }

    @Override
    public CarousalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_carousal_card_pre_lolli, parent, false);
        return new CarousalViewHolder(v);
    }

    public void setClickListener(HomeListingListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds only the poster ImageView that the image callback fills.
     */
    public static class CarousalViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;

        public CarousalViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.ivCarousal);
        }

    }


}
