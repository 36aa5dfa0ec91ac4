/*
 * Keeps the Splash table name and its nine column names as constants. SplashDBHelper joins them
 * into its CREATE TABLE statement, so changing a value here changes the column name in tables
 * created afterwards.
 */
package com.dordeno.socialframework.productservice.splash;

public class SplashDBDef {

    // splash table
    public static final String TBL_NAME_SPLASH = "Splash";
    public static final String ID = "id";
    public static final String LANG = "lang";
    public static final String TITLE = "title"; // Splash的标题
    public static final String IMGURL = "imgurl"; // Splash的图片地址
    public static final String EVENTCODE = "eventcode"; //Splash的事件码
    public static final String EVENTPARAMETER = "eventparameter"; // Splash的事件参数
    public static final String STAYTIME = "staytime"; // Splash的停留时间
    public static final String PUBLISTIME = "publistime"; //Splash的发表时间
    public static final String EXPIRETIME = "expiretime"; // Splash的过期时间
}
