/*
 * Reports whether the EaseMob SDK can serve a client type. It returns true only for
 * IMCLIENT_TYPE_EASEMOB when EMChat.getInstance() returns non-null, and any Throwable, linkage
 * errors included, yields false.
 */
package com.dordeno.jallarix.IMClient;

import com.easemob.chat.EMChat;

class EaseMobAvailability
{
    public static boolean isAvailable(int type)
    {
        boolean available = false;

        if (type == IMClient.IMCLIENT_TYPE_EASEMOB)
        {
            try
            {
                if (EMChat.getInstance() != null)
                {
                    available = true;
                }
            } catch (Throwable ignore)
            {
            }
        }

        return available;
    }
}
