/*
 * Custom search bar that inflates its own layout and connects its cancel button, clear-key button
 * and search field to HeaderClickListener and HeaderEditorActionListener. Those helpers report
 * events through SearchActivityHeaderListener. They reach back into the package-private view
 * fields and the listener field, so those fields are state shared with them.
 */
package com.dordeno.camdy.page.search;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;

public class SearchActivityHeader extends RelativeLayout {
    TextView cancelButton;
    ImageView clearKeyButton;
    EditText searchEditText;

    /**
     * Null until setListener is called. In that case both helper listeners drop cancel and search
     * events, but clear-key still works.
     */
    SearchActivityHeaderListener listener;

    public interface SearchActivityHeaderListener {
        void onSearchClicked(String key);
        void onBtnCancelClicked();
    }

    public SearchActivityHeader(Context context) {
        super(context);
        inflateLayout();
    }

    public SearchActivityHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SearchActivityHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Called from every constructor. The two listener fields below are instance initializers,
     * which Java runs after the superclass constructor and before the constructor body, so they
     * are already set when this method attaches them.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_search_header, this, true);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(mOnClickListener);
        clearKeyButton = (ImageView) findViewById(R.id.btn_clear_key);
        clearKeyButton.setOnClickListener(mOnClickListener);
        searchEditText = (EditText) findViewById(R.id.edit_text);
        searchEditText.setOnEditorActionListener(editorActionListener);
    }

    private View.OnClickListener mOnClickListener = new HeaderClickListener(this);

    private TextView.OnEditorActionListener editorActionListener = new HeaderEditorActionListener(this);

    public void setListener(SearchActivityHeaderListener _listener) {
        listener = _listener;
    }

    /**
     * 获取真实的高度（减去状态栏的高度）
     */
    public int getRealHeight() {
        // From API 19 the full view height is returned. Below it, ComUtil's status bar height is
        // subtracted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getHeight();
        } else {
            return getHeight() - ComUtil.getStatusBarHeight(getContext());
        }
    }

    public void hideSoftKeyboard() {
        // Focus moves to the search field first. toggleSoftInput then flips the keyboard's current
        // state, with HIDE_NOT_ALWAYS passed as the hide flag.
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setSearchKey(String key) {
        searchEditText.setText(key);
    }
}
