/*
 * Builds the side navigation drawer: a header with the user's name, avatar, membership text and
 * upgrade button, above an expandable list of menu groups and their child entries. onCreate parses
 * the menu JSON from the cache, or from a bundled asset when that fails. buildMenuItems turns it
 * into MenuGroup and MenuItem2 objects in menuGroups, which MenuAdapter reads live on every row
 * request, so replacing that list and notifying the adapter is enough to redraw. onResume refills
 * the header from stored preferences and may ask DataManager for the user's status; replies reach
 * onSuccess, which either reloads the menu or stores subscription flags. Clicks on leaf groups and
 * on children go to the OnMenuItemSelectedListener, which onCreate sets to the hosting
 * MainActivity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.LeftMenuExtraData;
import com.ixtania.myplay.activity.data.dao.ixtania.LeftMenuItem;
import com.ixtania.myplay.activity.data.dao.ixtania.LeftMenuResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AssetReader;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.Refreshable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for groups and children, and as the ResponseListener for
 * DataManager requests started here.
 */
public class LeftMenuFragment extends Fragment implements OnChildClickListener, OnGroupClickListener, ResponseListener, OnItemClickListener, Refreshable {

	/**
	 * Application context taken in onCreate; the adapter uses it for translation and preference
	 * lookups, and onDestroy clears it.
	 */
	private Context context;
	private Resources resources;
	/**
	 * Inflater from the application context's system service; every row MenuAdapter builds is
	 * inflated through it.
	 */
	private LayoutInflater mLayoutInflater;

	ExpandableListView menuList;
	LinearLayout proStatusLayout;
	private RelativeLayout headerLayout;
	private LinearLayout upgradeLayout;

	/**
	 * Set false in onCreate and true by buildMenuItems whenever the stored user is logged in.
	 */
	private boolean hasMembership;
	/**
	 * Cached copy of settings.isSubscribed(), read in onCreate and again in
	 * updateMembershipStatus; it decides which membership text the header shows.
	 */
	private boolean isPro;
	/**
	 * Last message written to proMessageView by updateMembershipStatus.
	 */
	private String subscriptionText;
	private LanguageTextView proTitleView;
	private LanguageTextView proMessageView;
	private LanguageButton upgradeButton;
	View rootView;
	MenuAdapter adapter;
	ImageView avatarView;
	AppPreferences settings;
	OnMenuItemSelectedListener listener;

	private View headerView;
	private LanguageTextView secondaryText;
	private ImageLoader imageLoader;
	private LanguageTextView primaryText;
	/**
	 * Parsed menu, or null when neither the cache nor the bundled asset could be parsed.
	 */
	private LeftMenuResponse menuResponse;
	private DataManager dataManager;

	/**
	 * One entry per top-level menu item that has a non-empty label key or label; an entry's index
	 * is its group position in the list.
	 */
	private List<MenuGroup> menuGroups;
	/**
	 * Created empty by setupListView once groups exist; onItemClick looks items up in it by list
	 * position.
	 */
	private List<MenuItem2> songItems;

	/**
	 * Receives either a MenuGroup (a group without children) or a MenuItem2 (a child); every call
	 * in this fragment passes null as the title.
	 */
	public interface OnMenuItemSelectedListener {

		public void onMenuItemSelected(Object item, String title);

	}

	/**
	 * Shared by the header layout and the upgrade layout, so both areas react the same way.
	 */
	OnClickListener headerClickListener = new SettingsClickListener(this);
	/**
	 * User id seen at the last status fetch; onResume compares it with the stored id to notice an
	 * account change.
	 */
	private String lastUserKey = "";

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		v.setSelected(true);
		if (listener != null) {
			listener.onMenuItemSelected(menuGroups.get(groupPosition).getChildren().get(childPosition), null);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns early when not attached to an activity, which leaves every field unset.
		if (getActivity() == null) {
			return;
		}
		this.context = this.getActivity().getApplicationContext();

		resources = context.getResources();
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hasMembership = false;
		dataManager = DataManager.getInstance(getActivity().getApplicationContext());
		settings = dataManager.getUserPrefs();
		// Starting value of the flag that updateMembershipStatus later recomputes.
		isPro = settings.isSubscribed();
		((MainActivity) getActivity()).setLeftMenuFragment(this);

		CacheManager2 cm = new CacheManager2(getActivity());
		// The cache may hold no menu yet; Gson's fromJson returns null for null input, so that
		// case also ends with menuResponse null.
		String content = cm.getLeftMenuJson();

		AppLogger.log("Left_menu", "PArse Start");
		try {
			// Any failure, such as malformed cached content, is swallowed and sets menuResponse to
			// null so the asset fallback below runs.
			menuResponse = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(content, LeftMenuResponse.class);
		} catch (Exception e) {
			menuResponse = null;
		}

		this.imageLoader = ImageLoader.getInstance(context);
		// Remembered now so onResume fetches the user status again only after the stored user id
		// changes.
		lastUserKey = settings.getUserId();

		if (menuResponse == null) {
			try {
				// No cached menu yet: fall back to the bundled default.
				String mockJson = AssetReader.readAsset(getActivity(), "left_menu.json");
				menuResponse = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(mockJson, LeftMenuResponse.class);
				// The asset can also fail to parse; then menuGroups stays unset and the adapter
				// reports zero groups.
				if (menuResponse != null) {
					buildMenuItems();
				}

			} catch (JsonSyntaxException e) {
				AppLogger.logException(e);
			}
			// On the fallback path the user's status is requested as well, with this fragment as
			// ResponseListener, so the reply comes back through onSuccess.
			dataManager.fetchUserStatus(this, null);
		} else {
			buildMenuItems();
		}

		AppLogger.log("Left_menu", "PArse End");

		// The host must be a MainActivity (as in the cast above); it becomes the receiver of every
		// menu click.
		setListener(((MainActivity) getActivity()));

		AnalyticsTracker.trackScreen(getActivity(), LeftMenuFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_main_global_menu, container, false);
		// The root view gets its own touch listener, built with this fragment.
		rootView.setOnTouchListener(new TouchConsumer(this));

		// The header comes from its own layout and is later added with addHeaderView, so it
		// scrolls together with the menu rows.
		headerView = inflater.inflate(R.layout.view_left_menu_header, menuList, false);
		upgradeButton = (LanguageButton) headerView.findViewById(R.id.global_menu_button_upgrade);
		upgradeButton.setOnClickListener(new SubscriptionClickListener(this));
		avatarView = (ImageView) headerView.findViewById(R.id.mdImage);
		primaryText = (LanguageTextView) headerView.findViewById(R.id.mdTextPrimary);
		secondaryText = (LanguageTextView) headerView.findViewById(R.id.mdTextSecondary);
		proStatusLayout = (LinearLayout) headerView.findViewById(R.id.ll_status_pro);
		proTitleView = (LanguageTextView) headerView.findViewById(R.id.global_menu_text_upgrade_title_pro);
		// Marquee scrolling of the title: a repeat limit of -1 means repeat forever, and the view
		// must be selected for the marquee to run.
		proTitleView.setEllipsize(TruncateAt.MARQUEE);
		proTitleView.setMarqueeRepeatLimit(-1);
		proTitleView.setSelected(true);
		proTitleView.setSingleLine(true);
		proMessageView = (LanguageTextView) headerView.findViewById(R.id.global_menu_text_upgrade_message_pro);
		menuList = (ExpandableListView) rootView.findViewById(R.id.main_settings_expandablelistview);
		// Dark theme uses its own row selector; otherwise the layout's selector stays.
		if (settings.isDarkTheme()) {
			menuList.setSelector(R.drawable.list_selector_dark);
		}

		// Added before setupListView calls setAdapter; older platform releases throw when a header
		// is added after an adapter is set.
		menuList.addHeaderView(headerView);

		if (!settings.isUserLoggedIn()) {
			menuList.setVisibility(View.VISIBLE);
		}

		headerLayout = (RelativeLayout) headerView.findViewById(R.id.header);
		// The whole header area and the upgrade area share one click listener.
		headerLayout.setOnClickListener(headerClickListener);
		upgradeLayout = (LinearLayout) headerView.findViewById(R.id.ll_upgrade_view);
		upgradeLayout.setOnClickListener(headerClickListener);

		// Needs resources and settings from onCreate and the menuList found above.
		setupListView();

		return rootView;
	}

	@Override
	public void onDestroy() {
		menuResponse = null;
		songItems = null;
		listener = null;
		menuList = null;
		avatarView = null;
		resources = null;
		dataManager = null;
		upgradeButton = null;
		menuGroups = null;
		headerView = null;
		headerLayout = null;
		primaryText = null;
		proTitleView = null;
		proMessageView = null;
		upgradeLayout = null;
		rootView = null;
		secondaryText = null;
		proStatusLayout = null;
		imageLoader = null;
		context = null;
		adapter = null;

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		if (menuGroups.get(groupPosition).getChildren() == null || menuGroups.get(groupPosition).getChildren().size() <= 0) {
			if (listener != null) {
				listener.onMenuItemSelected(menuGroups.get(groupPosition), null);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onMenuItemSelected(songItems.get(position), null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// A silent (anonymous) session is not a signed-in user: its header offers the sign-in.
		if (settings.isUserLoggedIn() && !settings.isSilentUser()) {
			// For a signed-in user the second line shows the email unless no name is known at all.
			secondaryText.setVisibility(View.VISIBLE);

			// Name sources are tried in order: stored name, profile name, social name, account
			// name; the first with either part non-empty wins. With first name "Ann" and an empty
			// last name the header reads "Ann " with a trailing space.
			if (!TextUtils.isEmpty(settings.getFirstName()) || !TextUtils.isEmpty(settings.getLastName())) {
				primaryText.setText(settings.getFirstName() + " " + settings.getLastName());
				secondaryText.setText(settings.getUserEmail());
			} else if (!settings.getProfileFirstName().equals("") || !settings.getProfileLastName().equals("")) {
				primaryText.setText(settings.getProfileFirstName() + " " + settings.getProfileLastName());
				secondaryText.setText(settings.getUserEmail());
			} else if (!settings.getSocialFirstName().equals("") || !settings.getSocialLastName().equals("")) {
				primaryText.setText(settings.getSocialFirstName() + " " + settings.getSocialLastName());
				secondaryText.setText(settings.getUserEmail());
			} else if (!settings.getAccountFirstName().equals("") || !settings.getAccountLastName().equals("")) {
				primaryText.setText(settings.getAccountFirstName() + " " + settings.getAccountLastName());
				secondaryText.setText(settings.getUserEmail());
			} else {
				primaryText.setText(settings.getUserEmail());
				secondaryText.setVisibility(View.GONE);
			}

			// Profile image URL is preferred over the social one; the bitmap arrives later through
			// a ProfileAvatarListener built with this fragment.
			if (!TextUtils.isEmpty(settings.getProfileImageUrl())) {
				imageLoader.loadBitmap(settings.getProfileImageUrl(), new ProfileAvatarListener(this));
			} else if (!TextUtils.isEmpty(settings.getSocialImageUrl())) {
				imageLoader.loadBitmap(settings.getSocialImageUrl(), new ProfileAvatarListener(this));
			} else {
				// No image URL: any earlier bitmap is cleared so the default user icon background
				// shows through.
				avatarView.setImageBitmap(null);
				avatarView.setBackgroundResource(R.drawable.user_icon);
			}

		} else {
			// Signed-out or silent users see the default icon and the two translated sign-in
			// lines.
			avatarView.setImageBitmap(null);
			avatarView.setBackgroundResource(R.drawable.user_icon);
			primaryText.setText(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.global_menu_button_sign_in1)));
			secondaryText.setText(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.global_menu_button_sign_in2)));
			secondaryText.setVisibility(View.VISIBLE);

			// The stored user type is 0 until the server has told one.
			int userType = settings.getUserType();
			boolean isRegistered = settings.isRegistered();
			// When the user type is still 0 or the user is not registered, and the app is online,
			// the list is asked to redraw its rows.
			if ((userType == 0 || !isRegistered) && !settings.isOfflineMode()) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

		settings.isUserLoggedIn();

		// Subscribers and free-trial users get the pro label, everyone else the upgrade label; the
		// button is made visible in all three cases.
		if (SubscriptionChecker.isSubscribed(getActivity())) {
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setText(AppUtils.getTranslatedText(getActivity(), getActivity().getString(R.string.txt_ixtania_pro)));
		} else if (AppPreferences.getInstance(getActivity()).isFreeTrialUser()) {
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setText(AppUtils.getTranslatedText(getActivity(), getActivity().getString(R.string.txt_ixtania_pro)));
		} else {
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setText(AppUtils.getTranslatedText(getActivity(), getActivity().getString(R.string.global_menu_button_upgrade_to_pro)));
		}

		// Recomputes isPro and the membership texts before the user-change check below.
		updateMembershipStatus();
		// TextUtils.equals treats two nulls as equal; a change from "" to a real user id after
		// sign-in triggers a fresh status fetch.
		if (!TextUtils.equals(settings.getUserId(), lastUserKey)) {
			lastUserKey = settings.getUserId();
			dataManager.fetchUserStatus(this, null);
		}

		if (isPro && !settings.isSubscribed()) {
			settings.isRegistered();

			String userType = String.valueOf(settings.getUserType());

			// The stored user type is sent as a string with this fetch; the earlier fetches pass
			// null instead.
			dataManager.fetchUserStatus(this, userType);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int requestCode, Map<String, Object> responseObjects) {

		switch (requestCode) {

		case 200055:
			// Left menu request: reload the menu from the cache.
			try {
				// The menu is read back from the cache rather than from responseObjects.
				CacheManager2 cacheManager = new CacheManager2(getActivity());
				String contents = cacheManager.getLeftMenuJson();
				menuResponse = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(contents, LeftMenuResponse.class);

				// Fetches the loader again, since the earlier reference may have been cleared in
				// onDestroy.
				imageLoader = ImageLoader.getInstance(context);

				if (menuResponse != null) {
					// Rebuilds the groups and installs a new adapter, which also resets which
					// groups are expanded.
					buildMenuItems();
					setupListView();
				}
			} catch (Exception e) {
				AppLogger.logException(e);
			}
			break;
		case 200073:
			// Subscription check request.
			try {
				// A value of another type under this key throws ClassCastException, which the
				// catch below only logs.
				SubscriptionStatusResponse subscriptionStatusResponse = (SubscriptionStatusResponse) responseObjects
						.get("response_key_subscription_check");

				// Anything other than a plan whose status is 1 counts as no subscription: the flag
				// is cleared, the start date set to "0" and the upgrade label shown.
				if (subscriptionStatusResponse == null || subscriptionStatusResponse.getPlan() == null
						|| subscriptionStatusResponse.getPlan().getStatus() != 1) {
					upgradeButton.setText(R.string.global_menu_button_upgrade_to_pro);
					upgradeButton.setVisibility(View.VISIBLE);
					settings.setSubscribed(false);
					settings.setSubscribed(false);
					settings.setSubscriptionStartDate("0");
				} else {
					settings.setSubscribed(true);
					// The stored flag ends up as isProSubscription(); the true written just before
					// is replaced.
					settings.setSubscribed(subscriptionStatusResponse.getPlan().isProSubscription());
					// Only a pro plan stores its own start date; other active plans store "0".
					if (subscriptionStatusResponse.getPlan().isProSubscription()) {
						settings.setSubscriptionStartDate(subscriptionStatusResponse.getPlan().getStartDate());
						upgradeButton.setText(R.string.global_menu_button_upgrade_to_pro);
						upgradeButton.setVisibility(View.VISIBLE);
					} else {
						settings.setSubscriptionStartDate("0");
					}

					// Runs after both branches, so the button is hidden for any plan with status
					// 1.
					upgradeButton.setVisibility(View.GONE);
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Header texts are recomputed from the flag just stored.
				updateMembershipStatus();
			} catch (Exception e) {
				AppLogger.logException(e);
			}

			break;
		}
	}

	@Override
	public void onStart(int requestCode) {

	}

	@Override
	public void onFailure(int requestCode, ApiRequest.ErrorType errorType, String messageResponse) {

	}

	@Override
	public void refresh() {

	}

	/**
	 * Rebuilds menuGroups from the current menuResponse and login state (the logout entry depends
	 * on it) and redraws the list. After a sign-in, for instance, the logout child appears without
	 * a new network call.
	 */
	public void refreshMenu() {
		buildMenuItems();
		if (menuList != null) {
			// Collapse the first group.
			menuList.collapseGroup(0);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void scheduleRefresh() {
		try {
			// new Handler() binds to the calling thread's Looper, so the call must come from a
			// thread that has one (such as the main thread); otherwise the constructor throws, and
			// that is caught and printed.
			Handler handler = new Handler();
			// The refresh task, built with this fragment, runs one second (1000 ms) later.
			handler.postDelayed(new LeftMenuRefreshTask(this), 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildMenuItems() {
		// Always a fresh list, so a null menuResponse leaves the menu empty instead of showing
		// stale groups.
		menuGroups = new ArrayList<MenuGroup>();
		try {
			if (menuResponse != null) {

				List<LeftMenuItem> items = menuResponse.getMenuItems();
				// A null item list throws here; the catch below keeps whatever groups were added
				// before the failure, none in that case.
				int itemsSize = items.size();
				for (int i = 0; i < itemsSize; i++) {
					String image = "";
					LeftMenuItem leftMenuItem = items.get(i);

					if (leftMenuItem.getImages() != null) {
						// Only the densities ldpi, mdpi, hdpi and xdpi pick an icon URL; any other
						// name, such as "xxhdpi", leaves image at its initial value.
						if (dataManager.getDensityName().equals("ldpi")) {
							image = MediaUrlResolver.getImageUrl(leftMenuItem.getImages(), "ldpi");
						} else if (dataManager.getDensityName().equals("mdpi")) {
							image = MediaUrlResolver.getImageUrl(leftMenuItem.getImages(), "mdpi");
						} else if (dataManager.getDensityName().equals("hdpi")) {
							image = MediaUrlResolver.getImageUrl(leftMenuItem.getImages(), "hdpi");
						} else if (dataManager.getDensityName().equals("xdpi")) {
							image = MediaUrlResolver.getImageUrl(leftMenuItem.getImages(), "xdpi");
						}
					}

					List<LeftMenuItem> nestedItems = leftMenuItem.getSubItems();

					List<MenuItem2> menu = new ArrayList<MenuItem2>();
					// Children are built only when sub-items exist; otherwise the group keeps an
					// empty list, never null.
					if (nestedItems != null && nestedItems.size() > 0) {
						menu = buildChildItems(nestedItems);
					}
					// A label key is preferred over a plain label; an item with neither is
					// dropped, and the groups after it move up one position.
					if (leftMenuItem.getLabelKey() != null && !leftMenuItem.getLabelKey().equals("")) {
						menuGroups.add(new MenuGroup(leftMenuItem.getLabelKey(), menu, image, leftMenuItem.getType(), leftMenuItem.getSubLabel(), leftMenuItem.getAltLabel(), leftMenuItem.getTitle(), leftMenuItem.getExtraData()));
					} else if (leftMenuItem.getLabel() != null && !leftMenuItem.getLabel().equals("")) {
						menuGroups.add(new MenuGroup(leftMenuItem.getLabel(), menu, image, leftMenuItem.getType(), leftMenuItem.getSubLabel(), leftMenuItem.getAltLabel(), leftMenuItem.getTitle(), leftMenuItem.getExtraData()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Skipped when settings is null, so hasMembership keeps its earlier value.
		if (settings != null && settings.isUserLoggedIn()) {
			hasMembership = true;
		}
	}

	private void updateMembershipStatus() {

		try {
			isPro = settings.isSubscribed();

			// When detached, isPro is still updated but the views are left untouched.
			if (getActivity() != null) {
				if (isPro && (SubscriptionChecker.isSubscribed(getActivity()) || AppPreferences.getInstance(getActivity()).isFreeTrialUser())) {

					subscriptionText = AppUtils.getTranslatedText(getActivity(), getActivity().getString(R.string.txt_memebership_pro_2));
					proTitleView.setVisibility(View.VISIBLE);
					proTitleView.setText(AppUtils.getTranslatedText(getActivity(), getActivity().getString(R.string.txt_memebership_pro)));
					proMessageView.setText(subscriptionText);
					proMessageView.setVisibility(View.VISIBLE);

				} else {
					subscriptionText = AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.txt_get_ixtania_pro));

					proTitleView.setVisibility(View.VISIBLE);
					proTitleView.setText(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.txt_memebership_normal)));
					proMessageView.setText(subscriptionText);
					proMessageView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			// Any failure while filling the texts is logged and leaves the header as it was.
			AppLogger.logException(e);
		}
	}

	private void setupListView() {
		// songItems is created only once and only when there are groups.
		if (menuGroups != null && menuGroups.size() > 0) {
			if (songItems == null) {
				songItems = new ArrayList<MenuItem2>();
			}
		}
		// Both divider drawables are set, but a height of 0 keeps them from taking any space.
		menuList.setChildDivider(resources.getDrawable(R.drawable.main_actionbar_settings_menu_item_separator));
		menuList.setDivider(resources.getDrawable(R.drawable.main_actionbar_settings_menu_item_separator));
		menuList.setDividerHeight(0);
		menuList.setOnChildClickListener(this);
		menuList.setOnGroupClickListener(this);
		menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Each call installs a new adapter; it holds no copy and reads menuGroups directly.
		adapter = new MenuAdapter();
		menuList.setAdapter(adapter);
	}

	/**
	 * Immutable top-level entry; groups built by buildMenuItems always carry a child list, empty
	 * for leaf groups.
	 */
	public final class MenuGroup {

		private final String labelKey;
		private final String iconUrl;
		private final String type;
		private final List<MenuItem2> children;
		private final String subLabelKey;
		private final String altLabelKey;
		private final String titleKey;
		private final LeftMenuExtraData extraData;

		public MenuGroup(String labelKey, List<MenuItem2> children, String imageUrl, String type, String subLabel, String altLabelkey,
				String titleKey, LeftMenuExtraData extraData) {
			this.labelKey = labelKey;
			this.children = children;
			this.iconUrl = imageUrl;
			this.type = type;
			this.subLabelKey = subLabel;
			this.altLabelKey = altLabelkey;
			this.titleKey = titleKey;
			this.extraData = extraData;
		}

		public LeftMenuExtraData getExtraData() {
			return extraData;
		}

		public String getAltLabelKey() {
			return altLabelKey;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getType() {
			return type;
		}

		public String getLabelKey() {
			return labelKey;
		}

		public String getSubLabelKey() {
			return subLabelKey;
		}

		public List<MenuItem2> getChildren() {
			return children;
		}

		public String getTitleKey() {
			return titleKey;
		}
	}

	/**
	 * Immutable child entry with the same fields as MenuGroup minus the child list.
	 */
	public final class MenuItem2 {

		private final String iconUrl;
		private final String labelKey;
		private final String type;
		private final String subLabelKey;
		private final String altLabelKey;
		private final String titleKey;
		private final LeftMenuExtraData extraData;

		public MenuItem2(String labelKey, String iconUrl, String type, String subLabelKey, String altLabelkey, String titleKey, LeftMenuExtraData extraData) {
			this.labelKey = labelKey;
			this.type = type;
			this.iconUrl = iconUrl;
			this.subLabelKey = subLabelKey;
			this.altLabelKey = altLabelkey;
			this.titleKey = titleKey;
			this.extraData = extraData;
		}

		public LeftMenuExtraData getExtraData() {
			return extraData;
		}

		public String getAltLabelKey() {
			return altLabelKey;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getType() {
			return type;
		}

		public String getLabelKey() {
			return labelKey;
		}

		public String getSubLabelKey() {
			return subLabelKey;
		}

		public String getTitleKey() {
			return titleKey;
		}

	}

	/**
	 * Reads the fragment's menuGroups on every call, so the list must be replaced before
	 * notifyDataSetChanged for changes to show.
	 */
	final class MenuAdapter extends BaseExpandableListAdapter {

		/** The drawer that owns this adapter, for the row listeners. */
		final LeftMenuFragment fragment = LeftMenuFragment.this;

		private MenuAdapter() {
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return menuGroups.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions within the group.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {

			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_item_main_actionbar_settings_menu_item, parent, false);
				holder = new ChildViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.main_setting_menu_item_icon);
				holder.label = (LanguageTextView) convertView.findViewById(R.id.main_setting_menu_item_label);
				holder.separator = convertView.findViewById(R.id.main_setting_menu_item_separator);
				holder.tempIcon = (ImageView) convertView.findViewById(R.id.img_temp);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// Hidden on each bind because a recycled row may come from anywhere.
			holder.tempIcon.setVisibility(View.INVISIBLE);
			MenuItem2 menuItem = menuGroups.get(groupPosition).getChildren().get(childPosition);

			holder.label.setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.toolbar_title_color, R.color.left_menu_footer_txt));
			holder.label.setText(AppUtils.getTranslatedText(context, menuItem.getLabelKey()));

			// Children of local_songs groups get no remote icon request.
			if (!menuGroups.get(groupPosition).getType().equals("local_songs")) {
				imageLoader.load(new ChildIconListener(this, holder), menuItem.getIconUrl(), holder.icon, R.drawable.icon_actionbar_logo_gray, null);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return menuGroups.get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return menuGroups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Zero before the first build and after onDestroy clears the list.
			if (menuGroups == null) {
				return 0;
			}
			return menuGroups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			GroupViewHolder holder = null;

			View view = null;
			MenuGroup menuGroup = menuGroups.get(groupPosition);

			// Groups with children use the category layout with an expand indicator; leaf groups
			// use the plain item layout.
			if (menuGroup.getChildren() != null && menuGroup.getChildren().size() > 0) {

				convertView = mLayoutInflater.inflate(R.layout.list_item_main_actionbar_settings_category, parent, false);
				holder = new GroupViewHolder();

				holder.label = (LanguageTextView) convertView.findViewById(R.id.main_setting_category_label);
				holder.icon = (ImageView) convertView.findViewById(R.id.main_setting_menu_item_icon);
				holder.expandIndicator = (ImageView) convertView.findViewById(R.id.main_setting_category_expand_indicator);
				convertView.setTag(holder);

				holder.label.setText(AppUtils.getTranslatedText(context, menuGroup.getLabelKey()));

				// Offline mode dims the label with the membership detail color instead of the
				// theme color.
				if (AppPreferences.getInstance(context).isOfflineMode()) {
					holder.label.setTextColor(resources.getColor(R.color.membership_detail_text_color));
				} else {
					holder.label.setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.toolbar_title_color, R.color.left_menu_footer_txt));
				}

				imageLoader.load(new GroupIconListener(this, holder), menuGroup.getIconUrl(), holder.icon, R.drawable.icon_actionbar_logo_gray, null);

				// The indicator follows the expansion state passed in by the list: up when open,
				// down when closed.
				if (isExpanded) {
					holder.expandIndicator.setImageResource(R.drawable.more_expand_up);
				} else {
					holder.expandIndicator.setImageResource(R.drawable.more_expand_down);
				}
				view = convertView;
			} else {
				convertView = mLayoutInflater.inflate(R.layout.list_item_main_actionbar_settings_menu_item, parent, false);
				holder = new GroupViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.main_setting_menu_item_icon);
				holder.label = (LanguageTextView) convertView.findViewById(R.id.main_setting_menu_item_label);
				holder.subLabel = (LanguageTextView) convertView.findViewById(R.id.main_setting_menu_item_sub_label);
				holder.toggleSwitch = (Switch) convertView.findViewById(R.id.toggleButton);
				holder.separator = convertView.findViewById(R.id.main_setting_menu_item_separator);
				holder.tempIcon = (ImageView) convertView.findViewById(R.id.img_temp);
				convertView.setTag(holder);
				holder.tempIcon.setVisibility(View.GONE);

				holder.label.setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.toolbar_title_color, R.color.left_menu_footer_txt));
				holder.subLabel.setVisibility(View.GONE);
				// The offline music switch stays hidden, yet its checked state follows offline
				// mode and a listener is attached; the state is set before the listener so setting
				// it doesn't fire that listener.
				if (menuGroup.getType().equalsIgnoreCase("offline_music")) {
					holder.toggleSwitch.setVisibility(View.GONE);
					if (settings.isOfflineMode()) {
						holder.toggleSwitch.setChecked(true);
					} else {
						holder.toggleSwitch.setChecked(false);
					}
					holder.toggleSwitch.setOnCheckedChangeListener(new OfflineToggleListener(this));
				} else if (menuGroup.getType().equalsIgnoreCase("music_language")) {
					holder.subLabel.setVisibility(View.VISIBLE);
					showMusicLanguages(holder.subLabel);
				} else if (menuGroup.getType().equalsIgnoreCase("app_language")) {
					holder.subLabel.setVisibility(View.VISIBLE);
					showAppLanguage(holder.subLabel);
				} else if (menuGroup.getType().equalsIgnoreCase("night_mode_switch")) {
					// The night-mode switch is visible and mirrors the dark-theme setting, again
					// set before the listener is attached.
					holder.toggleSwitch.setVisibility(View.VISIBLE);
					if (settings.isDarkTheme()) {
						holder.toggleSwitch.setChecked(true);
					} else {
						holder.toggleSwitch.setChecked(false);
					}
					holder.toggleSwitch.setOnCheckedChangeListener(new NightModeSwitchListener(this));
				} else {
					holder.toggleSwitch.setVisibility(View.GONE);
				}

				holder.label.setText(AppUtils.getTranslatedText(context, menuGroup.getLabelKey()));
				if (!menuGroups.get(groupPosition).getType().equals("local_songs")) {
					imageLoader.load(new GroupIconListener(this, holder), menuGroup.getIconUrl(), holder.icon, R.drawable.icon_actionbar_logo_gray, null);
				}
				// In offline mode this overrides the theme color set above.
				if (AppPreferences.getInstance(context).isOfflineMode()) {
					holder.label.setTextColor(resources.getColor(R.color.membership_detail_text_color));
				}
				view = convertView;
			}
			return view;

		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// Keeps only one group expanded at a time.
		@Override
		public void onGroupExpanded(int collapsedPosition) {
			int count = menuGroups.size();
			for (int i = 0; i < count; i++) {
				if (i != collapsedPosition) {
					menuList.collapseGroup(i);
				}
			}
			super.onGroupExpanded(collapsedPosition);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}

	/**
	 * Filled differently per layout: expandIndicator belongs to category rows only, subLabel,
	 * toggleSwitch and separator to leaf rows only.
	 */
	static class GroupViewHolder {
		LanguageTextView label;
		LanguageTextView subLabel;
		ImageView expandIndicator;
		ImageView icon;
		ImageView tempIcon;
		View separator;
		Switch toggleSwitch;

		private GroupViewHolder() {
		}
	}

	/**
	 * Kept in a child row's tag so recycled rows skip the view lookups.
	 */
	static class ChildViewHolder {
		ImageView icon;
		ImageView tempIcon;
		LanguageTextView label;
		View separator;

		private ChildViewHolder() {
		}
	}

	private void showMusicLanguages(LanguageTextView languageTextView) {
		// Joins the map's values with ", " and strips the trailing separator with a regex. Values
		// "Hindi" and "English" give "Hindi, English, " and then "Hindi, English"; order follows
		// HashMap iteration, and an empty map gives an empty text.
		HashMap<String, String> map = dataManager.getLanguageMap();
		StringBuilder sb = new StringBuilder();
		for (String key : map.keySet()) {
			sb.append(map.get(key));
			sb.append(", ");
		}
		languageTextView.setText(sb.toString().replaceAll(", $", ""));
	}

	private void showAppLanguage(LanguageTextView languageTextView) {
		// Shows the stored display language; a null view is ignored.
		if (languageTextView != null) {
			languageTextView.setText(settings.getDisplayLanguage());
		}
	}

	private List<MenuItem2> buildChildItems(List<LeftMenuItem> nestedItems) {
		// Turns sub-items into MenuItem2 objects with the same density rule and label-key
		// preference as buildMenuItems.
		List<MenuItem2> data = new ArrayList<MenuItem2>();
		int nestedSize = nestedItems.size();
		for (int i = 0; i < nestedSize; i++) {
			LeftMenuItem internalLeftMenuItem = nestedItems.get(i);
			String image = "";
			if (internalLeftMenuItem.getImages() != null) {
				if (dataManager.getDensityName().equals("ldpi")) {
					image = MediaUrlResolver.getImageUrl(internalLeftMenuItem.getImages(), "ldpi");
				} else if (dataManager.getDensityName().equals("mdpi")) {
					image = MediaUrlResolver.getImageUrl(internalLeftMenuItem.getImages(), "mdpi");
				} else if (dataManager.getDensityName().equals("hdpi")) {
					image = MediaUrlResolver.getImageUrl(internalLeftMenuItem.getImages(), "hdpi");
				} else if (dataManager.getDensityName().equals("xdpi")) {
					image = MediaUrlResolver.getImageUrl(internalLeftMenuItem.getImages(), "xdpi");
				}
			}
			// The logout check below applies only to entries that fall through to the plain label.
			if (internalLeftMenuItem.getLabelKey() != null && !internalLeftMenuItem.getLabelKey().equals("")) {
				data.add(new MenuItem2(internalLeftMenuItem.getLabelKey(), image, internalLeftMenuItem.getType(), internalLeftMenuItem.getSubLabel(), internalLeftMenuItem.getAltLabel(),
						internalLeftMenuItem.getTitle(), internalLeftMenuItem.getExtraData()));
			} else if (internalLeftMenuItem.getLabel() != null && !internalLeftMenuItem.getLabel().equals("")) {
				// The logout entry is only shown to signed-in users (a silent session is none).
				if (internalLeftMenuItem.getType().equalsIgnoreCase("logout")) {
					if (settings.isUserLoggedIn() && !settings.isSilentUser()) {
						data.add(new MenuItem2(internalLeftMenuItem.getLabel(), image, internalLeftMenuItem.getType(), internalLeftMenuItem.getSubLabel(), internalLeftMenuItem.getAltLabel(),
								internalLeftMenuItem.getTitle(), internalLeftMenuItem.getExtraData()));
					}
				} else {
					data.add(new MenuItem2(internalLeftMenuItem.getLabel(), image, internalLeftMenuItem.getType(), internalLeftMenuItem.getSubLabel(), internalLeftMenuItem.getAltLabel(),
							internalLeftMenuItem.getTitle(), internalLeftMenuItem.getExtraData()));
				}
			}
		}
		return data;
	}

	/**
	 * Replaces any earlier listener; onDestroy sets it to null.
	 */
	public void setListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}

	// Transform Bitmap to Round
	public static Bitmap makeCircularBitmap(Bitmap bitmap, Context context) {
		int borderWidthInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources().getDisplayMetrics());

		int sizeInPixel = (int) context.getResources().getDimension(R.dimen.left_drawer_user_size) - borderWidthInPixel;

		AppLogger.log(sizeInPixel + " :: " + sizeInPixel);

		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Bitmap roundedBitmap = Bitmap.createBitmap(sizeInPixel, sizeInPixel, Config.ARGB_8888);
		Canvas canvas = new Canvas(roundedBitmap);

		Path path = new Path();
		path.addCircle(sizeInPixel / 2.0f, sizeInPixel / 2.0f, Math.min((float) sizeInPixel, (float) sizeInPixel) / 2.0f, Path.Direction.CW);

		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		RectF rectF = new RectF(0, 0, sizeInPixel, sizeInPixel);

		// The gray disk is drawn first so transparent parts of the source show gray inside the
		// circle.
		canvas.drawOval(rectF, paint);
		// Clipping after the disk only limits the bitmap drawn next to the circle.
		canvas.clipPath(path);
		canvas.drawBitmap(bitmap, rect, rectF, paint);

		return roundedBitmap;
	}

}
