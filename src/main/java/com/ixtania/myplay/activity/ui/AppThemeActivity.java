/*
 * Lists the themes the server returns and marks the current one. onCreate reads the saved theme
 * JSON into selectedTheme, sets up the RecyclerView with ThemeAdapter and sends ThemeRequest with
 * this activity as listener. onSuccess parses the response into themes and redraws the list.
 * ThemeAdapter checks each row through isSelected and gives the holder and activity to the row and
 * checkbox listeners. The apply button's listener gets the activity as well.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.network.request.ThemeRequest;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the app theme: the themes the server offers (ThemeRequest, a JSON list of AppTheme), the
 * chosen one checked. Applying saves the choice and tells the open screens
 * (AppThemeApplyClickListener).
 */
public class AppThemeActivity extends SecondaryActivity implements ResponseListener {

    AppPreferences themeStore;
    AppTheme selectedTheme;
    /**
     * With no saved theme, the theme whose name matches this, ignoring case, counts as chosen.
     */
    String defaultThemeName = "default";
    /**
     * The adapter reads this list by position, so each change to it needs a notify call to show.
     */
    final List<AppTheme> themes = new ArrayList<AppTheme>();
    ThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_theme);
        initToolbar();
        themeStore = AppPreferences.getInstance(this);
        // A saved value that fails to parse is logged and leaves selectedTheme null, so the
        // default name decides the check.
        try {
            String chosen = themeStore.getAppThemeJson();
            if (!TextUtils.isEmpty(chosen)) {
                selectedTheme = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(chosen, AppTheme.class);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.app_theme_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThemeAdapter();
        list.setAdapter(adapter);
        findViewById(R.id.app_theme_apply).setOnClickListener(new AppThemeApplyClickListener(this));
        // The URL is the configured server base plus content/themes. The result comes back through
        // onStart, onSuccess or onFailure.
        new ApiRequest().execute(new ThemeRequest(ApiConfig.getInstance(this).getServerUrl() + "content/themes", "app_themes"), this, this);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        try {
            // The body sits under the key response as a String. A value of another type throws
            // ClassCastException, which the catch logs.
            String themesJson = (String) responseObjects.get("response");
            if (!TextUtils.isEmpty(themesJson)) {
                List<AppTheme> offered = GsonProvider.getInstance().getGson(GsonProvider.sequence)
                        .fromJson(themesJson, new AppThemeListTypeToken(this).getType());
                if (offered != null) {
                    // Appends to what the list already holds. A null parse leaves it as it was.
                    themes.addAll(offered);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // Runs even when parsing failed, redrawing from whatever themes holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        AppLogger.log("AppThemeActivity", "themes not loaded: " + errorMessage);
    }

    /**
     * With nothing saved, a theme named Default is checked because names compare ignoring case.
     * With a saved theme named Dark, only rows named dark in any case are checked. A saved theme
     * with a null name checks no row.
     */
    boolean isSelected(AppTheme theme) {
        if (selectedTheme == null) {
            return defaultThemeName.equalsIgnoreCase(theme.getName());
        }
        return selectedTheme.getName() != null && selectedTheme.getName().equalsIgnoreCase(theme.getName());
    }

    class ThemeAdapter extends RecyclerView.Adapter<AppThemeViewHolder> {

        @NonNull
        @Override
        public AppThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_theme, parent, false);
            return new AppThemeViewHolder(AppThemeActivity.this, view);
        }

        @Override
        public void onBindViewHolder(@NonNull AppThemeViewHolder holder, int position) {
            holder.theme = themes.get(position);
            holder.nameView.setText(holder.theme.getName());
            // A recycled holder still carries the listener of the row it showed before. Clearing
            // it first keeps setChecked from reporting a change the user never made.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(isSelected(holder.theme));
            holder.checkBox.setOnCheckedChangeListener(new AppThemeCheckChangeListener(holder, AppThemeActivity.this));
            holder.itemView.setOnClickListener(new AppThemeRowClickListener(holder, AppThemeActivity.this));
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }
    }

    /**
     * Keeps the bound theme next to its views so the row and checkbox listeners can read which
     * theme a row shows.
     */
    static class AppThemeViewHolder extends RecyclerView.ViewHolder {
        final AppThemeActivity activity;
        final CheckBox checkBox;
        final TextView nameView;
        AppTheme theme;
        boolean fromRowClick;

        AppThemeViewHolder(AppThemeActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.app_theme_check);
            this.nameView = (TextView) itemView.findViewById(R.id.app_theme_name);
        }
    }
}
