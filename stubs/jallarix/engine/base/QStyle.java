// Stand-in for the video engine (not available): a style template file. The stand-in cannot read
// template contents, so it answers with plain defaults for a template that exists on disk (only
// the id and the sub paster list of a combined paster are read from the templates' text form).
package jallarix.engine.base;

import android.graphics.Paint;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class QStyle {
    private String templateFile;

    /**
     * Returns 2 when the file does not exist.
     */
    public int create(String templateFile, Object unused, int layoutMode) {
        if (templateFile == null || !new File(templateFile).exists()) {
            return 2;
        }
        this.templateFile = templateFile;
        return 0;
    }

    public void destroy() {
        templateFile = null;
    }

    /**
     * The id is stored inside the template: the stand-in reads it from the template's text (the replacement
     * server's packages and the app's own templates hold {"ttid": "0x..."}); 0, no id, for other files.
     */
    public long getID() {
        try (java.util.Scanner in = new java.util.Scanner(new File(templateFile), "UTF-8")) {
            return Long.decode(new org.json.JSONObject(in.useDelimiter("\\A").next()).getString("ttid"));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getConfigureCount() {
        return templateFile == null ? 0 : 1;
    }

    /**
     * A combined paster lists its sub pasters; the stand-in reads them from the template's text
     * (the replacement server's packages hold {"subpasters": ["0x...", ...]}). None for other files.
     */
    public long[] getSubPasterID() {
        try (java.util.Scanner in = new java.util.Scanner(new File(templateFile), "UTF-8")) {
            org.json.JSONArray ids = new org.json.JSONObject(in.useDelimiter("\\A").next()).getJSONArray("subpasters");
            long[] result = new long[ids.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = Long.decode(ids.getString(i));
            }
            return result;
        } catch (Exception e) {
            return new long[0];
        }
    }

    /**
     * A plain text bubble: white, editable, no background, centred in the middle fifth.
     */
    public QBubbleTemplateInfo getBubbleTemplateInfo(QEngine engine, int languageId, int width, int height) {
        if (templateFile == null) {
            return null;
        }
        QBubbleTemplateInfo info = new QBubbleTemplateInfo();
        info.mBubbleRegion = new QRect(2000, 4000, 8000, 6000);
        info.mTextRegion = new QRect(2000, 4000, 8000, 6000);
        info.mTextColor = 0xFFFFFFFF;
        info.mTextDefaultString = "";
        info.mTextEditableProp = 1;
        return info;
    }

    /**
     * The frame covers the middle quarter of the stream and lasts 3000 ms.
     */
    public QAnimatedFrameTemplateInfo getAnimatedFrameTemplateInfo(int width, int height) {
        if (templateFile == null) {
            return null;
        }
        QAnimatedFrameTemplateInfo info = new QAnimatedFrameTemplateInfo();
        info.defaultRegion = new QRect(2500, 2500, 7500, 7500);
        info.duration = 3000;
        info.frameWidth = width / 2;
        info.frameHeight = height / 2;
        return info;
    }

    /**
     * Measures the text lines with a type size of one twelfth of the shorter stream side, plus a
     * padding of half a line on each side.
     */
    public static QBubbleMeasureResult measureBubbleByTemplate(String templateFile, QSize streamSize, String text,
            Object unused) {
        if (text == null || streamSize == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setTextSize(Math.max(1, Math.min(streamSize.mWidth, streamSize.mHeight) / 12f));
        String[] lines = text.split("\n", -1);
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        QBubbleMeasureResult result = new QBubbleMeasureResult();
        result.textLines = lines.length;
        result.bubbleW = (int) Math.ceil(textWidth + lineHeight);
        result.bubbleH = (int) Math.ceil(lineHeight * (lines.length + 1));
        return result;
    }

    /**
     * A blank bitmap of the thumbnail size.
     */
    public static QBitmap getBubbleThumbnailFromTemplate(QEngine engine, QBubbleTextSource source, QSize streamSize,
            QSize bubbleSize, QSize thumbnailSize, int revision) {
        if (source == null || thumbnailSize == null) {
            return null;
        }
        return QBitmapFactory.createQBitmapBlank(thumbnailSize.mWidth, thumbnailSize.mHeight,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
    }

    public static class QAnimatedFrameTemplateInfo {
        public QRect defaultRegion;
        public int duration;
        public int frameWidth;
        public int frameHeight;
        public int examplePos;
    }

    /**
     * Template ids carry the template type in bits 56-61 and the sub type in bits 48-55. Type 1 is
     * a theme.
     */
    public static class QTemplateIDUtils {
        public static int getTemplateType(long templateId) {
            return (int) ((templateId >>> 56) & 0x3F);
        }

        public static int getTemplateSubType(long templateId) {
            return (int) ((templateId >>> 48) & 0xFF);
        }

        public static boolean isThemeSubTemplate(long templateId) {
            return getTemplateType(templateId) == 1 && getTemplateSubType(templateId) != 0;
        }
    }
}
