// Stands in for the store's billing service (the market app's MarketBillingService, old in-app billing API):
// answers sendBillingRequest locally; a buy ends user-cancelled (unpaid) unless a test calls setPaid(true).
// DeviceContext stands in for a device that lets the store's implicit bind intent through.
package com.valvirio.demonsgp.billing;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IMarketBillingService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;

public class StoreStandIn extends IMarketBillingService.Stub {
    public final List<Bundle> requests = new ArrayList<>();
    private final Application app;
    private boolean paid;
    private long nextRequestId = 1;

    // BillingService binds with the action alone, which Robolectric refuses as an implicit intent.
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class DeviceContext extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent intent) {
            if (!"com.android.vending.billing.MarketBillingService.BIND".equals(intent.getAction())) {
                super.validateServiceIntent(intent);
            }
        }
    }

    private StoreStandIn(Application app) {
        this.app = app;
    }

    public static StoreStandIn install(Application app) {
        StoreStandIn store = new StoreStandIn(app);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND"),
                new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), store);
        return store;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        requests.add(request);
        long requestId = nextRequestId++;
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 0);
        response.putLong("REQUEST_ID", requestId);
        if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(app, 0,
                    new Intent("com.android.vending.billing.BUY").putExtra("ITEM_ID", request.getString("ITEM_ID")),
                    PendingIntent.FLAG_IMMUTABLE));
            // The buy page is left at once: the store then sends the buy's RESPONSE_CODE to the app.
            Intent result = new Intent("com.android.vending.billing.RESPONSE_CODE").setClass(app, BillingService.class)
                    .putExtra("request_id", requestId).putExtra("response_code", paid ? 0 : 1);
            new Handler(Looper.getMainLooper()).post(() -> Robolectric.buildService(BillingService.class, result).create().startCommand(0, 1));
        }
        return response;
    }
}
