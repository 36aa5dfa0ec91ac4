package com.dordeno.camdy.page.util;

public final class StringUtil {

    /**
     * Where the user last opened a topic from ("热门话题", "最新话题", "搜索", ...); the follow
     * and play events report it as "from".
     */
    public static String FOLLOW_FROM = "";
}
