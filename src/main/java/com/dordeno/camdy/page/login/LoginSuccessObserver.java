/*
 * Finishes a login once the user-info request answers. On success it requests the extended user
 * info, starts the chat login and reports the stored code to the parent's listener; any other
 * event reports an error instead.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * 登录成功信息通知
 */
class LoginSuccessObserver implements BaseSocialObserver {
                        /**
                         * Supplies the activity whose userId is used and the listener that
                         * receives the outcome. When that listener is null, nothing is reported in
                         * either branch.
                         */
                        final UserInfoObserver parent;
                        /**
                         * Passed through unchanged to the listener's onSuccess.
                         */
                        final int successCode;

                        LoginSuccessObserver(UserInfoObserver parent, int successCode) {
                            this.parent = parent;
                            this.successCode = successCode;
                        }

                        @Override
                        public void onNotify(Context context, String action, int event, Bundle bundledata) {
                            // Event 131072 reports success; any other event reports an error to
                            // the listener.
                            if (event == 131072) {
                                // 获取用户扩展信息
                                UserIntentMgr.getExtendInfo(context, parent.activity.userId, null);

                                // The extended-info request passes a null observer, so its answer
                                // is not awaited before the chat login and the success report run.
                                IMLoginMgr.getInstance().login(null);

                                if (parent.listener != null) {
                                    parent.listener.onSuccess(successCode);
                                }
                            } else if (parent.listener != null) {
                                // The error carries no message or cause, only the fact that the
                                // request did not succeed.
                                parent.listener.onError(new Exception());
                            }
                        }
                    }
