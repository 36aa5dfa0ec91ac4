// Stands in for the EaseMob IM SDK (not available): an IM operation asked for while no account is logged in.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {
    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
