// Stands in for the EaseMob IM SDK (not available): an IM operation the server refused.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
