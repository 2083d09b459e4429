/*
 * Maps the store's numeric purchase state to an enum by position.
 */
package com.valvirio.demonsgp.billing;

/**
 * The store's purchase states, by ordinal. States it does not know become CANCELED.
 */
public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED;

    /**
     * Example: 0 gives PURCHASED, 2 REFUNDED, 3 or -1 CANCELED.
     */
    public static PurchaseState valueOf(int index) {
        PurchaseState[] values = values();
        if (index < 0 || index >= values.length) {
            return CANCELED;
        }
        return values[index];
    }
}
