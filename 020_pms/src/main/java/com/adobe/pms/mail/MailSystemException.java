/*
 * Checked exception that carries only a text message.
 */
package com.adobe.pms.mail;

public class MailSystemException extends Exception {

    private static final long serialVersionUID = 1L;

    public MailSystemException(String message) {
        super(message);
    }

}
