/*
 * Forwards each IM notification to the login manager's handler as message 7, keeping only the
 * first int as arg1; nothing is sent if the handler is null.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMListener;

class LoginMgrNotifyListener
        implements IMListener
{
    final IMLoginMgr loginMgr;

    LoginMgrNotifyListener(IMLoginMgr paramIMLoginMgr)
    {
        this.loginMgr = paramIMLoginMgr;
    }

    public void onNotify(int paramInt1, int paramInt2, int paramInt3, Object paramObject)
    {
        if (this.loginMgr.handler != null) {
            this.loginMgr.handler.sendMessage(this.loginMgr.handler.obtainMessage(7, paramInt1, 0));
        }
    }
}
