/*
 * Loads the comments of the item passed in extra_data_media_item through
 * DataManager.fetchCommentList, with this activity as the ResponseListener, and turns the reply
 * into "name: text" lines in a simple ListView. The write button hides the list and toolbar and
 * puts CommentsPageFragment on the back stack; showCommentsList later shows the list again and
 * posts a fresh load. Loads are posted on a Handler, and onDestroy drops any that are still
 * pending.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comments on one item (extra_data_media_item): the list read from the social server, and a
 * button that opens the write page (CommentsPageFragment) over it. When the last page closes,
 * the toolbar and the list come back (CommentsBackStackListener) and the list is read again.
 */
public class CommentsActivity extends SecondaryActivity implements ResponseListener {

    /** The request id of CommentListRequest. */
    static final int REQUEST_COMMENTS = 200090;
    /**
     * Only one page is ever asked for, from offset 0, so at most this many comments are shown.
     */
    static final int PAGE_LENGTH = 50;

    /**
     * Reset to 0 each time the list is shown again after the write page closes.
     */
    int lastBackStackCount;
    MediaItem mediaItem;
    DataManager dataManager;

    /**
     * The adapter is built over this list, so it is changed in place (clear, addAll) and then
     * notifyDataSetChanged; replacing the list object would leave the adapter showing the old one.
     */
    private final List<String> comments = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView commentsList;
    private TextView emptyText;
    private View loadingView;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        initToolbar();
        ((Toolbar) findViewById(R.id.toolbar_actionbar)).setNavigationOnClickListener(new CommentsBackClickListener(this));
        // Everything below needs the item, so without it the screen closes before any view,
        // listener or request is set up.
        mediaItem = (MediaItem) getIntent().getSerializableExtra("extra_data_media_item");
        if (mediaItem == null) {
            finish();
            return;
        }
        dataManager = DataManager.getInstance(getApplicationContext());
        commentsList = (ListView) findViewById(R.id.comments_list);
        emptyText = (TextView) findViewById(R.id.comments_empty);
        loadingView = findViewById(R.id.comments_loading);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, comments);
        commentsList.setAdapter(adapter);
        findViewById(R.id.comments_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWritePage();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new CommentsBackStackListener(this));
        // The item's title is the subtitle only when extra_data_do_show_title is true; otherwise
        // the empty string is turned into no subtitle by setToolbarTitle(String, String).
        setToolbarTitle(getString(R.string.comments_title),
                getIntent().getBooleanExtra("extra_data_do_show_title", false) ? mediaItem.getTitle() : "");
        // Posted, not called, so the first load starts after onCreate has returned.
        handler.post(new CommentsRefreshTask(this));
    }

    void setToolbarTitle(String title, String subtitle) {
        setToolbarTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(TextUtils.isEmpty(subtitle) ? null : subtitle);
        }
    }

    MediaType getContentType() {
        // A type name that MediaType does not know falls back to TRACK.
        MediaType type = MediaType.getMediaItemByName(mediaItem.getType());
        return type != null ? type : MediaType.TRACK;
    }

    void loadComments() {
        // The reply comes back to onStart, onSuccess and onFailure of this activity.
        dataManager.fetchCommentList(mediaItem.getId(), getContentType(), 0, PAGE_LENGTH, this);
    }

    /** Shows the list, or the empty text when there are no comments. */
    void updateViews() {
        adapter.notifyDataSetChanged();
        // A failed load also ends here, so the empty text shows only if the list was already
        // empty; earlier comments stay on screen.
        emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Brings the list back after the pages over it closed, and reads it again. */
    void showCommentsList() {
        findViewById(R.id.comments_list_layout).setVisibility(View.VISIBLE);
        lastBackStackCount = 0;
        handler.post(new CommentsRefreshTask(this));
    }

    void openWritePage() {
        // Both views stay hidden until showCommentsList makes the list visible again.
        findViewById(R.id.comments_list_layout).setVisibility(View.GONE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
        CommentsPageFragment page = new CommentsPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data_media_item", mediaItem);
        page.setArguments(args);
        // commitAllowingStateLoss lets the page open even after the activity's state was saved, at
        // the cost of the page not being restored with that state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.comments_page_container, page, "CommentsPageFragment")
                .addToBackStack("CommentsPageFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onStart(int requestId) {
        if (requestId == REQUEST_COMMENTS) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // Replies for other request ids, or those that arrive while the screen closes, change
        // nothing.
        if (requestId != REQUEST_COMMENTS || isFinishing()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Cleared first so that a reload replaces the list instead of appending to it.
        comments.clear();
        Object body = responseObjects.get("response");
        if (body != null) {
            comments.addAll(parseComments(body.toString()));
        }
        updateViews();
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        if (requestId == REQUEST_COMMENTS && !isFinishing()) {
            loadingView.setVisibility(View.GONE);
            updateViews();
        }
    }

    /**
     * The comments of the server's reply, each as "name: text": the "comments" array, at the top
     * or under "response".
     */
    static List<String> parseComments(String body) {
        List<String> lines = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(body);
            // The top-level "comments" array wins; the one under "response" is read only when the
            // top level has none.
            JSONArray array = json.optJSONArray("comments");
            if (array == null && json.optJSONObject("response") != null) {
                array = json.optJSONObject("response").optJSONArray("comments");
            }
            if (array == null) {
                return lines;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject comment = array.optJSONObject(i);
                if (comment == null) {
                    continue;
                }
                String name = comment.optString("user_name", "");
                String text = comment.optString("comment", "");
                // For example {"user_name":"u1","comment":"Nice"} gives "u1: Nice", and an empty
                // or missing user_name gives just "Nice".
                lines.add(TextUtils.isEmpty(name) ? text : name + ": " + text);
            }
        } catch (Exception e) {
            // On a parse error the lines collected before it are still returned.
            AppLogger.logException(e);
        }
        return lines;
    }

    @Override
    protected void onDestroy() {
        // Drops refresh tasks still queued, so none runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
