/*
 * ButterKnife binder for NetworkEditor. bind looks up both toggle switches in the source, stores
 * them in the target's fields and attaches a check-change listener built from this binder and the
 * target. unbind clears the two fields.
 */
package com.dordeno.camdy.page.personal.setting;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dordeno.camdy.R;

public class NetworkEditor$$ViewBinder<T extends NetworkEditor> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the layout lacks this id, and its error names the field and
		// method given in the description string.
		view = finder.findRequiredView(source, R.id.upload_switch, "field 'mUploadSwitch' and method 'OnUploadSwitchChanged'");
		target.mUploadSwitch = finder.castView(view, R.id.upload_switch, "field 'mUploadSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new NetworkUploadSwitchListener(this,target));
		view = finder.findRequiredView(source, R.id.play_switch, "field 'mPlaySwitch' and method 'OnPlaySwitchChanged'");
		target.mPlaySwitch = finder.castView(view, R.id.play_switch, "field 'mPlaySwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new NetworkPlaySwitchListener(this,target));
	}


	@Override
	public void unbind(T target) {
		target.mUploadSwitch = null;

		target.mPlaySwitch = null;
	}
}
