/*
 * Integer codes for banner page types: default, template and activity.
 */
package com.dordeno.camdy.ui.banner;

public class BannerConstDef {
	public static final int PAGE_TYPE_DEFAULT = 0;
	public static final int PAGE_TYPE_TEMPLATE = 11;

	public static final int PAGE_TYPE_ACTIVITY = 40;
}
