/*
 * Maps the store's numeric response codes to an enum by position.
 */
package com.valvirio.demonsgp.billing;

/**
 * The store's response codes, by ordinal. Codes it does not know become RESULT_ERROR.
 */
public enum ResponseCode {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_ERROR;

    /**
     * Example: 1 gives RESULT_USER_CANCELED, 7 or -1 RESULT_ERROR.
     */
    public static ResponseCode valueOf(int index) {
        ResponseCode[] values = values();
        if (index < 0 || index >= values.length) {
            return RESULT_ERROR;
        }
        return values[index];
    }
}
