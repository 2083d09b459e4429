/*
 * Passed to the engine by ordinal, so the order OK, CANCEL, ERROR gives 0, 1, 2.
 */
package com.valvirio.demonsgp;

/**
 * Outcome of the last purchase; DemonGame.purchaseResult is null while one is pending.
 */
public enum PurchaseResult {
    OK,
    CANCEL,
    ERROR
}
