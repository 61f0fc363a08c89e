/*
 * Carries an integer result code with an optional message. getMessage returns this class's own
 * message field, not the one kept by Exception.
 */
package com.belnenex.api.utils;

import android.text.TextUtils;
import android.util.Log;

public class BelneNexException extends Exception {
    private int code;
    private String message;

    public BelneNexException(int code) {
        this.code = code;
    }

    public BelneNexException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Wraps any exception as CODE_EXCEPTION, with its full stack trace as the message.
     */
    public BelneNexException(Exception e) {
        this.code = Constants.CODE_EXCEPTION;
        this.message = Log.getStackTraceString(e);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // A null or empty message prints only the code, e.g. "BelneNexException <-201>".
        return TextUtils.isEmpty(message) ?
                "BelneNexException <" + code + ">" : "BelneNexException <" + code + " - " + message + ">";
    }

}
