/*
 * Shows a dialog with a round progress bar, an optional title, subtitle, description and one
 * button. The constructors store the values, and onCreate inflates the layout and applies them,
 * using Integer -1 as "hidden". setProgress updates the bar and posts a message to
 * ProgressHandler, which formats the progress from the bar's current progress and max. In fraction
 * mode the handler writes the "(progress/max)" text into a label. Both the button and the back key
 * call the same listener.
 */
package com.dordeno.jallarix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ui.widgets.RoundProgressBar;

import java.lang.ref.WeakReference;

public class HalfTransComProgressDialog
        extends Dialog {

    private static final int DEFAULT_MAX_PROGRESS = 100;
    private TextView mTitleTextView;
    private TextView subtitleView;
    private TextView descView;
    /**
     * Each holds an Integer string resource id or a String; Integer -1 hides the matching view.
     */
    private Object titleValue;
    private Object subtitleValue;
    private Object descValue;
    private RoundProgressBar progressBar;
    private TextView fractionView;
    private RelativeLayout supportLayout;
    private Button button;
    private Handler mHandler;
    private Object buttonValue;
    /**
     * True by default; only the constructor with a percent argument can switch to fraction mode.
     */
    private boolean percents;
    private String supportUrl;
    private android.view.View.OnClickListener listener;
    private TextView supportTextView;

    /**
     * The subtitle stays -1 with this overload, so onCreate hides it.
     */
    public HalfTransComProgressDialog(Context context, Object title, Object desc, Object button,
            android.view.View.OnClickListener listener) {
        super(context);
        titleValue = -1;
        subtitleValue = -1;
        descValue = -1;
        buttonValue = -1;
        percents = true;
        supportUrl = "http://www.vendor.example";

        // Must happen before setContentView in onCreate, which is why it is done in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleValue = title;
        descValue = desc;
        buttonValue = button;
        this.listener = listener;

        // progressBar is assigned only in onCreate, so this call does nothing here; in percent
        // mode onCreate sets the max to 100 itself.
        setMax(DEFAULT_MAX_PROGRESS);
    }

    public HalfTransComProgressDialog(Context context, Object title, Object subtitle, Object desc, Object button,
            android.view.View.OnClickListener listener) {
        super(context);
        titleValue = -1;
        subtitleValue = -1;
        descValue = -1;
        buttonValue = -1;
        percents = true;
        supportUrl = "http://www.vendor.example";

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleValue = title;
        subtitleValue = subtitle;
        descValue = desc;
        buttonValue = button;
        this.listener = listener;

        setMax(DEFAULT_MAX_PROGRESS);
    }

    public HalfTransComProgressDialog(Context context, Object title, Object subtitle, Object desc, Object button,
            boolean percent, android.view.View.OnClickListener listener) {
        super(context);
        titleValue = -1;
        subtitleValue = -1;
        descValue = -1;
        buttonValue = -1;
        percents = true;
        supportUrl = "http://www.vendor.example";

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // the subtitle argument is not used by this constructor
        titleValue = title;
        descValue = desc;
        buttonValue = button;
        this.listener = listener;

        setMax(DEFAULT_MAX_PROGRESS);

        // Assigned after setMax, so the percent mode only matters once onCreate reads it.
        percents = percent;
    }

    /**
     * Before onCreate this only stores the value for onCreate to apply. Afterwards it also makes
     * the title visible and sets its text at once.
     */
    public void setDialogTitle(Object title) {
        titleValue = title;
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.VISIBLE);
            if (titleValue instanceof Integer) {
                mTitleTextView.setText((Integer) titleValue);
            } else if (titleValue instanceof String) {
                mTitleTextView.setText((String) titleValue);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jallarix_com_sdk_dialog_progress_layout);

        mTitleTextView = (TextView) findViewById(R.id.com_progress_dialog_txt_title);
        subtitleView = (TextView) findViewById(R.id.com_progress_dialog_txt_subtitle);
        descView = (TextView) findViewById(R.id.com_progress_dialog_txt_desc);
        button = (Button) findViewById(R.id.com_progress_dialog_btn);
        progressBar = (RoundProgressBar) findViewById(R.id.com_progress_dialog_progress);
        fractionView = (TextView) findViewById(R.id.com_progress_dialog_txt_fraction);
        supportLayout = (RelativeLayout) findViewById(R.id.txt_jallarix_support_layout);
        supportTextView = (TextView) findViewById(R.id.txt_jallarix_support_middle);

        // The support row is always hidden by this dialog.
        supportLayout.setVisibility(View.GONE);
        // Percent mode hides the fraction label and fixes the max at 100. Fraction mode keeps the
        // max the bar had and shows the label.
        if (isPercents()) {
            fractionView.setVisibility(View.GONE);
            progressBar.setMax(100);
        } else {
            fractionView.setVisibility(View.VISIBLE);
        }

        if ((titleValue instanceof Integer) && ((Integer) titleValue == -1)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            if (titleValue instanceof Integer) {
                mTitleTextView.setText((Integer) titleValue);
            } else if (titleValue instanceof String) {
                mTitleTextView.setText((String) titleValue);
            }
        }

        // Unlike the other slots, the subtitle is also hidden when it is an empty String.
        if (((subtitleValue instanceof Integer) && ((Integer) subtitleValue == -1)) ||
                ((subtitleValue instanceof String) && (TextUtils.isEmpty((String) subtitleValue)))) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            if (subtitleValue instanceof Integer) {
                subtitleView.setText((Integer) subtitleValue);
            } else if (subtitleValue instanceof String) {
                subtitleView.setText((String) subtitleValue);
            }
        }

        if ((descValue instanceof Integer) && ((Integer) descValue == -1)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            if (descValue instanceof Integer) {
                descView.setText((Integer) descValue);
            } else if (descValue instanceof String) {
                descView.setText((String) descValue);
            }
        }

        if ((buttonValue instanceof Integer) && ((Integer) buttonValue == -1)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            // The button is bound to the listener held at this moment; a later setListener changes
            // only what the back key calls.
            button.setOnClickListener(listener);
            if (buttonValue instanceof Integer) {
                button.setText((Integer) buttonValue);
            } else if (buttonValue instanceof String) {
                button.setText((String) buttonValue);
            }
        }

        // Created on the thread running onCreate and bound to that thread's looper, so the
        // progress text is formatted there whichever thread calls setProgress.
        mHandler = new ProgressHandler(this);
    }

    /**
     * The back key acts as a press of the single button. super is not called, so the dialog is not
     * cancelled here.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onClick(button);
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    /**
     * Before onCreate both the bar and the handler are null, so this call has no effect. After it,
     * the bar is updated first, so the handler's message reads the new value.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress, true);
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    public void setListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * @return the percents
     */
    public boolean isPercents() {
        return percents;
    }

    /**
     * @Title setButtonEnabled
     * @Description: set button enable flag.
     * @param enabled   enable is true, disable is false.
     */
    public void setButtonEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * @Title checkButtonEnabled
     * @Description: check whether the button is enabled
     * @return boolean
     */
    public boolean checkButtonEnabled() {
        // Only valid after onCreate has bound the button.
        return button.isEnabled();
    }

    /**
     * Static so that it holds no implicit reference to the dialog.
     */
    static class ProgressHandler
            extends Handler {

        /**
         * A weak reference, so a message still in the queue does not keep a closed dialog from
         * being garbage collected; a collected dialog makes the message do nothing.
         */
        private WeakReference dialogRef;

        public void handleMessage(Message message) {
            super.handleMessage(message);
            HalfTransComProgressDialog dialog = (HalfTransComProgressDialog) dialogRef.get();
            if (dialog != null) {
                String progressText = "";

                if (dialog.isPercents()) {
                    // The division is in double, so a max of 0 does not throw. Example: progress
                    // 37 of max 200 gives 0.185 × 100 = 18.5, which truncates to "18%".
                    int percent = (int) ((
                            (double) dialog.progressBar.getProgress() / dialog.progressBar.getMax()) *
                            100);
                    progressText = percent + "%";
                } else {
                    // Example: progress 3 of max 10 gives "(3/10)", written into the fraction
                    // label.
                    progressText =
                            "(" + dialog.progressBar.getProgress() + "/" + dialog.progressBar.getMax() +
                                    ")";
                    dialog.fractionView.setText(progressText);
                }
            }
        }

        public ProgressHandler(HalfTransComProgressDialog dialog) {
            dialogRef = new WeakReference(dialog);
        }
    }

}
