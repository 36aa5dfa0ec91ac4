/*
 * Names the template tables and their columns as string constants, with one group per table:
 * template, download, category, card, package, package detail, new info, scene and push. Only
 * names are defined here, not column types. Several groups reuse the same column string, such as
 * ttid, tcid, lang, orderno and updatetime, so the constant's prefix, not its value, tells which
 * table it belongs to. SplashDownloadMgr uses TEMPLATE_CARD_TTID as a Bundle key.
 */
package com.dordeno.socialframework.productservice.template;

public class TemplateDBDef {

    // template tables
    public static final String TBL_NAME_TEMPLATE = "Template";
    public static final String TBL_NAME_TEMPLATE_DOWNLOAD = "TemplateDownload";
    public static final String TBL_NAME_TEMPLATE_CATEGORY = "TemplateCategory";
    public static final String TBL_NAME_TEMPLATE_CARD = "TemplateCard";
    public static final String TBL_NAME_TEMPLATE_INFO_NEW = "TemplateInfoNew";
    /**
     * The VIEW names sit beside the NEW names for info and package detail. No separate column
     * group is defined for either view.
     */
    public static final String TBL_NAME_TEMPLATE_INFO_VIEW = "TemplateInfoView";


    public static final String TBL_NAME_TEMPLATE_PACKAGE = "TemplatePackage";

    public static final String TBL_NAME_TEMPLATE_PACKAGE_DETAIL_NEW = "TemplatePackageDetailNew";
    public static final String TBL_NAME_TEMPLATE_PACKAGE_DETAIL_VIEW = "TemplatePackageDetailView";

    public static final String TBL_NAME_TEMPLATE_PUSH = "TemplatePush";

    public static final String TBL_NAME_TEMPLATE_SCENE = "TemplateScene";

    /**
     * The first group, TEMPLATE_ID through TEMPLATE_EXT_INFO, has no table-specific prefix.
     * Several of its values (url, title, ver, orderno, updatetime) reappear in the card, push,
     * package and category groups.
     */
    public static final String TEMPLATE_ID = "template_id"; //template id, template 数据库用，没有实际意义
    public static final String TEMPLATE_VERSION = "ver"; //template version
    public static final String TEMPLATE_URL = "url";
    public static final String TEMPLATE_TITLE = "title";
    public static final String TEMPLATE_DESCRIPTION = "description";
    public static final String TEMPLATE_DOWNLOAD_FLAG = "downFlag"; //template是否已下载
    public static final String TEMPLATE_LAYOUT_FLAG = "layout"; //template版面是否需更新
    public static final String TEMPLATE_DELETE_FLAG = "delFlag"; //template是否已删除
    public static final String TEMPLATE_ORDERNO = "orderno";
    public static final String TEMPLATE_CONFIGURE_COUNT = "configureCount";
    public static final String TEMPLATE_PRICE = "price";
    public static final String TEMPLATE_FAVORITE = "favorite"; //该feature是否已favorite
    public static final String TEMPLATE_FROM_TYPE = "from_type";
    public static final String TEMPLATE_APP_FLAG = "appFlag";
    public static final String TEMPLATE_SUB_ORDERNO = "suborder";
    public static final String TEMPLATE_UPDATETIME = "updatetime";

    /**
     * mission, mresult and points are repeated with identical values as TEMPLATE_CARD_MISSION,
     * TEMPLATE_CARD_MISSION_RESULT and TEMPLATE_CARD_POINTS.
     */
    public static final String TEMPLATE_MISSION = "mission";
    public static final String TEMPLATE_MISSION_RESULT = "mresult";


    public static final String TEMPLATE_POINTS = "points";
    public static final String TEMPLATE_LOGO = "logo";

    public static final String TEMPLATE_EXT_INFO = "extInfo"; //扩展信息


    public static final String TEMPLATE_DOWNLOAD_TIME = "downtime"; // 下载时间
    /**
     * The download group's ttid and tcid have the same values as the ttid and tcid of the card,
     * package detail, new info and push groups.
     */
    public static final String TEMPLATE_DOWNLOAD_TTID = "ttid";
    public static final String TEMPLATE_DOWNLOAD_TCID = "tcid";

    /**
     * publishtime and appminver here match the card group's values. newqty and totalqty differ
     * from the newcount used by the package and scene groups, so the two names are not
     * interchangeable.
     */
    public static final String TEMPLATE_GATEGORY_TCID = "tcid";
    public static final String TEMPLATE_GATEGORY_LANG = "lang";
    public static final String TEMPLATE_GATEGORY_ORDERNO = "orderno";
    public static final String TEMPLATE_GATEGORY_UPDATETIME = "updatetime";
    public static final String TEMPLATE_GATEGORY_ICON = "icon";
    public static final String TEMPLATE_GATEGORY_MARK = "mark";
    public static final String TEMPLATE_GATEGORY_TITLE = "title";
    public static final String TEMPLATE_GATEGORY_INTRO = "intro";
    public static final String TEMPLATE_GATEGORY_NEWCOUNT = "newqty";
    public static final String TEMPLATE_GATEGORY_TOTAL = "totalqty";
    public static final String TEMPLATE_GATEGORY_PUBLISHTIME = "publishtime";

    public static final String TEMPLATE_GATEGORY_APPMINVER = "appminver";


    /**
     * TEMPLATE_CARD_TTID is the key under which SplashDownloadMgr stores the ttid.
     * TEMPLATE_CARD_DOWNURL maps to url and TEMPLATE_CARD_TVER to ver, the same strings as
     * TEMPLATE_URL and TEMPLATE_VERSION.
     */
    public static final String TEMPLATE_CARD_TCID = "tcid";
    public static final String TEMPLATE_CARD_SUBTCID = "subtcid";
    public static final String TEMPLATE_CARD_LANG = "lang";
    public static final String TEMPLATE_CARD_TTID = "ttid";
    public static final String TEMPLATE_CARD_TVER = "ver";
    public static final String TEMPLATE_CARD_TITLE = "title";
    public static final String TEMPLATE_CARD_UPDATETIME = "updatetime";
    public static final String TEMPLATE_CARD_PREVIEWURL = "previewurl";
    public static final String TEMPLATE_CARD_DURATION = "duration";
    public static final String TEMPLATE_CARD_DOWNCOUNT = "downcount";
    public static final String TEMPLATE_CARD_SIZE = "size";
    public static final String TEMPLATE_CARD_ICON = "icon";
    public static final String TEMPLATE_CARD_BIGICON = "bigicon";
    public static final String TEMPLATE_CARD_MARK = "mark";
    public static final String TEMPLATE_CARD_ICONCOLOR = "iconcolor";
    public static final String TEMPLATE_CARD_INTRO = "intro";
    public static final String TEMPLATE_CARD_APPMINVER = "appminver";
    public static final String TEMPLATE_CARD_DOWNURL = "url";
    public static final String TEMPLATE_CARD_LIKECOUNT = "likecount";
    public static final String TEMPLATE_CARD_PUBLISHTIME = "publishtime";
    public static final String TEMPLATE_CARD_SCENE = "scene";
    public static final String TEMPLATE_CARD_SCENE_CODE = "scene_code";
    public static final String TEMPLATE_CARD_AUTHORNAME = "authorname";
    public static final String TEMPLATE_CARD_AUTHORID = "authorid";
    public static final String TEMPLATE_CARD_PREVIEWTYPE = "previewtype";
    public static final String TEMPLATE_CARD_POINTS = "points";
    public static final String TEMPLATE_CARD_MISSION = "mission";
    public static final String TEMPLATE_CARD_MISSION_RESULT = "mresult";

    /**
     * groupcode also appears in the package detail group. Note that expiredtime is spelled with a
     * d, unlike the expiretime column of the Splash table; the push group uses expiredtime too.
     */
    public static final String TEMPLATE_PACKAGE_GROUPCODE = "groupcode";
    public static final String TEMPLATE_PACKAGE_TITLE = "title";
    public static final String TEMPLATE_PACKAGE_DESC = "desc";
    public static final String TEMPLATE_PACKAGE_LANG = "lang";
    public static final String TEMPLATE_PACKAGE_COVER = "cover";
    public static final String TEMPLATE_PACKAGE_BANNER = "banner";
    public static final String TEMPLATE_PACKAGE_APPMINVER = "appminver";
    public static final String TEMPLATE_PACKAGE_EXPIREDTIME = "expiredtime";
    public static final String TEMPLATE_PACKAGE_SIZE = "size";
    public static final String TEMPLATE_PACKAGE_PUBLISHTIME = "publishtime";
    public static final String TEMPLATE_PACKAGE_NEWCOUNT = "newcount";
    public static final String TEMPLATE_PACKAGE_ORDERNO = "orderno";

    /**
     * Package detail rows have an _id column and name their scene columns with a pi_ prefix, so
     * these differ from the scene_code and name columns of the scene group.
     */
    public static final String TEMPLATE_PACKAGE_DETAIL_TTID = "ttid";
    public static final String TEMPLATE_PACKAGE_DETAIL_TCID = "tcid";
    public static final String TEMPLATE_PACKAGE_DETAIL_ORDERNO = "orderno";
    public static final String TEMPLATE_PACKAGE_DETAIL_ID = "_id";
    public static final String TEMPLATE_PACKAGE_DETAIL_GROUPCODE = "groupcode";
    public static final String TEMPLATE_PACKAGE_DETAIL_SCENE_CODE = "pi_scene_code";
    public static final String TEMPLATE_PACKAGE_DETAIL_SCENE_NAME = "pi_scene_name";
    public static final String TEMPLATE_PACKAGE_DETAIL_UPDATETIME = "updatetime";

    /**
     * New info rows share _id, ttid, tcid, orderno and updatetime with the package detail group.
     * They use a ti_ scene prefix and have subtcid where package detail has groupcode.
     */
    public static final String TEMPLATE_INFO_NEW_ID = "_id";
    public static final String TEMPLATE_INFO_NEW_TTID = "ttid";
    public static final String TEMPLATE_INFO_NEW_TCID = "tcid";
    public static final String TEMPLATE_INFO_NEW_SUBTCID = "subtcid";
    public static final String TEMPLATE_INFO_NEW_SCENE_CODE = "ti_scene_code";
    public static final String TEMPLATE_INFO_NEW_SCENE_NAME = "ti_scene_name";
    public static final String TEMPLATE_INFO_NEW_UPDATETIME = "updatetime";
    public static final String TEMPLATE_INFO_NEW_ORDERNO = "orderno";



    /**
     * TEMPLATE_SCENECODE and TEMPLATE_SCENE_CODE hold the same string, so both name one column.
     * TEMPLATE_CARD_SCENE_CODE has that value too.
     */
    public static final String TEMPLATE_SCENECODE = "scene_code";
    public static final String TEMPLATE_SCENE_CODE = "scene_code";
    public static final String TEMPLATE_SCENE_FROMTYPE = "fromtype";
    public static final String TEMPLATE_SCENE_BIGICON = "bigicon";
    public static final String TEMPLATE_SCENE_NAME = "name";
    public static final String TEMPLATE_SCENE_INSTAGRAM_IMG_LIST = "instagramimglist";
    public static final String TEMPLATE_SCENE_PREVIEW_VIDEO = "previewvideo";
    public static final String TEMPLATE_SCENE_THUMB = "thumb";
    public static final String TEMPLATE_SCENE_COLOR = "color";
    public static final String TEMPLATE_SCENE_MODEL = "model";
    public static final String TEMPLATE_SCENE_DESC = "desc";
    public static final String TEMPLATE_SCENE_IMG_URL = "imgurl";

    public static final String TEMPLATE_SCENE_NEWCOUNT = "newcount";
    public static final String TEMPLATE_SCENE_SUBTCID = "subtcid";
    public static final String TEMPLATE_SCENE_LANG = "lang";
    public static final String TEMPLATE_SCENE_TCID = "tcid";
    /**
     * orderNo differs from the orderno of the other groups only in case, which SQLite ignores when
     * matching column names.
     */
    public static final String TEMPLATE_SCENE_ORDERNO = "orderNo";


    /**
     * Push columns repeat the card group's ttid, tcid, ver, title, icon, size, lang, publishtime
     * and url values, and add updateflag and expiredtime.
     */
    public static final String TEMPLATE_PUSH_ITEM_TTID = "ttid";
    public static final String TEMPLATE_PUSH_ITEM_TCID = "tcid";
    public static final String TEMPLATE_PUSH_ITEM_VER = "ver";
    public static final String TEMPLATE_PUSH_ITEM_ORDERNO = "orderno";
    public static final String TEMPLATE_PUSH_ITEM_TITLE = "title";
    public static final String TEMPLATE_PUSH_ITEM_EXPIREDTIME = "expiredtime";
    public static final String TEMPLATE_PUSH_ITEM_PUBLISHTIME = "publishtime";
    public static final String TEMPLATE_PUSH_ITEM_UPDATEFLAG = "updateflag";
    public static final String TEMPLATE_PUSH_ITEM_ICON = "icon";
    public static final String TEMPLATE_PUSH_ITEM_SIZE = "size";
    public static final String TEMPLATE_PUSH_ITEM_LANG = "lang";
    public static final String TEMPLATE_PUSH_ITEM_DOWNURL = "url";


}
