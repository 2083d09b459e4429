/*
 * Plain holder whose package-private final fields are set once by verifyPurchase and read in
 * place, so it needs no getters. purchaseState is already mapped to the enum, so unknown store
 * values arrive as CANCELED.
 */
package com.valvirio.demonsgp.billing;

/**
 * One order out of signed data whose signature and nonce were checked.
 */
final class VerifiedPurchase {
    final PurchaseState purchaseState;
    final String notificationId;
    final String productId;
    final String orderId;
    final long purchaseTime;
    final String developerPayload;

    VerifiedPurchase(PurchaseState purchaseState, String notificationId, String productId, String orderId, long purchaseTime, String developerPayload) {
        this.purchaseState = purchaseState;
        this.notificationId = notificationId;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }
}
