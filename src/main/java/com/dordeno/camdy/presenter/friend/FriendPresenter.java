/*
 * Starts friend-message and barrage requests through FriendIntentMgr and BarrageIntentMgr with the
 * application context. Each call attaches a new observer bound to this presenter, which turns the
 * asynchronous response into an EventBus event via BasePresenter.post. The presenter keeps no
 * request state, so its methods can be called in any order.
 */
package com.dordeno.camdy.presenter.friend;

import com.dordeno.camdy.App;
import com.dordeno.camdy.presenter.BasePresenter;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentMgr;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.jallarix.studio.UserInfoMgr;

import javax.inject.Inject;

public class FriendPresenter extends BasePresenter {

    @Inject
    public FriendPresenter() {

    }

    public void requestFriendNewMsgCount() {
        // Without a registered account no request is sent and no event follows.
        if (UserInfoMgr.getInstance().isAccountRegister(App.ctx())) {
            FriendIntentMgr.getFriendNewMsgCount(App.ctx(), new FriendNewMsgCountObserver(this));
        }
    }

    public void requestFriendTimeLine(String page) {
        // This asks for the friend like-message list, and its observer posts nothing back.
        FriendIntentMgr.getFriendLikeMsgList(App.ctx(), page, new FriendLikeMsgObserver(this));
    }

    public void requestFriendReplyMsgList(String page) {
        FriendIntentMgr.getFriendReplyMsgList(App.ctx(), page, new FriendReplyMsgObserver(this));
    }

    public void requestFriendCommentMsgList(String page) {
        FriendIntentMgr.getFriendCommentMsgList(App.ctx(), page, new FriendCommentMsgObserver(this));
    }

    public void addBarrage(String ffid, String strContent, String refer, String position) {
        BarrageIntentMgr.addBarrage(App.ctx(), ffid, strContent, refer, position, new AddBarrageObserver(this));
    }

}
