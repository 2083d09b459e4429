/*
 * Holds the arguments of one purchase state change in final fields, so the task runs with the
 * values it was made with, whatever the poster does afterwards.
 */
package com.valvirio.demonsgp.billing;

/**
 * Posted by PurchaseObserver.postPurchaseStateChange; runs onPurchaseStateChange on the handler's
 * thread. purchaseTime is kept but not passed on.
 */
final class PurchaseStateChangeTask implements Runnable {
    private final PurchaseObserver observer;
    private final PurchaseState purchaseState;
    private final String itemId;
    private final long purchaseTime;
    private final String developerPayload;

    PurchaseStateChangeTask(PurchaseObserver observer, PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
        this.observer = observer;
        this.purchaseState = purchaseState;
        this.itemId = itemId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void run() {
        observer.onPurchaseStateChange(purchaseState, itemId, developerPayload);
    }
}
