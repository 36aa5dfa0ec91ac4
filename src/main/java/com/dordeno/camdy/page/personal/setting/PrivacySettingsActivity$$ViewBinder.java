/*
 * ButterKnife binder for PrivacySettingsActivity. bind resolves eleven views from the source (the
 * toolbar, three radio groups and seven radio buttons), checks each with findRequiredView and
 * casts it into the matching target field. unbind nulls the same eleven fields. It attaches no
 * listeners, because the activity installs its radio-group listeners in initView.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;

public class PrivacySettingsActivity$$ViewBinder<T extends PrivacySettingsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each pair first requires the view to exist and fails with the quoted field name when the
		// layout lacks that id. castView then converts the view to the field's declared type and
		// reports the same name if the cast fails.
		view = finder.findRequiredView(source, R.id.toolbar_setting, "field 'mToolBar'");
		target.mToolBar = finder.castView(view, R.id.toolbar_setting, "field 'mToolBar'");
		view = finder.findRequiredView(source, R.id.btn_setting_chat_one, "field 'btnChatOne'");
		target.btnChatOne = finder.castView(view, R.id.btn_setting_chat_one, "field 'btnChatOne'");
		view = finder.findRequiredView(source, R.id.btn_setting_chat_two, "field 'btnChatTwo'");
		target.btnChatTwo = finder.castView(view, R.id.btn_setting_chat_two, "field 'btnChatTwo'");
		view = finder.findRequiredView(source, R.id.btn_setting_friend_one, "field 'btnFriendOne'");
		target.btnFriendOne = finder.castView(view, R.id.btn_setting_friend_one, "field 'btnFriendOne'");
		view = finder.findRequiredView(source, R.id.btn_setting_friend_two, "field 'btnFriendTwo'");
		target.btnFriendTwo = finder.castView(view, R.id.btn_setting_friend_two, "field 'btnFriendTwo'");
		view = finder.findRequiredView(source, R.id.btn_setting_permission_one, "field 'btnPermissionOne'");
		target.btnPermissionOne = finder.castView(view, R.id.btn_setting_permission_one, "field 'btnPermissionOne'");
		view = finder.findRequiredView(source, R.id.btn_setting_permission_two, "field 'btnPermissionTwo'");
		target.btnPermissionTwo = finder.castView(view, R.id.btn_setting_permission_two, "field 'btnPermissionTwo'");
		view = finder.findRequiredView(source, R.id.btn_setting_permission_three, "field 'btnPermissionThree'");
		target.btnPermissionThree = finder.castView(view, R.id.btn_setting_permission_three, "field 'btnPermissionThree'");
		// These three groups hold the chat, friend and permission choices, and
		// PrivacySettingsActivity turns their check changes into update requests.
		view = finder.findRequiredView(source, R.id.layout_setting_chat, "field 'mLayoutChat'");
		target.mLayoutChat = finder.castView(view, R.id.layout_setting_chat, "field 'mLayoutChat'");
		view = finder.findRequiredView(source, R.id.layout_setting_friend, "field 'mLayoutFriend'");
		target.mLayoutFriend = finder.castView(view, R.id.layout_setting_friend, "field 'mLayoutFriend'");
		view = finder.findRequiredView(source, R.id.layout_setting_permission, "field 'mLayoutPermission'");
		target.mLayoutPermission = finder.castView(view, R.id.layout_setting_permission, "field 'mLayoutPermission'");
	}


	@Override
	public void unbind(T target) {
		// Clearing every bound reference lets the views be released once the target is done with
		// them; the fields read null afterwards.
		target.mToolBar = null;
		target.btnChatOne = null;
		target.btnChatTwo = null;
		target.btnFriendOne = null;
		target.btnFriendTwo = null;
		target.btnPermissionOne = null;
		target.btnPermissionTwo = null;
		target.btnPermissionThree = null;
		target.mLayoutChat = null;
		target.mLayoutFriend = null;
		target.mLayoutPermission = null;
	}
}
