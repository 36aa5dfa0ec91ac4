package com.dordeno.camdy.page.personal.friend;

/**
 * IgnoreRequestObserver
 *
 * @description 忽略好友请求响应器: the same refresh as NewFriendRefreshObserver, which it is
 */

class IgnoreRequestObserver extends NewFriendRefreshObserver {

    IgnoreRequestObserver(NewFriendItemClickListener page) {
        super(page);
    }
}
