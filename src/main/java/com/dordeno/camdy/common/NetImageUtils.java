/*
 * Glide loading shortcuts that differ in where the Context comes from, disk caching, placeholder
 * and error drawables, and animation. Overloads without a Context use App.ctx(). Every call starts
 * an asynchronous request into the given ImageView and returns at once.
 */
package com.dordeno.camdy.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.dordeno.camdy.App;
import com.dordeno.jallarix.common.LogUtils;

public class NetImageUtils {
    private static final String TAG = "NetImageUtils";

    public static void loadImage(String url, ImageView paramImageView) {
        // Built on the context from App.ctx() rather than a caller's context.
        Glide.with(App.ctx()).load(url).into(paramImageView);
    }

    public static void loadImage(Context context, String url, ImageView paramImageView, boolean paramBoolean) {
        if (paramBoolean) {
            // A timestamp signature gives each call a new cache key, and disk caching is off, so
            // an image that changed behind the same url is fetched again.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature(System.currentTimeMillis() + "")).into(paramImageView);
            return;
        }
        loadImage(context, url, paramImageView);
    }

    public static void loadImage(Context context, String url, ImageView paramImageView) {
        // Only the disk cache is skipped; Glide's memory cache still applies.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(paramImageView);
    }

    public static void loadImage(Context context, int paramInt, String url, ImageView paramImageView) {
        // One resource serves as both placeholder and error image.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(paramInt).error(paramInt).dontAnimate().dontTransform().into(paramImageView);
    }

    public static void loadImage(int paramInt, String url, ImageView paramImageView) {
        // A null or empty url is logged and the view is left untouched, with no placeholder set.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "the url is empty!");
            return;
        }
        Glide.with(App.ctx()).load(url).centerCrop().placeholder(paramInt).dontAnimate().dontTransform().into(paramImageView);
    }

    public static void loadImage(Context context, int paramInt1, int paramInt2, String url, ImageView paramImageView) {
        Glide.with(context).load(url).centerCrop().placeholder(paramInt1).error(paramInt2).crossFade().into(paramImageView);
    }

    public static void loadImage(int paramInt1, int paramInt2, int paramInt3, String url, ImageView paramImageView) {
        Glide.with(App.ctx()).load(url).centerCrop().placeholder(paramInt3).crossFade().into(paramImageView);
    }

    public static void loadImage(Context context, int paramInt, ImageView paramImageView) {
        // Loads a drawable resource id through Glide so it gets the same center-crop and
        // cross-fade as the url loads.
        Glide.with(context).load(Integer.valueOf(paramInt)).centerCrop().crossFade().into(paramImageView);
    }
}
