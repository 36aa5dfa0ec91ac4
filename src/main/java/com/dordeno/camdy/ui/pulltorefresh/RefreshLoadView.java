/*
 * Refresh indicator that shows a status line and a frame animation taken from its image's
 * background. The frames start while refreshing and are rewound to frame 0 when the refresh ends.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;

/**
 * 刷新View
 */
public class RefreshLoadView extends RefreshBaseView {

	private ImageView pullToRefreshView;
	private TextView mTitleView;
	private AnimationDrawable loadingAnimation;

	public RefreshLoadView(Context context) {
		super(context);
	}

	@Override
	public void inflaterLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.sam_refresh_loading_view, this, true);
		mTitleView = (TextView) findViewById(R.id.text_view);
		pullToRefreshView = (ImageView) findViewById(R.id.pull_to_refresh_view);
		// The background is cast to AnimationDrawable, so the layout's image needs a frame
		// animation as its background or the cast throws.
		loadingAnimation = (AnimationDrawable) pullToRefreshView.getBackground();
	}

	@Override
	public void onRefreshStart() {
		//开始下拉
		mTitleView.setText("下拉刷新");
		// If frames are still running when a new drag starts, this jumps back to the first frame
		// without stopping them.
		if (loadingAnimation.isRunning()) {
			loadingAnimation.selectDrawable(0);
		}
	}

	@Override
	public void onRefreshing() {
		mTitleView.setText("刷新中");
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
	}

	@Override
	public void onRefreshEnd() {
		mTitleView.setText("刷新成功");
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation.selectDrawable(0);
		}
	}

	@Override
	public void onRefreshIdle() {
		mTitleView.setText("");
	}

	@Override
	public void setRefreshViewTranslateY(int i) {
		// The title and the image shift by the same amount; PullToRefreshHeadView passes half the
		// content's offset.
		mTitleView.setTranslationY(i);
		if (loadingAnimation != null) {
			pullToRefreshView.setTranslationY(i);
		}
	}
}
