/*
 * Builds a popup of the quick barrage phrases and fills it anew on every show call. The window and
 * its item container are made once in the constructor, while the item views are thrown away and
 * re-inflated from the given list each time. Each item view gets a click listener built from a
 * holder that pairs the item's TextView with this popup. itemListener closes the window before it
 * passes the chosen text on to the listener given at construction.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordeno.camdy.R;

import java.util.List;

/**
 * Popup list of the quick barrage phrases above the bottom bar. A tapped phrase closes the popup
 * and goes to the listener.
 */
public class QuickDanmakuPopup {

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout itemsLayout;
    private final QuickDanmakuPopupListener listener;

    /**
     * Closing the window comes first, so whatever the outer listener starts runs with the popup
     * already gone.
     */
    final QuickDanmakuPopupListener itemListener = new QuickDanmakuPopupListener() {
        @Override
        public void onTextItemSelected(String text) {
            window.dismiss();
            listener.onTextItemSelected(text);
        }
    };

    public QuickDanmakuPopup(Context context, QuickDanmakuPopupListener listener) {
        this.context = context;
        this.listener = listener;
        View content = LayoutInflater.from(context).inflate(R.layout.sam_videoshow_quick_danmaku_popup, null);
        itemsLayout = (LinearLayout) content.findViewById(R.id.layout_items);
        // The last argument makes the window focusable, so it takes input focus, including the
        // back key, while it is open.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // A fully transparent background paired with setOutsideTouchable lets a touch outside the
        // popup close it.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Empty phrases are left out; with none left the popup stays closed. */
    public void show(View anchor, List<String> texts) {
        // Clearing first means calling show twice with the same list gives one set of items, not a
        // doubled set.
        itemsLayout.removeAllViews();
        if (texts != null) {
            for (String text : texts) {
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                // The item is inflated against itemsLayout without being attached, so its layout
                // params suit a LinearLayout; addView below attaches it.
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.sam_videoshow_quick_danmaku_item, itemsLayout, false);
                item.setText(text);
                DanmakuItemViewHolder holder = new DanmakuItemViewHolder(this, item);
                item.setOnClickListener(new PopupTextItemClickListener(holder, this));
                itemsLayout.addView(item);
            }
        }
        // For example, texts of ["", null], or a null list, leave no children, so the window does
        // not open.
        if (itemsLayout.getChildCount() > 0) {
            window.showAsDropDown(anchor);
        }
    }

    /**
     * Hands the click listener both this popup and the tapped item's TextView.
     */
    static class DanmakuItemViewHolder {
        final QuickDanmakuPopup outer;
        final TextView mTextView;

        DanmakuItemViewHolder(QuickDanmakuPopup outer, TextView textView) {
            this.outer = outer;
            this.mTextView = textView;
        }
    }

    public interface QuickDanmakuPopupListener {
        void onTextItemSelected(String text);
    }
}
