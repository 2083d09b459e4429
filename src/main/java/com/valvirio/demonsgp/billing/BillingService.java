/*
 * Service that talks to the market billing service through a bound IMarketBillingService. Queued
 * requests in pendingRequests run in order once onServiceConnected fires. A request that cannot
 * run triggers a rebind and stays queued. Results come back as intents through onStart.
 * RESPONSE_CODE intents are matched by request id against pendingCallbacks. PURCHASE_STATE_CHANGED
 * intents are verified, sent to PurchaseDispatcher, and their notification ids are confirmed. The
 * connection and both request tables are static, so every instance shares them.
 */
package com.valvirio.demonsgp.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.valvirio.demonsgp.billing.request.CheckBillingSupported;
import com.valvirio.demonsgp.billing.request.ConfirmNotifications;
import com.valvirio.demonsgp.billing.request.GetPurchaseInformation;
import com.valvirio.demonsgp.billing.request.RequestPurchase;
import com.valvirio.demonsgp.billing.support.BillingLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
    /**
     * Null means not connected. It is set in onServiceConnected and cleared by disconnect or
     * onServiceDisconnected.
     */
    private static IMarketBillingService marketService;
    /**
     * FIFO queue whose head is only peeked. It is removed only after it runs, so a failed head is
     * retried first on the next connection.
     */
    static LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
    /**
     * Maps request ids to the request waiting for a response code. Each id is removed when its
     * RESPONSE_CODE intent arrives.
     */
    private static HashMap<Long, BillingRequest> pendingCallbacks = new HashMap<Long, BillingRequest>();

    /**
     * Needs an active connection, since it calls the static marketService directly. Check
     * isConnected first.
     */
    public static Bundle sendRequest(Bundle bundle) throws RemoteException {
        return marketService.sendBillingRequest(bundle);
    }

    /**
     * A null result from verification stops here, so nothing is sent on or confirmed. Every
     * verified purchase is sent on, even one without a notification id. The ids that were
     * collected are then confirmed together in one request.
     */
    private void handlePurchaseStateChanged(int startId, String signedData, String signature) {
        BillingLog.log("BillingService", "PurchaseStateChanged");
        ArrayList purchases = PurchaseVerifier.verifyPurchase(signedData, signature);
        if (purchases == null) {
            BillingLog.log("BillingService", "  purchases is null.");
            return;
        }
        ArrayList<String> purchaseIdList = new ArrayList<String>();
        for (Iterator it = purchases.iterator(); it.hasNext();) {
            VerifiedPurchase verifiedPurchase = (VerifiedPurchase)it.next();
            BillingLog.log("BillingService", "  for VerifiedPurchase");
            if (verifiedPurchase.notificationId != null) {
                BillingLog.log("BillingService", "  vp.notificationId != null.");
                purchaseIdList.add(verifiedPurchase.notificationId);
            }
            PurchaseDispatcher.purchaseStateChanged(verifiedPurchase.purchaseState, verifiedPurchase.productId,
                    verifiedPurchase.purchaseTime, verifiedPurchase.developerPayload);
        }
        if (!purchaseIdList.isEmpty()) {
            BillingLog.log("BillingService", "  !notifyList.isEmpty()");
            confirmNotifications(startId, purchaseIdList.toArray(new String[purchaseIdList.size()]));
        }
    }

    public static void registerCallback(Long requestId, BillingRequest callback) {
        pendingCallbacks.put(requestId, callback);
    }

    private boolean confirmNotifications(int startId, String[] notifyIds) {
        return new ConfirmNotifications(this, startId, notifyIds).runRequest();
    }

    public static boolean isConnected() {
        return marketService != null;
    }

    public static void disconnect() {
        marketService = null;
    }

    /**
     * Gives this instance a base Context through the protected attachBaseContext. bindService and
     * the other Context calls here depend on it.
     */
    public final void attachContext(Context ctx) { this.attachBaseContext(ctx); }

    public final boolean checkBillingSupported() {
        return new CheckBillingSupported(this).runRequest();
    }

    public final boolean requestPurchase(String itemId) {
        return new RequestPurchase(this, itemId).runRequest();
    }

    /**
     * True only means the bind was accepted. The connection itself arrives later in
     * onServiceConnected. A SecurityException is logged and gives false.
     */
    public final boolean bindToMarketService() {
        BillingLog.log("BillingService", "BindToMarketBillingService");
        try {
            if (this.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND"), this, Context.BIND_AUTO_CREATE)) {
                BillingLog.log("BillingService", "  Bind OK");
                return true;
            } else {
                BillingLog.log("BillingService", "  Bind NG");
                return false;
            }
        } catch (SecurityException e) {
            BillingLog.log("BillingService", "SecurityException: " + e);
        }
        return false;
    }

    public final void unbindFromMarketService() {
        BillingLog.log("BillingService", "unbind");
        try {
            // unbindService throws IllegalArgumentException when not bound, and that case is
            // ignored.
            this.unbindService(this);
        } catch (IllegalArgumentException e) {}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        BillingLog.log("BillingService", "onServiceConnected");
        marketService = IMarketBillingService.Stub.asInterface(iBinder);
        BillingLog.log("BillingService", "RunPendingRequests");
        // Tracks the highest start id among requests that ran. For requests with start ids 3 and
        // 5, stopSelf(5) is called. If none ran, it stays -1 and the service keeps running.
        int maxStartId = -1;
        for(;;) {
            BillingRequest request = pendingRequests.peek();
            if (request == null) {
                if (maxStartId >= 0) {
                    BillingLog.log("BillingService", "  stopping service, startId: " + maxStartId);
                    this.stopSelf(maxStartId);
                }
                return;
            }
            if (request.runIfConnected()) {
                pendingRequests.remove();
                if (maxStartId < request.getStartId() ) maxStartId = request.getStartId();
            } else {
                // The request that failed and all later ones stay queued, and the queue runs again
                // when the rebind connects.
                bindToMarketService();
                return;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        BillingLog.log("BillingService", "onServiceDisconnected");
        marketService = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Dispatches on the intent action. Any other action, or a null intent, does nothing.
        if (intent != null) {
           String action = intent.getAction();
           BillingLog.log("BillingService", "HandleCommand action=" + action);
           if ("com.valvirio.demonsgp.billing.CONFIRM_NOTIFICATION".equals(action)) {
               confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
           } else if ("com.valvirio.demonsgp.billing.GET_PURCHASE_INFORMATION".equals(action)) {
               new GetPurchaseInformation(this, startId, new String[] {intent.getStringExtra("notification_id")}).runRequest();
           } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
               handlePurchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
            }
           else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
               long requestId = intent.getLongExtra("request_id", -1L);
               // A missing response_code extra defaults to RESULT_ERROR's ordinal, so the request
               // is treated as an error.
               ResponseCode responseCode = ResponseCode.valueOf(intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal()));
               BillingLog.log("BillingService", "CheckResponseCode");
               BillingRequest callback = pendingCallbacks.get(requestId);
               if (callback != null) {
                   BillingLog.log("BillingService", "  " + callback.getClass().getName() + " : responsCode=" + responseCode);
                   callback.responseCodeReceived(responseCode);
                }
               // The id is removed whether or not a request matched, so a repeated response for
               // the same id reaches no callback.
               pendingCallbacks.remove(requestId);
           }
       }
     }
 }
