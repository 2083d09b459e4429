/*
 * Asks the store to buy one product. If the answer holds a buy-page PendingIntent it is passed to
 * the observer and the store's request id is returned, so the later RESPONSE_CODE comes back
 * through responseCodeReceived to onRequestPurchaseResponse.
 */
package com.valvirio.demonsgp.billing.request;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.valvirio.demonsgp.billing.BillingRequest;
import com.valvirio.demonsgp.billing.BillingService;
import com.valvirio.demonsgp.billing.PurchaseDispatcher;
import com.valvirio.demonsgp.billing.ResponseCode;

/**
 * Buys productId. The store's buy page is launched through the observer; the store's later
 * RESPONSE_CODE for this request goes to onRequestPurchaseResponse.
 */
public final class RequestPurchase extends BillingRequest {
    /**
     * Public so the observer can tell which product an answer is for.
     */
    public final String productId;

    public RequestPurchase(BillingService service, String productId) {
        super(service, -1);
        this.productId = productId;
    }

    @Override
    protected long run() throws RemoteException {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", productId);
        Bundle response = BillingService.sendRequest(request);
        // The buy page comes back as a parcelable under PURCHASE_INTENT.
        PendingIntent pendingIntent = (PendingIntent)response.getParcelable("PURCHASE_INTENT");
        if (pendingIntent == null) {
            // No buy page: there is nothing to wait for.
            return -1;
        }
        PurchaseDispatcher.buyPageIntentResponse(pendingIntent, new Intent());
        // -1 when REQUEST_ID is missing, and then no response code is routed back.
        return response.getLong("REQUEST_ID", -1);
    }

    @Override
    protected void responseCodeReceived(ResponseCode responseCode) {
        // Passes this request along, so the observer can read productId.
        PurchaseDispatcher.requestPurchaseResponse(this, responseCode);
    }
}
