/*
 * Draws a vertical strip of 27 labels, A to Z then #, and turns touches on it into label
 * selections. dispatchTouchEvent maps the touch y to a label index and reports each new index
 * through notifyItemClick, which calls the listener and then showPopup to show that label in a
 * square popup centered on the root view. selectedIndex and showBkg are shared between touch
 * handling and onDraw. Lifting the finger clears both and posts dismissRunnable on handler, so the
 * popup closes 300 ms later.
 */
package com.dordeno.camdy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordeno.camdy.R;

public class BladeView extends View {
    public interface OnItemClickListener {
         void onItemClick(String str);
    }
    
    /**
     * Order matters: touch indices and showPopup both follow this array, and showPopup treats the
     * last slot as '#'.
     */
    private String[] strings = new String[] { "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * -1 means nothing is selected, so the first ACTION_DOWN always counts as a change.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * True only between ACTION_DOWN and ACTION_UP.
     */
    private boolean showBkg = false;

    private TextView popupText;// 显示选中的字母
    private OnItemClickListener itemClickListener;
    PopupWindow popupWindow;

    public BladeView(Context context) {
        super(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#AAAAAA"));
        }

     // 获取每一个字母的高度
        int lineHeight = this.getHeight() / strings.length;
        int width = this.getWidth();
        // lineHeight is integer-divided and each baseline sits at the bottom of its slot,
        // lineHeight*(i+1). A 550 px view gives 20 px slots, baselines at 20, 40 … 540, and 10 px
        // blank at the bottom.
        for (int i = 0; i < strings.length; i++) {
            // The paint is set up on every pass because reset at the end of the loop clears all of
            // it.
            paint.setColor(Color.parseColor("#ff434343"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bladeview_fontsize));
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
            }
            // 绘制字母
            float xPos = width / 2 - paint.measureText(strings[i]) / 2;
            float yPos = lineHeight * i + lineHeight;
            canvas.drawText(strings[i], xPos, yPos, paint);
            paint.reset();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true for every event without calling super keeps the whole gesture here, and
        // View's own onTouchEvent and touch listeners are not run.
        int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        // Index from the y fraction: height 540 and y 110 give 110/540*27 = 5.5, truncated to 5
        // ('F'); the bounds checks below ignore out-of-range results.
        final int c = (int) (y / getHeight() * strings.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // Only a change of index notifies, so sliding within one slot fires the listener
                // once.
                if (oldSelected != c) {
                    if (c >= 0 && c < strings.length) {
                        notifyItemClick(c);
                        selectedIndex = c;
                        // 刷新绘图
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelected != c) {
                    if (c >= 0 && c < strings.length) {
                        notifyItemClick(c);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                showBkg = false;
                // Resetting to -1 lets the next touch on the same letter notify again.
                selectedIndex = -1;
                postDismiss();
                invalidate();
                break;
        }
        return true;
    }
    
    private Handler handler = new Handler();

    Runnable dismissRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Does nothing if the popup was never created or is already closed.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    private void showPopup(int position) {
        if (popupWindow == null) {
            handler.removeCallbacks(dismissRunnable);
            popupText = new TextView(getContext());
            popupText.setBackgroundColor(Color.GRAY);
            // 设置字体颜色
            popupText.setTextColor(Color.WHITE);
            // 设置字体大小
            popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.bladeview_popup_fontsize));
            popupText.setGravity(Gravity.CENTER);
            final int size = getResources().getDimensionPixelSize(R.dimen.bladeview_popup_height);
            // Width and height both use bladeview_popup_height, so the popup is square.
            popupWindow = new PopupWindow(popupText, size, size);
        }
        
        String text = "";
        
        // Other positions map to letters by offset from 'A' (65); for example, position 2 gives
        // "C".
        if (position == strings.length - 1) {
            text = "#";
        } else {
            text = Character.toString ((char)(position + 65));
        }
        popupText.setText(text);
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }
    
    private void postDismiss() {
        handler.postDelayed(dismissRunnable, 300);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    public void setOnItemClickListener(
            OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The popup is shown only when a listener is set, and only after the listener has run.
     */
    private void notifyItemClick(int index) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(strings[index]);
            showPopup(index);
        }
        
    }
}
