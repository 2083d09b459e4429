/*
 * Sends CONFIRM_NOTIFICATIONS for a set of notification ids and returns the store's request id so
 * its RESPONSE_CODE can be matched.
 */
package com.valvirio.demonsgp.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.valvirio.demonsgp.billing.BillingRequest;
import com.valvirio.demonsgp.billing.BillingService;

/**
 * Tells the store the purchases behind these notification ids were handled.
 */
public final class ConfirmNotifications extends BillingRequest {
    private final String[] notifyIds;

    public ConfirmNotifications(BillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected long run() throws RemoteException {
        Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        // -1 when the response has no REQUEST_ID, and then nothing is registered.
        return BillingService.sendRequest(request).getLong("REQUEST_ID", -1);
    }
}
