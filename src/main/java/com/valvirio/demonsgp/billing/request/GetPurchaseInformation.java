/*
 * Sends GET_PURCHASE_INFORMATION with a fresh nonce and the notification ids, and returns the
 * store's request id for matching its RESPONSE_CODE.
 */
package com.valvirio.demonsgp.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.valvirio.demonsgp.billing.BillingRequest;
import com.valvirio.demonsgp.billing.BillingService;
import com.valvirio.demonsgp.billing.PurchaseVerifier;

/**
 * Asks the store for the purchases behind notification ids. They arrive later as
 * PURCHASE_STATE_CHANGED, signed, with the nonce sent here.
 */
public final class GetPurchaseInformation extends BillingRequest {
    private final String[] notifyIds;

    public GetPurchaseInformation(BillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected long run() throws RemoteException {
        Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
        // A new nonce is made and remembered on every send; service serves as the context
        // PurchaseVerifier keeps for reading the key later.
        request.putLong("NONCE", PurchaseVerifier.generateNonce(service));
        request.putStringArray("NOTIFY_IDS", notifyIds);
        return BillingService.sendRequest(request).getLong("REQUEST_ID", -1);
    }
}
