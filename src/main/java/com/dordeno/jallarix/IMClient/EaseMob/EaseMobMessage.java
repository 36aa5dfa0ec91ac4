/*
 * Wraps one SDK EMMessage as an IMMessage, translating its status and type enums into the
 * IMMessage constants and passing time and sender through.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMMessage;
import com.dordeno.jallarix.im.IMMessageBody;
import com.easemob.chat.EMMessage;

/**
 * IMMessage over one EaseMob message. Status and body are read from it on each call, so they follow
 * a send or a download in progress.
 */
class EaseMobMessage extends IMMessage
{
    final EaseMob outer;
    final EMMessage message;

    EaseMobMessage(EaseMob outer, EMMessage message)
    {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public long getTime()
    {
        return message.getMsgTime();
    }

    @Override
    public int getStatus()
    {
        switch (message.getStatus())
        {
            case SUCCESS:
                return STATUS_SUCCESS;
            case FAIL:
                return STATUS_FAIL;
            case INPROGRESS:
                return STATUS_INPROGRESS;
            default:
                // Any SDK status besides success, fail and in progress, such as a message still
                // being created, reads as STATUS_CREATE.
                return STATUS_CREATE;
        }
    }

    @Override
    public String getFrom()
    {
        return message.getFrom();
    }

    @Override
    public int getBodyType()
    {
        switch (message.getType())
        {
            case IMAGE:
                return BODY_IMAGE;
            case VIDEO:
                return BODY_VIDEO;
            case LOCATION:
                return BODY_LOCATION;
            case VOICE:
                return BODY_VOICE;
            case FILE:
                return BODY_FILE;
            default:
                // TXT and any type not listed fall back to BODY_TEXT.
                return BODY_TEXT;
        }
    }

    @Override
    public IMMessageBody getBody()
    {
        // A new CloudOperationHolder over this wrapper on every call.
        return new CloudOperationHolder(this);
    }
}
