package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMInvitationInfo;

/**
 * One invitation as InviteMessageDao stores it, with where it stands.
 */
public class InviteMessage extends IMInvitationInfo
{
    /**
     * Stored by ordinal: new constants go at the end.
     */
    public enum InviteMesageStatus
    {
        /** invited by the other account */
        BEINVITEED,
        /** the other account agreed to my invitation */
        BEAGREED,
        /** the other account refused my invitation */
        BEREFUSED,
        /** I agreed */
        AGREED,
        /** I refused */
        REFUSED,
        /** the other account applied to join my group */
        BEAPPLYED
    }

    private InviteMesageStatus status;

    public InviteMesageStatus getStatus()
    {
        return status;
    }

    public void setStatus(InviteMesageStatus status)
    {
        this.status = status;
    }
}
