/*
 * Binds VideoDynamicActivity's views by resource id and wires its click handlers. For each view,
 * bind finds the required view through the Finder, casts it to the field's type and stores it on
 * the target. The description string passed with each lookup names the field or method, so a
 * missing or wrongly typed view reports which one failed. The two tab views and the plus icon get
 * click listener objects built from this binder and the target. unbind nulls every field that bind
 * filled, but it does not detach the listeners.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.ViewPagerIndicator;
import com.dordeno.camdy.widget.kpswitch.KPSwitchPanelLinearLayout;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconEditText;

public class VideoDynamicActivity$$ViewBinder<T extends VideoDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (ExToolbar) finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.video_dynamic_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.video_dynamic_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.vp_indicator, "field 'mIndicator'");
    target.mIndicator = (ViewPagerIndicator) finder.castView(view, R.id.vp_indicator, "field 'mIndicator'");
    // The field type is plain View, so no castView is needed; the description also names method
    // 'onClick', matching the activity's @OnClick on both tabs.
    view = finder.findRequiredView(source, R.id.tab_like, "field 'likeView' and method 'onClick'");
    target.likeView = view;
    view.setOnClickListener(
      new VideoDynamicClickAction(this, target)
    );
    // The danmu tab receives its own listener object, separate from the like tab's, even though
    // both map to the same onClick method.
    view = finder.findRequiredView(source, R.id.tab_danmu, "field 'danMuView' and method 'onClick'");
    target.danMuView = view;
    view.setOnClickListener(
      new VideoDynamicClickDelegate(this, target)
    );
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = (TextView) finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'tvLikeCount'");
    target.tvLikeCount = (TextView) finder.castView(view, R.id.like_count, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_danmu, "field 'tvDanMu'");
    target.tvDanMu = (TextView) finder.castView(view, R.id.tv_danmu, "field 'tvDanMu'");
    view = finder.findRequiredView(source, R.id.danmu_count, "field 'tvDanMuCount'");
    target.tvDanMuCount = (TextView) finder.castView(view, R.id.danmu_count, "field 'tvDanMuCount'");
    view = finder.findRequiredView(source, R.id.send_edt, "field 'mSendEdt'");
    target.mSendEdt = (EmojiconEditText) finder.castView(view, R.id.send_edt, "field 'mSendEdt'");
    view = finder.findRequiredView(source, R.id.panel_root, "field 'mPanelRoot'");
    target.mPanelRoot = (KPSwitchPanelLinearLayout) finder.castView(view, R.id.panel_root, "field 'mPanelRoot'");
    view = finder.findRequiredView(source, R.id.sendMsgLayout, "field 'sendMsgLayout'");
    target.sendMsgLayout = view;
    view = finder.findRequiredView(source, R.id.body_layout, "field 'mBodyView'");
    target.mBodyView = view;
    view = finder.findRequiredView(source, R.id.btn_expression, "field 'expressionIV'");
    target.expressionIV = (ImageView) finder.castView(view, R.id.btn_expression, "field 'expressionIV'");
    // plus_iv is looked up only to attach the send listener, with no field to hold it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.plus_iv, "method 'onSendDanmuClick'");
    view.setOnClickListener(
      new SendDanmuClickAction(this, target)
    );
  }

  /**
   * Clears the same fields that bind filled, so the activity keeps no view references afterwards;
   * the listeners set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.likeView = null;
    target.danMuView = null;
    target.tvLike = null;
    target.tvLikeCount = null;
    target.tvDanMu = null;
    target.tvDanMuCount = null;
    target.mSendEdt = null;
    target.mPanelRoot = null;
    target.sendMsgLayout = null;
    target.mBodyView = null;
    target.expressionIV = null;
  }
}
