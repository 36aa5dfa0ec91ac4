/*
 * Abstract refresh indicator that PullToRefreshHeadView drives through hooks for drag start, idle,
 * refreshing, end and vertical shift.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 刷新显示抽象view
 */
public abstract class RefreshBaseView extends RelativeLayout {

	public RefreshBaseView(Context context) {
		super(context);
		// Called from the base constructor, before subclass field initialisers run; a subclass
		// field given an initialiser would overwrite what inflaterLayout assigned to it.
		inflaterLayout();
	}

	/**
	 * 加载布局
	 */
	abstract void inflaterLayout();


	/**
	 * 设置刷新时候效果
	 */
	abstract  void onRefreshStart();

	/**
	 * 设置空闲时的显示
	 */
	abstract  void onRefreshIdle();

	/**
	 * 设置刷新时的显示
	 */
	abstract void onRefreshing();


	/**
	 * 设置刷新结束时的显示
	 */
	abstract void onRefreshEnd();


	/**
	 * 设置刷新位移
	 */
	abstract  void setRefreshViewTranslateY(int i);
}
