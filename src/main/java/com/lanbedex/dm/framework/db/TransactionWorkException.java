/*
 * Unchecked wrapper that Transaction's default onException handlers throw around work failures.
 */
package com.lanbedex.dm.framework.db;

public final class TransactionWorkException extends RuntimeException {
    private static final long serialVersionUID = 2416429073512653162L;

    public TransactionWorkException(Exception e) {
        super(e);
    }
}
