/*
 * Turns each IM notification into message 3 on the contact manager's handler, carrying the
 * notification's first int as arg1.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.im.IMListener;

class ContactMgrNotifyListener
        implements IMListener
{
    final IMContactMgr contactMgr;

    ContactMgrNotifyListener(IMContactMgr paramiMContactMgr)
    {
        this.contactMgr = paramiMContactMgr;
    }

    public void onNotify(int paramInt1, int paramInt2, int paramInt3, Object paramObject)
    {
        LogUtils.i("chatdev", "===================onNotify");
        // There is no null check here, so the handler must be set before any notification comes.
        this.contactMgr.handler.sendMessage(this.contactMgr.handler.obtainMessage(3, paramInt1, 0));
    }
}
