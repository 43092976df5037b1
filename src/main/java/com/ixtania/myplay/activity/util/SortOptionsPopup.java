package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

/**
 * A drop-down list of sort (or other) options under an anchor view. Picking an option tells the
 * listener its position and label; the list then closes when it was made to close on a pick.
 */
public class SortOptionsPopup implements AdapterView.OnItemClickListener {

    /** Told which option was picked: by position, then by label. */
    public interface OptionPickerListener {
        void onOptionSelected(int position);

        void onItemSelected(String option);
    }

    private final Context context;
    private final String[] options;
    private final String selectedOption;
    private final boolean dismissOnSelect;
    private OptionPickerListener listener;
    private ListPopupWindow popup;

    /**
     * @param options the labels, in display order
     * @param selectedOption the option in force, shown with a check mark; null for none
     * @param dismissOnSelect whether the list closes when an option is picked
     */
    public SortOptionsPopup(Context context, String[] options, String selectedOption, boolean dismissOnSelect) {
        this.context = context;
        this.options = options;
        this.selectedOption = selectedOption;
        this.dismissOnSelect = dismissOnSelect;
    }

    public void setOnOptionSelectedListener(OptionPickerListener listener) {
        this.listener = listener;
    }

    /** Shows the list under the anchor. */
    public void show(View anchor) {
        String[] labels = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            String label = AppUtils.getTranslatedText(context, options[i]);
            labels[i] = options[i].equals(selectedOption) ? label + " \u2713" : label;
        }
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setOnItemClickListener(this);
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onOptionSelected(position);
            listener.onItemSelected(options[position]);
        }
        if (dismissOnSelect) {
            dismiss();
        }
    }
}
