package com.ixtania.myplay.activity.util;

import java.util.List;

/**
 * Fills the option rows of an options popup: each addOption appends a row (label and icon) to the
 * list the popup's adapter shows, in the order added.
 */
public class OptionsListAdapter {

    /** One row of an options popup: its label and its icon. */
    public static class OptionItem {
        private final String label;
        private final int icon;

        public OptionItem(String label, int icon) {
            this.label = label;
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public int getIcon() {
            return icon;
        }
    }

    private final List<OptionItem> options;

    public OptionsListAdapter(List<OptionItem> options) {
        this.options = options;
    }

    public void addOption(String label, int icon) {
        options.add(new OptionItem(label, icon));
    }
}
