/*
 * List adapter for language settings: one row per language name, each with a label and an on/off
 * switch. Each switch's state comes from a name-to-int map, where 1 means on. Changes are reported
 * to the fragment, which is cast to a checked-change listener; the switch carries the language
 * name as its tag.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * Rows are recycled by ListView through a RowViewHolder stored in each row view's tag.
 */
public class LanguageSettingsAdapter extends BaseAdapter {
    private Context context;
    private DataManager dataManager;
    private List<String> items;
    private LayoutInflater inflater;
    private AppPreferences prefs;
    /**
     * Every name in items needs an entry here. getView unboxes the value, so a missing key fails
     * at bind time.
     */
    private Map<String, Integer> values;
    private Fragment fragment;

    static class RowViewHolder {
        LanguageTextView label;
        Switch toggle;

        private RowViewHolder() {
        }
    }

    public LanguageSettingsAdapter(Context context, List<String> items, Map<String, Integer> values, Fragment fragment, DataManager dataManager) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.values =values;
        this.context = context;
        this.dataManager = dataManager;
        this.fragment = fragment;
        // The preferences come from the DataManager once, at construction. A null dataManager
        // fails here.
        this.prefs =this.dataManager.getUserPrefs();

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        // A view is inflated only when no recycled view is offered. Otherwise the holder is taken
        // back from the tag set below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.setting_row_layout_new, parent, false);
            holder = new RowViewHolder();
            holder.label = (LanguageTextView) convertView.findViewById(R.id.property);
            holder.toggle = (Switch) convertView.findViewById(R.id.switch_button);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }
        try {
            // The old listener is removed before setChecked. This stops a recycled switch from
            // reporting a state change for the previous row's language to the fragment.
            holder.toggle.setOnCheckedChangeListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String prop = this.items.get(position);
        // Language index 0 uses the text directly. Any other selection goes through
        // AppUtils.setText.
        if (this.prefs.getSelectedLanguage()==0) {
            holder.label.setText(prop);
        } else{
            AppUtils.setText(context,holder.label,prop);
        }
        convertView.setOnClickListener(new LanguageRowClickListener(this, holder));
        // The tag lets the fragment's listener tell which language a switch belongs to.
        holder.toggle.setTag(prop);
        // Example: values {"Hindi"=1, "Tamil"=0} shows Hindi on and Tamil off.
        holder.toggle.setChecked(this.values.get(prop).intValue() == 1);
        try {
            // If the fragment does not implement OnCheckedChangeListener, the cast throws. The
            // exception is printed and the switch is left without a listener.
            holder.toggle.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) this.fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
