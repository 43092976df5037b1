/*
 * Posts the typed comment through DataManager.postComment with this fragment as the listener; a
 * successful post pops the back stack and a failed one shows a message. Replies count only while
 * active is true and the fragment is attached: setActive can switch it off from outside, and each
 * onResume switches it back on.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

/**
 * The write page of the comments screen: posts the typed comment on the item to the social
 * server, and closes once the server took it. While another page covers it, it is inactive and
 * ignores answers.
 */
public class CommentsPageFragment extends Fragment implements ResponseListener {

    /** The request id of CommentPostOperation. */
    static final int REQUEST_POST = 200091;

    /**
     * Starts true and becomes false only through setActive.
     */
    private boolean active = true;
    private MediaItem mediaItem;
    private EditText input;

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments_page, container, false);
        // The opener must set the arguments with the item, as CommentsActivity.openWritePage does.
        mediaItem = (MediaItem) getArguments().getSerializable("extra_data_media_item");
        input = (EditText) view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_close).setOnClickListener(new FragmentActivityClickListener(this));
        view.findViewById(R.id.comment_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    void postComment() {
        // Trimmed, so a blank or whitespace-only entry sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MediaType type = MediaType.getMediaItemByName(mediaItem.getType());
        // Same TRACK fallback for an unknown type name as in CommentsActivity.
        DataManager.getInstance(getActivity().getApplicationContext()).postComment(mediaItem.getId(),
                type != null ? type : MediaType.TRACK, "myplay", text, this);
    }

    /** Closes the page. */
    void onCloseClick() {
        // Pops the top back-stack entry, which is this page when it was added as the comments
        // screen does.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // getActivity() is null once the fragment is detached, so a late reply is ignored instead
        // of popping a stack that is gone.
        if (requestId == REQUEST_POST && active && getActivity() != null) {
            onCloseClick();
        }
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        if (requestId == REQUEST_POST && active && getActivity() != null) {
            // The server's own message is preferred; the fixed text is shown only when it is
            // empty.
            AppUtils.showMessage(getActivity(), !TextUtils.isEmpty(errorMessage) ? errorMessage
                    : getString(R.string.comments_post_failed));
        }
    }
}
