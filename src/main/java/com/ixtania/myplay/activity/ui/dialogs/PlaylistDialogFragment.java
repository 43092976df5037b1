/*
 * Dialog fragment that adds a set of tracks to one of the user's playlists, or creates a new
 * playlist holding them. The tracks come in through the arguments bundle and are read back in
 * onCreate. The stored playlists fill the list once the views exist. A tap on a row or the create
 * action records which kind of request is pending, then sends one playlist request through
 * DataManager with this fragment as listener. The reply callbacks act only on REQUEST_PLAYLIST. On
 * success they update the device copy of the playlist, broadcast the change and show a toast, and
 * the dialog then dismisses itself.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.UserPlaylistSetStatus;
import com.ixtania.myplay.activity.playlist.UserPlaylistTrack;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "Add to playlist": the given tracks go into one of the user's playlists, picked from the list,
 * or into a new playlist named in the text field (the done button or the keyboard's Done).
 */
public class PlaylistDialogFragment extends DialogFragment implements ResponseListener {

    /** Told when the dialog opens and closes, and when the playlist request fails. */
    public interface PlaylistDialogListener {
        /**
         * Called only from onFailure, after the reply id has matched REQUEST_PLAYLIST.
         */
        void onFailed();

        void onPanelClosed();

        void onPanelOpened();
    }

    static final String EXTRA_TRACKS = "extra_tracks";
    static final String EXTRA_FLAG = "extra_flag";
    static final String EXTRA_SOURCE = "extra_source";
    /**
     * Reply id this dialog answers to; onSuccess and onFailure ignore any reply with another id.
     */
    static final int REQUEST_PLAYLIST = 200400;

    View doneButton;
    private EditText nameEdit;
    private ProgressBar progressBar;
    private ListView playlistList;
    private ArrayList<Track> tracks;
    private List<PlaylistCM> playlists = new ArrayList<>();
    private PlaylistDialogListener playlistListener;
    /**
     * Kind of the latest request sent. It picks the toast text, and on success it decides whether
     * the playlist is inserted or updated on the device.
     */
    private PlaylistAction pendingAction;

    /**
     * @param tracks the tracks to add
     * @param flag   kept in the arguments; every caller passes false
     * @param source the screen the dialog is opened from, for analytics
     */
    public static PlaylistDialogFragment newInstance(List<Track> tracks, boolean flag, String source) {
        PlaylistDialogFragment fragment = new PlaylistDialogFragment();
        Bundle args = new Bundle();
        // The list is stored as an ArrayList because it is Serializable. A null list becomes an
        // empty one, so a dialog opened without tracks still works.
        args.putSerializable(EXTRA_TRACKS, tracks == null ? new ArrayList<Track>() : new ArrayList<>(tracks));
        args.putBoolean(EXTRA_FLAG, flag);
        args.putString(EXTRA_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlaylistListener(PlaylistDialogListener listener) {
        this.playlistListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        // Missing arguments or a missing key both end as an empty list, so getTrackIds never has
        // to handle a null list.
        tracks = args != null ? (ArrayList<Track>) args.getSerializable(EXTRA_TRACKS) : null;
        if (tracks == null) {
            tracks = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_to_playlist, container, false);
        nameEdit = view.findViewById(R.id.play_list_edit_text);
        progressBar = view.findViewById(R.id.progress_bar);
        playlistList = view.findViewById(R.id.list_view);
        doneButton = view.findViewById(R.id.save_button);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.setOnEditorActionListener(new EditorActionListener(this));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPlaylist();
            }
        });
        playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes playlists directly, because loadPlaylists builds the row
                // names in the same order from the same list.
                addToPlaylist(playlists.get(position));
            }
        });
        // The spinner stays hidden until a request actually starts, when onStart(int) shows it.
        progressBar.setVisibility(View.GONE);
        // This must run after playlistList is assigned, because loadPlaylists sets its adapter.
        loadPlaylists();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playlistListener != null) {
            playlistListener.onPanelOpened();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (playlistListener != null) {
            playlistListener.onPanelClosed();
        }
    }

    private void loadPlaylists() {
        try {
            // If reading the stored playlists fails, the error is logged and the list stays empty.
            // The dialog still opens, and the name field can still create a playlist.
            List<PlaylistCM> stored = AudioCacheManager.getPlaylists(requireContext(), null);
            playlists = stored != null ? stored : new ArrayList<PlaylistCM>();
        } catch (Exception e) {
            AppLogger.logException(e);
            playlists = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (PlaylistCM playlist : playlists) {
            names.add(playlist.getName());
        }
        playlistList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    /** Track ids joined by commas, as the playlist request takes them. */
    String getTrackIds() {
        // Null tracks are skipped, and a comma goes only between ids. For example, tracks with ids
        // 5, null and 9 give "5,9"; an empty list gives "".
        StringBuilder ids = new StringBuilder();
        for (Track track : tracks) {
            if (track == null) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(track.getId());
        }
        return ids.toString();
    }

    void createPlaylist() {
        String name = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
        // A name that is empty or only spaces is trimmed to "", so it gets the field error and no
        // request is sent.
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(getString(R.string.txt_error_create_playlist_name));
            return;
        }
        pendingAction = PlaylistAction.CREATE;
        // A new playlist has no server id yet, so 0 is sent with the name and the track ids.
        DataManager.getInstance(requireContext()).updatePlaylist(this, 0L, name, getTrackIds(), PlaylistAction.CREATE);
    }

    void addToPlaylist(PlaylistCM playlist) {
        pendingAction = PlaylistAction.UPDATE;
        DataManager.getInstance(requireContext()).updatePlaylist(this, playlist.getId(), playlist.getName(), getTrackIds(), PlaylistAction.UPDATE);
    }

    /**
     * This is the request callback, separate from the lifecycle onStart(). It may arrive when the
     * view is not inflated, hence the null check.
     */
    @Override
    public void onStart(int requestId) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // Once the fragment is detached, the reply is dropped without a toast or a dismiss.
        if (requestId != REQUEST_PLAYLIST || getContext() == null) {
            return;
        }
        UserPlaylistSetStatus status = (UserPlaylistSetStatus) responseObjects.get("response_key_playist");
        // A missing status or code counts as 0, which matches no branch below. Such a reply only
        // closes the dialog. For example, 201 counts as success, and 409 means the songs are
        // already present.
        int code = status != null && status.getCode() != null ? status.getCode().intValue() : 0;
        if (code == 200 || code == 201) {
            AppUtils.makeToast(getContext(), getString(pendingAction == PlaylistAction.CREATE
                    ? R.string.playlist_create_success : R.string.song_s_added_to_your_playlist), 1).show();
            // A created playlist is stored with the ids sent in the request, because the server
            // returned the new id.
            if (pendingAction == PlaylistAction.CREATE) {
                // Kept with the user's playlists, so this list offers it next time.
                AudioCacheManager.insertPlaylist(getContext(), status.getData().getPlaylist().getId(),
                        status.getData().getPlaylist().getName(), getTrackIds(), null, null, null);
            } else if (status.getData() != null && status.getData().getPlaylist().getTracks() != null) {
                // The kept copy takes the songs the server now holds, so By Me counts them.
                StringBuilder ids = new StringBuilder();
                // The ids are joined with commas in the server's order. For example, tracks 5, 9
                // and 12 give "5,9,12".
                for (UserPlaylistTrack track : status.getData().getPlaylist().getTracks()) {
                    ids.append(ids.length() > 0 ? "," : "").append(track.getId());
                }
                AudioCacheManager.updatePlaylist(getContext(), status.getData().getPlaylist().getId(), ids.toString(), null, null, true);
            }
            // This lets any screen listening for this action reload its playlists.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_playlist_item_create_state_changed"));
        } else if (code == 409) {
            String message = status.getMessage();
            AppUtils.makeToast(getContext(), !TextUtils.isEmpty(message) ? message : getString(R.string.song_already_exists_in_playlist), 1).show();
        }
        // Every matched reply ends the dialog. The state-loss variant allows a reply that arrives
        // after the activity saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        if (requestId != REQUEST_PLAYLIST) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (playlistListener != null) {
            playlistListener.onFailed();
        }
        if (getContext() != null) {
            // A failed create gets a fixed message; a failed add shows the server's error text.
            AppUtils.makeToast(getContext(), pendingAction == PlaylistAction.CREATE
                    ? "Playlist could not be created, Please try again" : errorMessage, 1).show();
        }
        dismissAllowingStateLoss();
    }
}
