/*
 * Carries one splash entry: its id, language and title, an image URL, an event code with its
 * parameter, a stay time, and the publish and expiry times as text. getDateExpiretime is the one
 * place the text becomes a Date, and it returns null when it cannot, so callers must check for
 * null before comparing times.
 */
package com.dordeno.camdy.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One splash screen entry from the local splash table. Times are text as yyyy-MM-dd HH:mm:ss.
 */
public class SplashItemInfo {
    /**
     * Pattern used to parse expiretime; publistime is stored in the same form but never parsed
     * here.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String id;
    private String lang;
    private String title;
    private String imgurl;
    private int eventcode;
    private String eventparameter;
    private int staytime;
    private String publistime;
    private String expiretime;

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setEventcode(int eventcode) {
        this.eventcode = eventcode;
    }

    public void setEventparameter(String eventparameter) {
        this.eventparameter = eventparameter;
    }

    public void setStaytime(int staytime) {
        this.staytime = staytime;
    }

    public void setPublistime(String publistime) {
        this.publistime = publistime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    /**
     * The expiry time as a Date, or null when it is empty or not in yyyy-MM-dd HH:mm:ss form.
     */
    public Date getDateExpiretime() {
        // Empty and null strings both return null without trying the parser.
        if (TextUtils.isEmpty(expiretime)) {
            return null;
        }
        try {
            // A fresh formatter on each call shares no parsing state between threads. Locale.US
            // keeps parsing independent of the device language, while the default time zone still
            // applies. SimpleDateFormat is lenient by default, so a month of 13 rolls into the
            // next year instead of failing, and parse(String) ignores any text after a full match.
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(expiretime);
        } catch (ParseException e) {
            return null;
        }
    }
}
