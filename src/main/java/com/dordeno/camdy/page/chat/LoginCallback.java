/*
 * Translates the outcome of an IM login call into handler messages for the login manager: message
 * 4 on success, or message 6 with the error text as obj on failure.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMCallback;

class LoginCallback
        implements IMCallback
{
    final IMLoginMgr loginMgr;

    LoginCallback(IMLoginMgr paramIMLoginMgr)
    {
        this.loginMgr = paramIMLoginMgr;
    }

    public void onError(int paramInt, String paramString)
    {
        // When the handler is null, the result is dropped without notice.
        if (this.loginMgr.handler != null) {
            this.loginMgr.handler.sendMessage(this.loginMgr.handler.obtainMessage(6, paramString));
        }
    }

    public void onProgress(int paramInt, String paramString) {}

    public void onSuccess()
    {
        if (this.loginMgr.handler != null) {
            this.loginMgr.handler.sendEmptyMessage(4);
        }
    }
}
