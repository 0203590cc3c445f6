/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no public Maven repository serves.
 * It reaches no consent server and can show no consent form: consent is kept on the device
 * (SharedPreferences), a device outside the EEA needs none, and where consent is required it stays
 * ungiven, so ads are not requested. Only the members the app calls are here.
 */
package com.google.android.ump;

public class FormError {
    public static final class ErrorCode {
        public static final int INTERNAL_ERROR = 1;
        public static final int INVALID_OPERATION = 3;

        private ErrorCode() {
        }
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
