/*
 * Lays out a bottom bar with two rows, where only one of the buttons row and the input row is
 * meant to show at a time. showSoftKeyboard and hideSoftKeyboard swap the rows and open or close
 * the keyboard, and setInputLayoutVisible does the swap when the activity reports the keyboard's
 * state. The filtered quick phrases in dataList feed both the horizontal RecyclerView in the input
 * row and the popup opened by the quick button. Five of the buttons share one click listener,
 * while the quick button and each phrase item get their own.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar of the video screen. Its buttons row holds the comment count (opens the barrage list),
 * the input button, the quick barrage button, the share button and the barrage switch; its input
 * row holds the text box, the send button and the quick phrases.
 */
public class VideoShowBottomToolBar extends RelativeLayout {

    View buttonsLayout;
    View inputLayout;
    TextView commentCountView;
    View inputButton;
    View shareButton;
    View switchDanmakuView;
    View sendButton;
    EditText commentEdit;
    private View quickButton;
    private QuickDanmakuPopup quickDanmakuPopup;
    VideoShowBottomToolBarListener listener;

    /**
     * The bar's own filtered copy of the phrases; the RecyclerView reads it by position, and the
     * popup gets it on each show.
     */
    private final List<String> dataList = new ArrayList<>();
    /**
     * Kept so addBarrageCount can count up, for example from 5 to 6.
     */
    private int commentCount;
    /** Whether the soft keyboard is open, as the activity's layout listener sees it. */
    private boolean keyboardShown;

    /**
     * Field initializers run before the constructor body, so this listener exists when init hands
     * it out.
     */
    private OnClickListener mOnClickListener = new BottomToolBarClickListener(this);

    public VideoShowBottomToolBar(Context context) {
        super(context);
        init();
    }

    public VideoShowBottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated into this bar itself, which becomes the parent of both rows.
        LayoutInflater.from(getContext()).inflate(R.layout.sam_videoshow_bottom_bar, this, true);
        buttonsLayout = findViewById(R.id.layout_buttons);
        inputLayout = findViewById(R.id.layout_input);
        commentCountView = (TextView) findViewById(R.id.text_comment_count);
        inputButton = findViewById(R.id.btn_input);
        shareButton = findViewById(R.id.btn_share);
        switchDanmakuView = findViewById(R.id.btn_switch_danmaku);
        sendButton = findViewById(R.id.btn_send);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        quickButton = findViewById(R.id.btn_quick_danmaku);
        // The barrage shows from the start, so the switch starts on.
        switchDanmakuView.setSelected(true);
        for (View v : new View[] {commentCountView, inputButton, shareButton, switchDanmakuView, sendButton}) {
            v.setOnClickListener(mOnClickListener);
        }
        quickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the tap first, then the popup opens under the quick
                // button; either one may still be unset.
                if (listener != null) {
                    listener.onQuickDanmakuClicked();
                }
                if (quickDanmakuPopup != null) {
                    // The popup filters empty phrases again and stays shut when there are none.
                    quickDanmakuPopup.show(quickButton, dataList);
                }
            }
        });
        RecyclerView quickList = (RecyclerView) findViewById(R.id.recycler_quick_text);
        quickList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        quickList.setAdapter(new TextItemAdapter());
    }

    public void setListener(VideoShowBottomToolBarListener l) {
        listener = l;
    }

    public void setQuickDanmakuPopup(QuickDanmakuPopup popup) {
        quickDanmakuPopup = popup;
    }

    /** The quick phrases shown in the input row and in the quick popup; empty ones are left out. */
    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            for (String text : list) {
                if (!TextUtils.isEmpty(text)) {
                    dataList.add(text);
                }
            }
        }
        ((RecyclerView) findViewById(R.id.recycler_quick_text)).getAdapter().notifyDataSetChanged();
    }

    public void updateInfo(int count) {
        commentCount = count;
        commentCountView.setText(String.valueOf(count));
    }

    public void addBarrageCount() {
        updateInfo(commentCount + 1);
    }

    public void toggleSwitchDanmaku() {
        switchDanmakuView.setSelected(!switchDanmakuView.isSelected());
    }

    public boolean isSoftKeyboardShown() {
        // This is also true right after showSoftKeyboard, before the layout listener has reported
        // the keyboard, because the input row is already visible.
        return keyboardShown || inputLayout.getVisibility() == View.VISIBLE;
    }

    public void showSoftKeyboard() {
        // The rows are swapped before focus and the keyboard request, so the text box is on screen
        // to receive them.
        buttonsLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, 0);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the text box's window token, and then the buttons row
        // comes back.
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        inputLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    public boolean getInputLayoutVisiable() {
        // Reads only the reported keyboard state and ignores the input row's visibility, unlike
        // isSoftKeyboardShown.
        return keyboardShown;
    }

    /** The row to show is shown on the next frame, once the keyboard has moved the window. */
    public void setInputLayoutVisible(boolean visible) {
        // For example, true hides the buttons row at once and false hides the input row at once.
        keyboardShown = visible;
        (visible ? buttonsLayout : inputLayout).setVisibility(View.GONE);
        post(new ToggleToolBarCountRunnable(this, visible));
    }

    /**
     * Pairs an item's TextView with the bar, for the item click listener.
     */
    static class TextItemViewHolder extends RecyclerView.ViewHolder {
        final VideoShowBottomToolBar toolBar;
        final TextView mTextView;

        TextItemViewHolder(VideoShowBottomToolBar toolBar, TextView textView) {
            super(textView);
            this.toolBar = toolBar;
            this.mTextView = textView;
        }
    }

    private class TextItemAdapter extends RecyclerView.Adapter<TextItemViewHolder> {
        @Override
        public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sam_videoshow_quick_danmaku_item, parent, false);
            return new TextItemViewHolder(VideoShowBottomToolBar.this, view);
        }

        @Override
        public void onBindViewHolder(TextItemViewHolder holder, int position) {
            holder.mTextView.setText(dataList.get(position));
            // A new listener is set on each bind, so a recycled view acts on the phrase it now
            // shows.
            holder.mTextView.setOnClickListener(new QuickDanmakuItemClickListener(holder, VideoShowBottomToolBar.this));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    public interface VideoShowBottomToolBarListener {
        void onQuickDanmakuClicked();

        void onVideoShareClicked();

        void onBtnSendClicked(String msg);

        void onBtnCommentClicked();

        void onSwitchDanmakuClicked(boolean isOn);

        void onBtnInputClicked();

        void onTextItemSelected(String selectedText);
    }
}
