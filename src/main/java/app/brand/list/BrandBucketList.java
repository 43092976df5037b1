/*
 * Concrete subclass of BrandListBase that adds no members or behavior of its own.
 */
package app.brand.list;

import app.brand.list.adapter.base.BrandListBase;

public class BrandBucketList extends BrandListBase {
}
