/*
 * Constant codes shared by the template code: int codes for preview types, flags and item states,
 * bit masks, string category ids and subtypes, and string keys; it holds no state or behavior.
 */
package com.dordeno.jallarix.template;

public class TemplateConstDef
{
    public static final int TEMPLATE_INFO_PREVIEWTYPE_TEXT = 1;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_IMG = 2;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_VIDEO = 3;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_AUDIO = 4;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_WEB = 5;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_FLASH = 6;
    /**
     * The music subtypes are strings, so they are compared with equals, not ==.
     */
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_ALL = "0";
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_SINGING = "1";
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_DANCING = "2";
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_SELFIE = "3";
    public static final int TEMPLATE_INFO_FLAG_NORMAL = 0;
    public static final int TEMPLATE_INFO_FLAG_VE = 1;
    public static final int TEMPLATE_PREVIEW_RET_BUTTON = 1;

    /**
     * The mask flags are distinct powers of two, so they can be combined with OR and tested with
     * AND; for example NEW | HOT gives 5, and 5 & RECOMMEND is 0.
     */
    public static final int TEMPLATE_MASK_FLAG_NEW = 0x1;
    public static final int TEMPLATE_MASK_FLAG_RECOMMEND = 0x2;
    public static final int TEMPLATE_MASK_FLAG_HOT = 0x4;

    public static final String TEMPLATE_INFO_STATE = "state";
    /**
     * The state codes run from 1 to 8 with no repeats. TemplatePushMgr gives new items DOWNLOAD,
     * and sets DOWNLOADED or APPLY once a usable local copy is found.
     */
    public static final int TEMPLATE_INFO_STATE_DOWNLOAD = 1;               // Download
    public static final int TEMPLATE_INFO_STATE_DELETE = 2;                 // Delete
    public static final int TEMPLATE_INFO_STATE_APPLY = 3;                  // Apply
    public static final int TEMPLATE_INFO_STATE_UPDATE = 4;                 // Update
    public static final int TEMPLATE_INFO_STATE_DISABLE = 5;                // Disable
    public static final int TEMPLATE_INFO_STATE_DOWNLOADED = 6;             // Downloaded
    public static final int TEMPLATE_INFO_STATE_INVISIBLE = 7;              // Invisible
    public static final int TEMPLATE_INFO_STATE_DOWNLOADING = 8;            // Downloading


    public static final String TEMPLATE_INFO_DDOWNLOAD_PREVIEW_URL = "preview_url";

    public static final String TEMPLATE_INFO_VIEW_TYPE = "view_type";
    public static final int TEMPLATE_INFO_VIEW_TYPE_LIST = 0;
    public static final int TEMPLATE_INFO_VIEW_TYPE_GRID = 1;

    public static final String TEMPLATE_PATH = "template_path";

    /**
     * The category ids are built as strings from ints, so a caller holding the int must convert it
     * before comparing; getList in TemplatePushMgr matches only the MUSIC id, by equals.
     */
    public static final String TEMPLATE_INFO_TCID_THEME = String.valueOf(1);
    public static final String TEMPLATE_INFO_TCID_FILTER = String.valueOf(4);
    public static final String TEMPLATE_INFO_TCID_TRANSITION = String.valueOf(3);
    public static final String TEMPLATE_INFO_TCID_POSTER = String.valueOf(8);
    public static final String TEMPLATE_INFO_TCID_CAPTION = String.valueOf(9);
    public static final String TEMPLATE_INFO_TCID_MUSIC = String.valueOf(7);
    public static final String TEMPLATE_INFO_TCID_ANIMATED_FRAME = String.valueOf(6);
    public static final String TEMPLATE_INFO_TCID_PASTER_FRAME = String.valueOf(5);
    public static final String TEMPLATE_INFO_TCID_DIVA = String.valueOf(15);
    public static final String TEMPLATE_INFO_TCID_COMB_PASTER = String.valueOf(17);


    public static final String TEMPLATE_INFO_SUBTYPE_COMB_PASTER_NORMAL = String.valueOf(0);
    public static final String TEMPLATE_INFO_SUBTYPE_COMB_PASTER_FACIAL = String.valueOf(1);


}
