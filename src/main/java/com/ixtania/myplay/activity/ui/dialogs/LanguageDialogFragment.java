/*
 * Dialog fragment that lists music category names and returns the tapped one as a string through a
 * StringResultCallback. setData supplies the context, an optional response and the callback;
 * onCreateView inflates the list and calls loadCategories, which uses the setData categories or
 * falls back to those cached through CacheManager2. A tap marks itemSelected, dismisses and
 * reports the chosen name, while back reports null through DialogKeyListener. onDismiss forwards
 * to dismissListener only when no item was chosen.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.R;
import com.google.gson.Gson;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ui.StringResultCallback;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    Context context;
    private ListView listView;
    /**
     * Reset in onCreateView and set by a tap, so onDismiss can tell a choice from a plain
     * dismissal.
     */
    private boolean itemSelected = false;
    private MusicCategoriesResponse response;
    private LanguageListAdapter adapter;
    /**
     * Shared by showList, the list adapter and onItemClick; the adapter reads this field live
     * rather than a copy.
     */
    private List<String> categories;
    StringResultCallback listener;
    private DialogInterface.OnDismissListener dismissListener;
    protected DataManager prefs;

    /**
     * The arguments bundle is empty; all data arrives through setData.
     */
    public static LanguageDialogFragment newInstance() {
        LanguageDialogFragment f = new LanguageDialogFragment();

        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so it must stay.
     */
    public LanguageDialogFragment() {
    }


    /**
     * setData must run first, because it supplies the context used here. Categories from setData
     * take precedence. Otherwise they come from the stored music categories; with none stored,
     * categories stay null and nothing is shown.
     */
    public void loadCategories() {
        prefs = DataManager.getInstance(context);

        if (categories == null || categories.size() <= 0) {
            response = new CacheManager2(context).getMusicCategories();
            if (response != null) {
                categories = response.getCategories();
            }

            if (categories != null) {
                showList();
            }
        } else {
            showList();
        }
    }

    /**
     * Needs listView, so it only works after onCreateView has inflated it; each call builds a
     * fresh adapter over the categories field.
     */
    public void showList() {
        if (categories == null || categories.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            adapter = new LanguageListAdapter(getActivity());
            listView.setAdapter(adapter);
        }
    }

    /**
     * Exceptions such as those from dismissing after the state is saved are logged instead of
     * crashing.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // R in this file is androidx.appcompat.R, so the app's own resources are named with their
        // full package below.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(com.ixtania.music.songs.R.layout.fragment_language_dialog, container);
        AppUtils.applyTheme(root, getActivity());
        // A transparent window background lets the inflated layout supply the dialog's visible
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        listView = (ListView) root.findViewById(com.ixtania.music.songs.R.id.list_view);
        listView.setOnItemClickListener(this);

        loadCategories();

        // Set here because getDialog already exists once onCreateView runs.
        getDialog().setOnKeyListener(new DialogKeyListener(this));
        itemSelected = false;
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!itemSelected && dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Set before dismiss so onDismiss sees a choice and skips dismissListener; exceptions
            // from the lookup are printed, not thrown.
            itemSelected = true;
            dismiss();
            if (listener != null) {
                listener.onResult(categories.get(position));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response leaves any earlier categories untouched.
     */
    public void setData(Context context, MusicCategoriesResponse response, StringResultCallback listener) {
        this.response = response;
        this.listener = listener;
        this.context = context;

        if (this.response != null) {
            categories = this.response.getCategories();
        }
    }

    public class LanguageListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public LanguageListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Returns 0 when categories is null, so an empty adapter shows no rows.
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and caches its text view in a holder on first use; recycled rows reuse
         * the holder from the view tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ItemViewHolder holder = null;
            if (convertView == null) {
                view = inflater.inflate(com.ixtania.music.songs.R.layout.itemable_row_item, parent, false);
                holder = new ItemViewHolder();
                holder.nameView = (TextView) view.findViewById(com.ixtania.music.songs.R.id.row_item_name);

                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            holder.nameView.setText(categories.get(position));

            return view;
        }

        class ItemViewHolder {
            TextView nameView;
        }
    }

}
