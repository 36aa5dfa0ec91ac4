/*
 * Starts user lookups and updates for the UI layer. Each method hands the application context and
 * a new observer bound to this presenter to a service manager, and the reply comes back through
 * that observer's onNotify.
 */
package com.dordeno.camdy.presenter.user;

import android.text.TextUtils;

import com.dordeno.camdy.App;
import com.dordeno.camdy.presenter.BasePresenter;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;

import java.util.Map;

import javax.inject.Inject;

public class UserPresenter extends BasePresenter {

    @Inject
    public UserPresenter() {
    }


    public void getUserExtendInfo(String uid) {
        UserIntentMgr.getExtendInfo(App.ctx(), uid, new ExtendInfoObserver(this));
    }

    public void getUserInfo(String uid) {
        // TextUtils.isEmpty is true for both null and "", so neither starts a request;
        // getUserExtendInfo has no such check and passes any uid through.
        if (!TextUtils.isEmpty(uid))
            UserIntentMgr.getInfo(App.ctx(), uid, new UserInfoObserver(this));
    }

    public void updateUserExtendInfo(Map<String, String> ext) {
        FriendIntentMgr.updateUserExtend(App.ctx(), ext, new UserExtendObserver(this));
    }

}
