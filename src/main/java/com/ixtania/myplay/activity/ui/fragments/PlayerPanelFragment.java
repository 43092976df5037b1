package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A panel page of the full player; the full player only keeps a reference to it.
 */
public class PlayerPanelFragment extends Fragment {
}
