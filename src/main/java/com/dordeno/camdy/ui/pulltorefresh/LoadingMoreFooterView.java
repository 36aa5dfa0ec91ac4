/*
 * List footer that shows one of seven display states chosen by setStatus, switching which of its
 * progress bar, retry button and three text lines are visible. The layout is inflated and its
 * children looked up once during construction, which then applies the MORE state. Later setStatus
 * calls reuse those references. A listener given to setOnClickListener handles clicks on the
 * footer itself and also receives clicks relayed from the retry button.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;

public class LoadingMoreFooterView extends LinearLayout {

	public static final int HIDE = 0;
	public static final int MORE = 1;
	public static final int LOADING = 2;
	public static final int BADNETWORK = 3;
	public static final int CLICK_RETURN = 4;
	public static final int GAP = 5;
	public static final int LOAD_FINISH = 6;
	/**
	 * Holds the last value passed to setStatus; getStatus returns it unchanged even when it
	 * matches none of the constants.
	 */
	private int status;
	private TextView titleText, secondaryText, thirdlyText;
	private ProgressBar loadingProgress;
	private Button retryButton;
	private Context mContext;
	/**
	 * Package-visible so FooterClickListener can relay retry-button clicks to it; null until
	 * setOnClickListener is called.
	 */
	View.OnClickListener clickListener;
	private LinearLayout footViewLayout;

	public LoadingMoreFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.init();
	}

	public LoadingMoreFooterView(Context context) {
		super(context);
		mContext = context;
		this.init();
	}


	private void init() {
		// attachToRoot is true, so the inflated views become children of this footer and the
		// findViewById calls below can find them.
		LayoutInflater.from(mContext).inflate(R.layout.jallarix_com_loading_more_footer_view, this, true);
		footViewLayout = (LinearLayout) findViewById(R.id.foot_view_layout);
		loadingProgress = (ProgressBar) findViewById(R.id.footer_loading);
		titleText = (TextView) findViewById(R.id.footview_text);
		secondaryText = (TextView) findViewById(R.id.footview_text2);
		thirdlyText = (TextView) findViewById(R.id.footview_text3);
		retryButton = (Button) findViewById(R.id.footview_button);
		retryButton.setOnClickListener(new FooterClickListener(this));
		// The initial MORE state needs every view above to have been found; calling setStatus any
		// earlier would dereference null fields.
		setStatus(MORE);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stored here as well as passed to the superclass, because the retry button's listener
		// reads this field to relay its clicks.
		clickListener = l;
		super.setOnClickListener(l);
	}

	public void setStatus(int status) {
		this.status = status;
		// secondaryText is hidden up front, so CLICK_RETURN, which shows it again, is the only
		// state that displays it.
		secondaryText.setVisibility(View.GONE);

		// A value matching no case only hides secondaryText and leaves every other view as it was.
		switch (status) {
		// GAP hides every child but keeps the container visible, leaving an empty space whose
		// height setGapViewHeight controls.
		case GAP:
			loadingProgress.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			titleText.setVisibility(GONE);
			secondaryText.setVisibility(GONE);
			thirdlyText.setVisibility(GONE);
			footViewLayout.setVisibility(View.VISIBLE);
			break;
		case MORE:
			loadingProgress.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(R.string.jallarix_str_template_msg_load_more_template);
			footViewLayout.setVisibility(View.VISIBLE);
			thirdlyText.setVisibility(GONE);
			break;

		case LOAD_FINISH:
			loadingProgress.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			titleText.setVisibility(GONE);
			secondaryText.setVisibility(GONE);
			thirdlyText.setVisibility(VISIBLE);
			thirdlyText.setText(R.string.pushmsg_center_no_more_msg);
			footViewLayout.setVisibility(View.VISIBLE);
			break;

		// HIDE only hides the container; the children keep whatever visibility the previous state
		// gave them.
		case HIDE:
			footViewLayout.setVisibility(View.GONE);
			break;

		case LOADING:
			loadingProgress.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(R.string.xsearch_loading);
			footViewLayout.setVisibility(View.VISIBLE);
			thirdlyText.setVisibility(GONE);
			break;

		case BADNETWORK:
			loadingProgress.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			titleText.setVisibility(VISIBLE);
			titleText.setText(R.string.jallarix_str_com_msg_network_ioexception);
			footViewLayout.setVisibility(VISIBLE);
			thirdlyText.setVisibility(GONE);
			break;

		case CLICK_RETURN:
			loadingProgress.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			titleText.setVisibility(GONE);
			secondaryText.setVisibility(VISIBLE);
			thirdlyText.setVisibility(GONE);
			secondaryText.setText(R.string.jallarix_str_community_load_finish_tip);
			footViewLayout.setVisibility(VISIBLE);
			break;
		}
	}

	public int getStatus() {
		return status;
	}

	public void setGapViewHeight(int height) {
		// The cast requires the gap container's parent in the inflated layout to be a
		// RelativeLayout; any other layout params type throws ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footViewLayout.getLayoutParams();
		layoutParams.height = height;
		footViewLayout.setLayoutParams(layoutParams);
		invalidate();
	}
}
