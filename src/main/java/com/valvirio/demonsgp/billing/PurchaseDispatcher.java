/*
 * Static relay from the billing requests to the game's purchase observer. Every method
 * dereferences observer, so register must run before any store answer arrives, or a
 * NullPointerException follows.
 */
package com.valvirio.demonsgp.billing;

import android.app.PendingIntent;
import android.content.Intent;

import com.valvirio.demonsgp.billing.request.RequestPurchase;

/**
 * Holds the one registered PurchaseObserver, as a static field, and hands it what the store
 * answers. A later registration replaces the earlier one.
 */
public final class PurchaseDispatcher {
    /**
     * Static, so it outlives the activity that registered it; each DemonGame.onCreate replaces it.
     */
    private static PurchaseObserver observer;

    public static void register(PurchaseObserver purchaseObserver) {
        observer = purchaseObserver;
    }

    public static void billingSupported(boolean supported) {
        observer.onBillingSupported(supported);
    }

    public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
        // The intent is whatever the caller built; RequestPurchase passes an empty one.
        observer.startBuyPageActivity(pendingIntent, intent);
    }

    public static void requestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
        observer.onRequestPurchaseResponse(request, responseCode);
    }

    public static void purchaseStateChanged(PurchaseState purchaseState, String productId, long purchaseTime, String developerPayload) {
        observer.postPurchaseStateChange(purchaseState, productId, purchaseTime, developerPayload);
    }
}
