/*
 * Turns a ScaleRotateViewState into text-effect parameters. caculateDestRect builds a rectangle
 * centred on the state's centre position, taking its size from the view rect, a supplied rect or
 * the position info. prepareParams copies the state's text, colour, angle and animation flag, plus
 * the style path, its template id and that rectangle, into a new TextEffectParams.
 */
package com.dordeno.jallarix.videoeditor2.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;

public class SubtitleUtils
{
    private static final String LOG_TAG = "SubtitleUtils";

    public SubtitleUtils()
    {
    }

    /**
     * Size precedence: mViewRect first, then rect, then the position info's width and height if
     * either truncated dimension is zero or less.
     */
    public static RectF caculateDestRect(Rect rect, String s, ScaleRotateViewState scalerotateviewstate)
    {
    	int i = 0;
        int j = 0;

        RectF rectf = scalerotateviewstate.mViewRect;
        if(rectf == null && rect != null)
            rectf = new RectF(rect);
        if(rectf != null)
        {
            i = (int)rectf.width();
            j = (int)rectf.height();
        }
        float f = scalerotateviewstate.mPosInfo.getmCenterPosX();
        float f1 = scalerotateviewstate.mPosInfo.getmCenterPosY();
        // fall back to the position info size when no view rect is usable
        if(i <= 0 || j <= 0)
        {
            i = scalerotateviewstate.mPosInfo.getmWidth();
            j = scalerotateviewstate.mPosInfo.getmHeight();
        }
        // Half sizes use integer division. With centre (100, 50), width 41 and height 20, the rect
        // is (80, 40, 120, 60), so an odd width loses one pixel.
        RectF rectf1 = new RectF(f - i/2, f1 - j/2, f + i/2, f1 + j/2);
        return rectf1;
    }

    public static TextEffectParams prepareParams(String s, ScaleRotateViewState scalerotateviewstate, MSize msize)
    {
        TextEffectParams texteffectparams = null;
        // Returns null when s is null or empty or either object is null.
        if(!TextUtils.isEmpty(s) && scalerotateviewstate != null && msize != null)
        {
            texteffectparams = new TextEffectParams();
            String s1 = scalerotateviewstate.mText;
            int i = scalerotateviewstate.mTextColor;
            RectF rectf = caculateDestRect(null, s, scalerotateviewstate);
            // Copies the rectangle so the params hold their own RectF instance.
            RectF obj = rectf != null ? new RectF(rectf.left, rectf.top, rectf.right, rectf.bottom) : null;
            float f = scalerotateviewstate.mDegree;
            boolean flag = scalerotateviewstate.isAnimOn;
            texteffectparams.setmAngle(f);
            texteffectparams.setAnimOn(flag);
            texteffectparams.setmTxtColor(i);
            texteffectparams.setmTxtContent(s1);
            texteffectparams.setmEffectStylePath(s);
            texteffectparams.setApplyInWholeClip(false);
            texteffectparams.setmTextRect(obj);
            // The template id is looked up from the style path s.
            texteffectparams.setmTemplateId(TemplateMgr.getInstance().getTemplateID(s));
        }
        return texteffectparams;
    }
}
