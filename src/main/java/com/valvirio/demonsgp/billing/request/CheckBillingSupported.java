/*
 * Asks the store whether billing works and reports yes or no to the observer straight from run,
 * returning -1 so no RESPONSE_CODE is waited for.
 */
package com.valvirio.demonsgp.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.valvirio.demonsgp.billing.BillingRequest;
import com.valvirio.demonsgp.billing.BillingService;
import com.valvirio.demonsgp.billing.PurchaseDispatcher;
import com.valvirio.demonsgp.billing.ResponseCode;

/**
 * Asks whether the store supports billing; the answer comes back at once and goes to the
 * observer's onBillingSupported.
 */
public final class CheckBillingSupported extends BillingRequest {
    public CheckBillingSupported(BillingService service) {
        super(service, -1);
    }

    @Override
    protected long run() throws RemoteException {
        Bundle response = BillingService.sendRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
        // Only RESULT_OK, ordinal 0, counts as supported; any other code reports false.
        PurchaseDispatcher.billingSupported(response.getInt("RESPONSE_CODE") == ResponseCode.RESULT_OK.ordinal());
        return -1;
    }
}
