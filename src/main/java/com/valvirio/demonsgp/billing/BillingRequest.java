/*
 * Base of the store requests. A subclass builds and sends its bundle in run; the base decides
 * whether to run now or queue, and registers the returned request id so the store's later
 * RESPONSE_CODE reaches responseCodeReceived. makeRequestBundle gives every request the same three
 * keys.
 */
package com.valvirio.demonsgp.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.valvirio.demonsgp.billing.support.BillingLog;

/**
 * One request to the store. It runs at once when the store is connected; otherwise it waits in
 * BillingService.pendingRequests until the connection made by bindToMarketService drains them.
 */
public abstract class BillingRequest {
    protected final BillingService service;
    /**
     * The service start id this request belongs to; CheckBillingSupported and RequestPurchase pass
     * -1.
     */
    private final int startId;

    public BillingRequest(BillingService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    public final int getStartId() {
        return startId;
    }

    /**
     * false only when the store is not connected and binding fails; true means sent or queued, not
     * that it succeeded.
     */
    public final boolean runRequest() {
        if (runIfConnected()) {
            return true;
        }
        // The request is queued only once binding starts; a failed bind drops it.
        if (service.bindToMarketService()) {
            BillingService.pendingRequests.add(this);
            return true;
        }
        return false;
    }

    /**
     * A request id of zero or more is registered, so the store's later RESPONSE_CODE finds this
     * request. A RemoteException drops the connection and the request is not sent.
     */
    public final boolean runIfConnected() {
        if (BillingService.isConnected()) {
            try {
                long requestId = run();
                // A negative id, such as -1 from CheckBillingSupported, means run dealt with the
                // answer itself, so nothing is registered.
                if (requestId >= 0) {
                    BillingService.registerCallback(requestId, this);
                }
                return true;
            } catch (RemoteException e) {
                BillingLog.log("BillingRequest", "RemoteException: " + e);
                // Returning false then makes runRequest bind and queue the request.
                BillingService.disconnect();
            }
        }
        return false;
    }

    protected final Bundle makeRequestBundle(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("BILLING_REQUEST", method);
        // Every request states API version 1.
        bundle.putInt("API_VERSION", 1);
        bundle.putString("PACKAGE_NAME", service.getPackageName());
        return bundle;
    }

    /**
     * Returns the store's request id, or -1 when no answer is to be waited for.
     */
    protected abstract long run() throws RemoteException;

    /**
     * Does nothing by default; RequestPurchase overrides it.
     */
    protected void responseCodeReceived(ResponseCode responseCode) {
    }
}
