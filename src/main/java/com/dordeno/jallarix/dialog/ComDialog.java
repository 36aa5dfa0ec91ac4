/*
 * Shows a dialog with an optional title, second title, description, up to three buttons, a
 * checkbox and two icons. The constructors only store what to show, and onCreate applies it to the
 * inflated layout. Each text slot holds a string resource id or a String, and Integer -1 hides its
 * view. Button presses and the back key both reach one shared OnClickListener. The pressed button
 * carries its index as its plain tag, the checkbox state under R.id.com_dialog_checkbox and a
 * back-press flag under R.id.com_dialog_layout.
 */
package com.dordeno.jallarix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;

public class ComDialog
        extends Dialog
        implements android.view.View.OnClickListener {

    /**
     * These values are set as each button's plain tag, so the listener can tell left (0), right
     * (1) and middle (2) apart with getTag().
     */
    public static final int BTN_LEFT_INDEX = 0;
    public static final int BTN_RIGHT_INDEX = 1;
    public static final int BTN_MIDDLE_INDEX = 2;
    /**
     * Both defaults are in dp; setupDialog converts them to pixels before onCreate uses them.
     */
    private static final int DEFAULT_MARGIN_DP = 15;
    private static final int DEFAULT_TEXT_SIZE_DP = 12;
    private TextView secondTitleView;
    private Button leftButton;
    private RelativeLayout leftButtonLayout;
    private TextView mTitleTextView;
    private CheckBox mCheckBox;
    private RelativeLayout secondTitleLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout dialogLayout;
    private LinearLayout buttonsLayout;
    private ImageView iconView;
    private ImageView descIconView;
    private TextView descView;
    private Button middleButton;
    private RelativeLayout middleButtonLayout;
    private Button rightButton;
    private RelativeLayout rightButtonLayout;
    private android.view.View.OnClickListener listener;
    private int marginPx;
    /**
     * Holds the raw dp value 12 until setupDialog replaces it with ComUtil.dpToPixel's result;
     * onCreate applies it in pixel units only when large text is on.
     */
    private int textSizePx;
    /**
     * Each of these holds an Integer string resource id or a String, and Integer -1 means the
     * matching view is hidden; a null or other type keeps the view visible with the layout's own
     * text.
     */
    private Object titleValue;
    private Object secondTitleValue;
    private Object descValue;
    private Object leftValue;
    private Object rightValue;
    private Object middleValue;
    private Object checkValue;
    private boolean checkEnabled;
    private boolean useLargeText;
    /**
     * onCreate casts these three straight to Integer, so they must be Integer values; -1 means no
     * icon or background is applied.
     */
    private Object iconRes;
    private Object leftBgRes;
    private Object descIconRes;
    /**
     * -1 means keep the layout's color. Because -1 is also the int value of opaque white
     * (0xFFFFFFFF), white cannot be chosen here. The value is read only in onCreate.
     */
    private int leftTextColor;
    private int rightTextColor;


    /**
     * @param context
     * @param title          Title string or string resource id
     * @param secondTitleStr Second title string or string resource id
     * @param desc           Description string or string resource id
     * @param left           left button string or string resource id
     * @param leftBg         left button background resource id
     * @param middle         middle button string or string resource id
     * @param right          right button string or string resource id
     * @param check          Check string or string resource id
     * @param checkEnabled   Is check box enabled
     * @param listener       Button listener
     * @param isLargeText    Is large text button
     * @param iconRes        Icon resource id
     */
    public ComDialog(Context context, Object title, Object secondTitleStr, Object desc, Object left,
                     Object leftBg, Object middle, Object right, Object check, boolean checkEnabled,
                     android.view.View.OnClickListener listener, boolean isLargeText, Object iconRes) {
        // The field defaults set here are overwritten at once by setupDialog. This overload
        // forwards leftBg and iconRes and fixes descIconRes to -1, so no description icon is
        // shown.
        super(context);

        marginPx = DEFAULT_MARGIN_DP;
        textSizePx = DEFAULT_TEXT_SIZE_DP;

        titleValue = -1;
        secondTitleValue = -1;
        descValue = -1;
        leftValue = -1;
        rightValue = -1;
        middleValue = -1;
        checkValue = -1;

        leftTextColor = -1;
        rightTextColor = -1;

        this.checkEnabled = true;

        this.iconRes = -1;
        leftBgRes = -1;
        descIconRes = -1;

        setupDialog(context, title, secondTitleStr, desc, left, leftBg, middle, right, check, checkEnabled,
                listener, isLargeText, iconRes, -1);
    }

    /**
     * Same as the overload above, but also forwards descIconRes so an icon can appear next to the
     * description.
     */
    public ComDialog(Context context, Object title, Object secondTitleStr, Object desc, Object left,
                     Object leftBg, Object middle, Object right, Object check, boolean checkEnabled,
                     android.view.View.OnClickListener listener, boolean isLargeText, Object iconRes, Object descIconRes) {
        super(context);

        marginPx = DEFAULT_MARGIN_DP;
        textSizePx = DEFAULT_TEXT_SIZE_DP;

        titleValue = -1;
        secondTitleValue = -1;
        descValue = -1;
        leftValue = -1;
        rightValue = -1;
        middleValue = -1;
        checkValue = -1;

        leftTextColor = -1;
        rightTextColor = -1;

        this.checkEnabled = true;

        this.iconRes = -1;
        leftBgRes = -1;
        this.descIconRes = -1;

        setupDialog(context, title, secondTitleStr, desc, left, leftBg, middle, right, check, checkEnabled,
                listener, isLargeText, iconRes, descIconRes);
    }


    /**
     * Has no background or icon parameters: -1 is passed for leftBg, iconRes and descIconRes, so
     * none of them are applied in onCreate.
     */
    public ComDialog(Context context, Object title, Object secondTitleStr, Object desc, Object left,
                     Object middle, Object right, Object check, boolean checkEnabled,
                     android.view.View.OnClickListener listener, boolean isLargeText) {
        super(context);

        marginPx = DEFAULT_MARGIN_DP;
        textSizePx = DEFAULT_TEXT_SIZE_DP;

        titleValue = -1;
        secondTitleValue = -1;
        descValue = -1;
        leftValue = -1;
        rightValue = -1;
        middleValue = -1;
        checkValue = -1;

        leftTextColor = -1;
        rightTextColor = -1;

        this.checkEnabled = true;

        iconRes = -1;
        leftBgRes = -1;
        descIconRes = -1;

        setupDialog(context, title, secondTitleStr, desc, left, -1, middle, right, check, checkEnabled,
                listener, isLargeText, -1, -1);
    }


    /**
     * Forwards only iconRes; the left button background and description icon stay at -1.
     */
    public ComDialog(Context context, Object title, Object secondTitleStr, Object desc, Object left,
                     Object middle, Object right, Object check, boolean checkEnabled,
                     android.view.View.OnClickListener listener, boolean isLargeText, Object iconRes) {
        super(context);

        marginPx = DEFAULT_MARGIN_DP;
        textSizePx = DEFAULT_TEXT_SIZE_DP;

        titleValue = -1;
        secondTitleValue = -1;
        descValue = -1;
        leftValue = -1;
        rightValue = -1;
        middleValue = -1;
        checkValue = -1;

        leftTextColor = -1;
        rightTextColor = -1;

        this.checkEnabled = true;
        this.iconRes = -1;
        leftBgRes = -1;
        descIconRes = -1;

        setupDialog(context, title, secondTitleStr, desc, left, -1, middle, right, check, checkEnabled,
                listener, isLargeText, iconRes, -1);
    }


    /**
     * Shared by every constructor. requestWindowFeature must be called before setContentView,
     * which onCreate does later, so the title bar is removed here at construction time. The
     * leftResId argument is stored as leftBgRes.
     */
    private void setupDialog(Context context, Object title, Object secondTitleStr, Object desc, Object left, Object leftResId,
                             Object middle, Object right, Object check, boolean checkEnabled,
                             android.view.View.OnClickListener listener, boolean isLargeText,
                             Object iconRes, Object descIconRes) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleValue = title;
        secondTitleValue = secondTitleStr;
        descValue = desc;
        leftValue = left;
        middleValue = middle;
        rightValue = right;
        checkValue = check;
        this.checkEnabled = checkEnabled;

        this.listener = listener;
        useLargeText = isLargeText;

        // Replaces the dp defaults with pixel sizes using the context's display metrics through
        // ComUtil.
        marginPx = ComUtil.dpToPixel(context, DEFAULT_MARGIN_DP);
        textSizePx = ComUtil.dpToPixel(context, DEFAULT_TEXT_SIZE_DP);

        this.iconRes = iconRes;

        leftBgRes = leftResId;

        this.descIconRes = descIconRes;
    }

    /**
     * Runs when the dialog is first shown. It binds every view, then applies each stored value. A
     * title, second title, description or checkbox of Integer -1 is hidden; any other Integer is
     * used as a resource id and a String as literal text.
     */
    @SuppressLint({"ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jallarix_com_dialog);

        titleLayout = (RelativeLayout) findViewById(R.id.dialog_title_layout);
        mTitleTextView = (TextView) findViewById(R.id.com_dialog_txt_title);
        secondTitleView = (TextView) findViewById(R.id.com_dialog_txt_title_second);
        secondTitleLayout = (RelativeLayout) findViewById(R.id.layout_second_title);

        descView = (TextView) findViewById(R.id.com_dialog_txt_desc);
        leftButton = (Button) findViewById(R.id.com_dialog_btn_left);
        middleButton = (Button) findViewById(R.id.com_dialog_btn_middle);
        rightButton = (Button) findViewById(R.id.com_dialog_btn_right);
        leftButtonLayout = (RelativeLayout) findViewById(R.id.com_dialog_btn_layout_left);
        middleButtonLayout = (RelativeLayout) findViewById(R.id.com_dialog_btn_layout_middle);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.com_dialog_btn_layout_right);
        mCheckBox = (CheckBox) findViewById(R.id.com_dialog_checkbox);
        dialogLayout = (RelativeLayout) findViewById(R.id.com_dialog_layout);
        buttonsLayout = (LinearLayout) findViewById(R.id.com_dialog_btns_layout);

        iconView = (ImageView) findViewById(R.id.com_dialog_img_icon);

        descIconView = (ImageView) findViewById(R.id.imageview_desc);
        if ((titleValue instanceof Integer) && ((Integer) titleValue == -1)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            if (titleValue instanceof Integer) {
                mTitleTextView.setText((Integer) titleValue);
            } else if (titleValue instanceof String) {
                mTitleTextView.setText((String) titleValue);
            }
        }

        if ((secondTitleValue instanceof Integer) && ((Integer) secondTitleValue == -1)) {
            secondTitleLayout.setVisibility(View.GONE);
        } else {
            secondTitleLayout.setVisibility(View.VISIBLE);
            if (secondTitleValue instanceof Integer) {
                secondTitleView.setText((Integer) secondTitleValue);
            } else if (secondTitleValue instanceof String) {
                secondTitleView.setText((String) secondTitleValue);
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

        // The index tag is set in both branches, so even a hidden button still carries its index.
        // Only visible buttons get this dialog as click listener.
        if ((leftValue instanceof Integer) && ((Integer) leftValue == -1)) {
            leftButtonLayout.setVisibility(View.GONE);
            leftButton.setTag(BTN_LEFT_INDEX);
        } else {
            leftButton.setTag(BTN_LEFT_INDEX);
            leftButtonLayout.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            if (leftValue instanceof Integer) {
                leftButton.setText((Integer) leftValue);
            } else if (leftValue instanceof String) {
                leftButton.setText((String) leftValue);
            }

            if (useLargeText) { // large text
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }

            // This color is overridden below when leftBgRes is set, because that branch runs later
            // and forces black text.
            if (leftTextColor != -1) {
                leftButton.setTextColor(leftTextColor);
            }
        }

        if ((middleValue instanceof Integer) && ((Integer) middleValue == -1)) {
            middleButtonLayout.setVisibility(View.GONE);
            middleButton.setTag(BTN_MIDDLE_INDEX);
        } else {
            middleButton.setTag(BTN_MIDDLE_INDEX);
            middleButtonLayout.setVisibility(View.VISIBLE);
            middleButton.setOnClickListener(this);
            if (middleValue instanceof Integer) {
                middleButton.setText((Integer) middleValue);
            } else if (middleValue instanceof String) {
                middleButton.setText((String) middleValue);
            }

            if (useLargeText) { // large text
                middleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }
        }

        if ((rightValue instanceof Integer) && ((Integer) rightValue == -1)) {
            rightButtonLayout.setVisibility(View.GONE);
            rightButton.setTag(BTN_RIGHT_INDEX);
        } else {
            rightButton.setTag(BTN_RIGHT_INDEX);
            rightButtonLayout.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
            if (rightValue instanceof Integer) {
                rightButton.setText((Integer) rightValue);
            } else if (rightValue instanceof String) {
                rightButton.setText((String) rightValue);
            }

            if (useLargeText) { // large text
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }

            if (rightTextColor != -1) {
                rightButton.setTextColor(rightTextColor);
            }
        }

        // The enabled flag is applied only when the checkbox is shown; a hidden checkbox keeps the
        // layout's default.
        if ((checkValue instanceof Integer) && ((Integer) checkValue == -1)) {
            mCheckBox.setVisibility(View.GONE);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            if (checkValue instanceof Integer) {
                mCheckBox.setText((Integer) checkValue);
            } else if (checkValue instanceof String) {
                mCheckBox.setText((String) checkValue);
            }
            mCheckBox.setEnabled(checkEnabled);
        }
        // If iconRes is an Integer other than -1, it is shown as the top icon; otherwise the icon
        // view is removed from the layout.
        if ((Integer) iconRes != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource((Integer) iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // A custom left background always comes with black text, replacing any leftTextColor set
        // earlier.
        if (-1 != (Integer) leftBgRes) {
            leftButton.setBackgroundResource((Integer) leftBgRes);
            leftButton.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        if (-1 != (Integer) descIconRes) {
            descIconView.setVisibility(View.VISIBLE);
            descIconView.setImageResource((Integer) descIconRes);
        } else {
            descIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the back key into a click on one button so the listener handles it like a normal
     * press, with the back flag set to true. With large text on, the right button is chosen.
     * Otherwise the left button is chosen when there is no middle button, and the right button in
     * every other case. super is not called, so the dialog stays open unless the listener
     * dismisses it.
     */
    @Override
    public void onBackPressed() {
        // Defaults to unchecked when onCreate has not yet bound the checkbox.
        boolean isChecked = false;
        if (mCheckBox != null) {
            isChecked = mCheckBox.isChecked();
        }

        if (listener != null) {
            if (useLargeText) {
                if (rightButton != null) {
                    rightButton.setTag(R.id.com_dialog_checkbox, isChecked);
                    rightButton.setTag(R.id.com_dialog_layout, true); // back event
                }
                listener.onClick(rightButton);
            } else if ((middleValue instanceof Integer) && ((Integer) middleValue == -1)) {
                if (leftButton != null) {
                    leftButton.setTag(R.id.com_dialog_checkbox, isChecked);
                    leftButton.setTag(R.id.com_dialog_layout, true); // back event
                }
                listener.onClick(leftButton);
            } else {
                if (rightButton != null) {
                    rightButton.setTag(R.id.com_dialog_checkbox, isChecked);
                    rightButton.setTag(R.id.com_dialog_layout, true); // back event
                }
                listener.onClick(rightButton);
            }
        }
    }

    /**
     * Before the listener runs, the tapped view gets the checkbox state and a false back-press
     * flag. The listener reads them with getTag(R.id.com_dialog_checkbox) and
     * getTag(R.id.com_dialog_layout). If the checkbox is not bound, no tags are written and those
     * reads return whatever was stored before.
     */
    @Override
    public void onClick(View view) {
        // Enter and exit calls bracket the whole handling, listener included, for the NetworkBench
        // tracing agent.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view != null) {
            if (mCheckBox != null) {
                boolean isChecked = mCheckBox.isChecked();
                view.setTag(R.id.com_dialog_checkbox, isChecked);
                view.setTag(R.id.com_dialog_layout, false); // not back event
            }
        }
        if (listener != null) {
            listener.onClick(view);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * @return int
     * @Description: get left text color
     */
    public int getmLeftTextColor() {
        return leftTextColor;
    }

    /**
     * @param mLeftTextColor left text color
     * @Description: set left text color
     */
    public void setmLeftTextColor(int mLeftTextColor) {
        // Takes effect only when called before the dialog is first shown, because onCreate is the
        // only place that reads this field.
        this.leftTextColor = mLeftTextColor;
    }

    /**
     * @return int
     * @Description: get right text color
     */
    public int getmRightTextColor() {
        return rightTextColor;
    }

    /**
     * @param mRightTextColor right text color
     * @Description: set right text color
     */
    public void setmRightTextColor(int mRightTextColor) {
        // Like the left color, this only affects the dialog if set before onCreate; -1 keeps the
        // layout color.
        this.rightTextColor = mRightTextColor;
    }
}
