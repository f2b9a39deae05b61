/*
 * Builds one IAStatus entry from the errors and messages custom code appends, then log() hands
 * that entry to the shared IAStatusLog and starts an empty one. Every method is synchronized
 * because all of them work on the same status field.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;

/**
 * The installer's CustomError service: what custom code appends is gathered into one entry of the
 * install log, which log() adds; the next messages start a new entry.
 */
public class CustomErrorImpl implements CustomError {

    /**
     * The entry being filled; log() replaces it, so it only ever holds what was added since the
     * last log().
     */
    private IAStatus status = new IAStatus("Custom Code:");

    /**
     * type is a status code of the log: 96 fatal error, 97 error, 98 warning.
     */
    public synchronized void appendError(String message, int type) {
        // The type is passed to the status unchanged, and with no range check.
        status.addStatus(message, type);
    }

    public synchronized void appendMessage(String message) {
        status.addStatus(message, IAStatus.INFO);
    }

    public synchronized void setLogDescription(String description) {
        status.setActionDescription(description);
    }

    public synchronized void log() {
        IAStatusLog.getInstance().addStatus(status);
        // A fresh entry is needed because the old object now belongs to the log; adding to it
        // would change an entry already logged.
        status = new IAStatus("Custom Code:");
    }
}
