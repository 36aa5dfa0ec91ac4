/*
 * Holds only public string constants, grouped for hot or new ordering, models, themes and the
 * fields of template and download responses; it has no methods or state.
 */
package com.dordeno.socialframework.productservice.template;

public class TemplateServiceDef {
    /**
     * Values repeat across groups: TEMPLATE_NEW, TEMPLATE_MODEL_SING and TEMPLATE_THEME_MV are all
     * "1", so a raw value alone cannot show which group it came from.
     */
    public static final String TEMPLATE_HOT = "0";
    public static final String TEMPLATE_NEW = "1";

    public static final String TEMPLATE_MODEL_SING = "1";
    public static final String TEMPLATE_MODEL_DANCE = "2";
    public static final String TEMPLATE_MODEL_SELF = "3";

    public static final String TEMPLATE_THEME_MV = "1";
    public static final String TEMPLATE_THEME_VIDEO = "2";
    public static final String TEMPLATE_THEME_ALL = "3";

    /**
     * Response keys run from "a" to "v" in field order, with SCENE_CODE as "m1" beside SCENE's
     * "m".
     */
    public static final String API_RESPONSE_TEMPLATE_TTID = "a";
    public static final String API_RESPONSE_TEMPLATE_VER = "b";
    public static final String API_RESPONSE_TEMPLATE_TCID = "c";
    public static final String API_RESPONSE_TEMPLATE_TITLE = "d";
    public static final String API_RESPONSE_TEMPLATE_DESC = "e";
    public static final String API_RESPONSE_TEMPLATE_ICON = "f";
    public static final String API_RESPONSE_TEMPLATE_PREVIEW_URL = "g";
    public static final String API_RESPONSE_TEMPLATE_PREVIEW_TYPE = "h";
    public static final String API_RESPONSE_TEMPLATE_LANG = "i";
    public static final String API_RESPONSE_TEMPLATE_MARK = "j";
    public static final String API_RESPONSE_TEMPLATE_APP_MIN_VER = "k";
    public static final String API_RESPONSE_TEMPLATE_SIZE = "l";
    public static final String API_RESPONSE_TEMPLATE_SCENE = "m";
    public static final String API_RESPONSE_TEMPLATE_AUTHOR_ID = "n";
    public static final String API_RESPONSE_TEMPLATE_AUTHOR_NAME = "o";
    public static final String API_RESPONSE_TEMPLATE_PUBLISHTIME = "p";
    public static final String API_RESPONSE_TEMPLATE_LIKECOUNT = "q";
    public static final String API_RESPONSE_TEMPLATE_DOWNCOUNT = "r";
    public static final String API_RESPONSE_TEMPLATE_ORDERNO = "s";
    public static final String API_RESPONSE_TEMPLATE_POINTS = "t";
    public static final String API_RESPONSE_TEMPLATE_MISSION = "u";
    public static final String API_RESPONSE_TEMPLATE_DURATION = "v";
    public static final String API_RESPONSE_TEMPLATE_SCENE_CODE = "m1";


    /**
     * The download keys mix single letters and words. DOWN_NAME and DOWN_FORMAT reuse "d" and "e",
     * the same letters as TITLE and DESC, so a reader must know which response shape it holds
     * before picking a key.
     */
    public static final String API_RESPONSE_TEMPLATE_DOWN_TTID = "id";
    public static final String API_RESPONSE_TEMPLATE_DOWN_NAME = "d";
    public static final String API_RESPONSE_TEMPLATE_DOWN_FORMAT = "e";
    public static final String API_RESPONSE_TEMPLATE_DOWN_SIZE = "filesize";
    public static final String API_RESPONSE_TEMPLATE_DOWN_URL = "downurl";
}
