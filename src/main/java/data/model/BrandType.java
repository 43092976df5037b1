package data.model;

/**
 * Kind of a brand in the brand hub; a premium brand also carries a large image that is preloaded
 * when its logo is shown.
 */
public enum BrandType {
    BRAND_TYPE_NORMAL("normal"),
    BRAND_TYPE_PREMIUM("premium");

    public final String key;

    BrandType(String key) {
        this.key = key;
    }

    /**
     * An unknown or missing key gives BRAND_TYPE_NORMAL.
     */
    public static BrandType fromKey(String key) {
        for (BrandType type : values()) {
            if (type.key.equalsIgnoreCase(key)) {
                return type;
            }
        }
        return BRAND_TYPE_NORMAL;
    }
}
