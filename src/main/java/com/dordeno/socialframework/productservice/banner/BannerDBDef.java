/*
 * Names the BannerPage table and its columns. BannerDBHelper uses them to create the table, and
 * BannerIntentHandler uses them to write rows.
 */
package com.dordeno.socialframework.productservice.banner;

public class BannerDBDef {

    /**
     * Banner page table define
     */
    public static final String TBL_NAME_BANNER_PAGE = "BannerPage";
    /**
     * insertBanner fills _id from the JSON key id, page_type from type, orderNo from order and
     * detail_module from model.
     */
    public static final String BANNER_PAGE_ID = "_id";
    public static final String BANNER_PAGE_PAGETYPE = "page_type";
    public static final String BANNER_PAGE_ORDERNO = "orderNo";
    public static final String BANNER_PAGE_CONTENT_TYPE = "content_type";
    public static final String BANNER_PAGE_CONTENT_TITLE = "content_title";
    public static final String BANNER_PAGE_CONTENT_URL = "content_url";
    public static final String BANNER_PAGE_TODO_TYPE = "todo_type";
    public static final String BANNER_PAGE_TODO_CONTENT = "todo_content";
    public static final String BANNER_PAGE_DETAIL_MODULE = "detail_module";

}
