package external.sdk.brand.hub.core.events;

/**
 * Marks the activity that hosts the brand hub's screens (the home activity). No member of it is
 * called in the app; the brand hub reaches the activity through
 * com.ixtania.sdk.selreto.ui.SelreToView.OnSelreToViewEventListener and
 * com.ixtania.sdk.selreto.OnSelreToItemClickListener.
 */
public interface BrandHubEvents {
}
