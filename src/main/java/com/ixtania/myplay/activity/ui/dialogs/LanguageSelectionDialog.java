/*
 * Shows a list of languages loaded by a DataManager request and reports the one the user taps. The
 * constructor builds the views and starts the request with this dialog as its ResponseListener.
 * Responses with request code 200459 toggle the progress bar and, on success, install a
 * LanguageAdapter over the returned LocalLanguage list. A tap on a row's text, or a user check of
 * its radio button routed into that same click, calls the LanguageSelectListener and then
 * dismisses the dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.LocalLanguage;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.List;
import java.util.Map;

public class LanguageSelectionDialog extends Dialog implements ResponseListener {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Context context;
    private LanguageAdapter adapter;
    private LanguageSelectListener selectListener;

    public LanguageSelectionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow();
        // Window features must be requested before setContentView, and initViews needs the content
        // in place before it looks up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_language_layout);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onFailure(int weyt, ApiRequest.ErrorType errorType, String message) {
        // Request code of the app language list request.
        if (weyt == 200459) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(int weyt) {
        if (weyt == 200459) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int weyt, Map<String, Object> data) {
        if (weyt == 200459) {
            // Without the language items key no adapter is set, but the progress bar is still
            // hidden below.
            if (data.containsKey("result_key_object_language_items")) {
                List<LocalLanguage> languages = (List<LocalLanguage>) data.get("result_key_object_language_items");
                adapter = new LanguageAdapter(context, languages);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Should be set before a row is tapped; while it is null, a tap only dismisses the dialog.
     */
    public void setLanguageSelectListener(LanguageSelectListener listener) {
        this.selectListener = listener;
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(String language, String lang, String langCode);
    }

    /**
     * Adapter whose rows each pair a radio button with a text view; the checked state comes from
     * comparing each item's display name with the stored display language.
     */
    class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private List<LocalLanguage> languages;
        private String selectedLanguage;
        private Context context;

        public LanguageAdapter(Context context, List<LocalLanguage> languages) {
            this.context = context;
            this.languages = languages;
            // Read once when the adapter is built, so the checked row reflects the preference as
            // it was at load time.
            this.selectedLanguage = AppPreferences.getInstance(context).getDisplayLanguage();
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LanguageViewHolder) {
                LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
                String code = languages.get(position).getDisplayName();

                // Both branches set the state because holders are recycled; a row reused from a
                // checked position would otherwise stay checked.
                if (selectedLanguage.equals(code)) {
                    languageHolder.radioButton.setChecked(true);
                } else {
                    languageHolder.radioButton.setChecked(false);
                }

                languageHolder.languageText.setText(code);
                // The tags carry the display name and adapter position to onClick, which receives
                // only the view.
                languageHolder.languageText.setTag(R.id.view_tag_object, code);
                languageHolder.languageText.setTag(R.id.view_tag_position, position);
                // The adapter itself is the click listener for every row, and onClick tells rows
                // apart by view id and tags.
                languageHolder.languageText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.radio_txt:
                    if (selectListener != null) {
                        String code = (String) v.getTag(R.id.view_tag_object);
                        int position = (int) v.getTag(R.id.view_tag_position);
                        // The listener receives the display name, then the item's language and
                        // language code, all read from the same position; dismiss follows even
                        // when no listener is set.
                        selectListener.onLanguageSelected(code, languages.get(position).getLanguage(), languages.get(position).getLanguageCode());
                    }
                    dismiss();
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_app_language_item, null);
            return new LanguageViewHolder(view);
        }


        /**
         * Each holder attaches its checked-change listener once at creation rather than on every
         * bind.
         */
        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            LinearLayout container;
            RadioButton radioButton;
            LanguageTextView languageText;

            public LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                radioButton = itemView.findViewById(R.id.radio_button);
                languageText = itemView.findViewById(R.id.radio_txt);
                container = itemView.findViewById(R.id.llmain);
                radioButton.setOnCheckedChangeListener(new CheckedChangeClickListener(this, LanguageAdapter.this));
            }
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.app_language_recycleView);
        progressBar = findViewById(R.id.progressbar);
        // Starts the request immediately; results come back on this dialog's ResponseListener
        // methods, which use the progressBar and recyclerView found just above.
        DataManager.getInstance(context).fetchRecentPlays(context, this);
    }
}
