package com.ixtania.myplay.activity.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.SocialNetwork;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.ui.OnApplicationStartsActivity;
import com.xiaomi.account.MiLoginHelper;

/**
 * Sign-out from the left menu: asks to confirm; OK (LogoutDialogListener) clears the session, the
 * profile, the user's playlists and caches, then finishLogout tells the screens.
 */
public class LogoutFragment extends DialogFragment {

    /** The social network the user signed in with; none signs in here. */
    SocialNetwork socialNetwork;
    final MiLoginHelper socialLoginHelper = new MiLoginHelper();
    final MiLoginHelper.Session sessionManager = socialLoginHelper.getSession();
    AppPreferences userPrefs;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        userPrefs = AppPreferences.getInstance(requireActivity());
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.logout_confirm_message)
                .setPositiveButton(R.string.ok, new LogoutDialogListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * The account's flags go first (no longer registered, paying, subscribed or a real user), and
     * the user's own playlists kept on the device (My Playlists, By Me) with them.
     */
    void prepareLogout() {
        userPrefs.setRegistered(false);
        userPrefs.setPaid(false);
        userPrefs.setSubscribed(false);
        userPrefs.setRealUserFlag(false);
        for (PlaylistCM playlist : AudioCacheManager.getPlaylists(getActivity(), null)) {
            AudioCacheManager.deletePlaylist(getActivity(), String.valueOf(playlist.getId()));
        }
    }

    /**
     * The lists hear the logout ("notify_adapter" with is_from_logout), home marks the user signed
     * out and closes ("action_close_app"), and the app starts again from its launcher.
     */
    void finishLogout() {
        requireActivity().sendBroadcast(new Intent("notify_adapter").putExtra("is_from_logout", true));
        requireActivity().sendBroadcast(new Intent("action_close_app"));
        startActivity(new Intent(requireActivity(), OnApplicationStartsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
