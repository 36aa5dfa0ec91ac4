package com.dordeno.jallarix.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jallarix.engine.base.QStyle;

/**
 * The installed templates of one type (4 filters, 7 music, ...), in their order, with their
 * thumbnails. A template's thumbnail comes in its package under the template's name with an image
 * extension ("0x0400000000000001.png" beside "0x0400000000000001.xyt").
 */
public class EffectMgr {
    private static final String[] THUMB_EXTS = {".png", ".jpg", ".webp"};

    private final int mType;
    private final List<EffectInfoModel> mEffectList = new ArrayList<EffectInfoModel>();
    private final EffectBitmapCache mThumbCache = new EffectBitmapCache(this, 20, 0.75f, true);

    public EffectMgr(int type) {
        mType = type;
    }

    /**
     * Lists the templates of the type shown to the user, and the one with currentTemplateId even
     * when it is hidden; layoutFlags name the layouts the caller shows, which templates do not
     * restrict here.
     */
    public void init(Context context, long currentTemplateId, long layoutFlags) {
        init(context, currentTemplateId, false);
    }

    /**
     * Lists the templates of the type shown to the user, and the one with currentTemplateId even
     * when it is hidden, after reading the template table again when reload is set.
     */
    public synchronized void init(Context context, long currentTemplateId, boolean reload) {
        TemplateMgr mgr = TemplateMgr.getInstance();
        List<TemplateItemData> items = new ArrayList<TemplateItemData>();
        for (TemplateItemData item : mgr.getTemplateItems(reload)) {
            long id = item.lID;
            if (QStyle.QTemplateIDUtils.getTemplateType(id) == mType
                    && (mgr.isVisibleTemplate(id) || (id == currentTemplateId && !item.shouldOnlineDownload()))) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<TemplateItemData>() {
            @Override
            public int compare(TemplateItemData a, TemplateItemData b) {
                if (a.nOrder != b.nOrder) {
                    return a.nOrder < b.nOrder ? -1 : 1;
                }
                return a.lID < b.lID ? -1 : (a.lID == b.lID ? 0 : 1);
            }
        });
        mEffectList.clear();
        for (TemplateItemData item : items) {
            EffectInfoModel model = new EffectInfoModel(item.lID, item.strPath, 0);
            model.setDownloaded(true);
            mEffectList.add(model);
        }
    }

    public synchronized void unInit() {
        unInit(false);
    }

    /**
     * Empties the list; with recycleThumbs the cached thumbnails are recycled too.
     */
    public synchronized void unInit(boolean recycleThumbs) {
        mEffectList.clear();
        if (recycleThumbs) {
            for (SoftReference<Bitmap> ref : mThumbCache.values()) {
                Bitmap bitmap = ref.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        mThumbCache.clear();
    }

    public synchronized int getCount() {
        return mEffectList.size();
    }

    public synchronized EffectInfoModel getEffect(int index) {
        return index >= 0 && index < mEffectList.size() ? mEffectList.get(index) : null;
    }

    public String getEffectPath(int index) {
        EffectInfoModel model = getEffect(index);
        return model == null ? null : model.mPath;
    }

    public String getEffectName(int index) {
        EffectInfoModel model = getEffect(index);
        return model == null ? null : model.mName;
    }

    /**
     * Null when the template has no thumbnail.
     */
    public synchronized Bitmap getEffectThumb(int index) {
        String path = getEffectPath(index);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        SoftReference<Bitmap> ref = mThumbCache.get(path);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            int dot = path.lastIndexOf('.');
            String base = dot > 0 ? path.substring(0, dot) : path;
            for (String ext : THUMB_EXTS) {
                if (new File(base + ext).isFile()) {
                    bitmap = BitmapFactory.decodeFile(base + ext);
                    break;
                }
            }
            if (bitmap == null) {
                return null;
            }
            mThumbCache.put(path, new SoftReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    /**
     * The id of the template file when it is installed and on the device, else 0.
     */
    public static long getEffectID(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        TemplateMgr mgr = TemplateMgr.getInstance();
        long id = mgr.getTemplateID(path);
        TemplateItemData item = id > 0 ? mgr.getTemplateItemData(id) : null;
        return item != null && !item.shouldOnlineDownload() ? id : 0;
    }
}
