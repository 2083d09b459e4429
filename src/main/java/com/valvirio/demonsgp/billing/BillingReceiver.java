/*
 * Forwards the store's billing broadcasts to BillingService as service intents, so the work
 * happens in the service rather than in the receiver.
 */
package com.valvirio.demonsgp.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvirio.demonsgp.billing.support.BillingLog;

/**
 * Hands the store's broadcasts to BillingService. RESPONSE_CODE and PURCHASE_STATE_CHANGED go on
 * as they came; IN_APP_NOTIFY becomes a GET_PURCHASE_INFORMATION for its notification id.
 */
public class BillingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BillingLog.log("BillingReceiver", "onReceive action=" + action);
        // Only the notification id is carried over; the new intent names GET_PURCHASE_INFORMATION
        // as its action.
        if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            Intent service = new Intent("com.valvirio.demonsgp.billing.GET_PURCHASE_INFORMATION");
            service.setClass(context, BillingService.class);
            service.putExtra("notification_id", intent.getStringExtra("notification_id"));
            context.startService(service);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)
                || "com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            // A copy of the whole intent, action and extras unchanged, is retargeted at
            // BillingService by setClass; all other actions are ignored.
            context.startService(new Intent(intent).setClass(context, BillingService.class));
        }
    }
}
