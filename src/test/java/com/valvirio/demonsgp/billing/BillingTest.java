package com.valvirio.demonsgp.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.beldaRa.UE3.ShadowUE3JavaApp;
import com.valvirio.demonsgp.DemonGame;
import com.valvirio.demonsgp.PurchaseResult;
import com.valvirio.demonsgp.billing.request.RequestPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreStandIn.DeviceContext.class)
public class BillingTest {
    private StoreStandIn store;
    private DemonGame game;

    @Before
    public void setUp() {
        // pendingRequests and the connection are static and outlive a test, so each test starts
        // from no connection.
        BillingService.disconnect();
        ShadowUE3JavaApp.reset();
        Application app = RuntimeEnvironment.getApplication();
        // A device's package always carries a signature, which the licence library reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
        store = StoreStandIn.install(app);
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // DemonGame's start-up work runs here, before any test body.
        game = Robolectric.buildActivity(DemonGame.class).setup().get();
    }

    private void idle() {
        // Runs every task posted to the main looper so far; handler posts from the billing code
        // run nowhere else.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The store's broadcast, through BillingReceiver, to a BillingService the system starts.
    private void broadcast(Intent intent) {
        // Cleared first so that getNextStartedService returns the service this broadcast started,
        // not one left from an earlier call.
        shadowOf(game.getApplication()).clearStartedServices();
        new BillingReceiver().onReceive(game.getApplication(), intent);
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and startId 1, delivering the started intent to
        // BillingService the way the system would.
        Robolectric.buildService(BillingService.class, started).create().startCommand(0, 1);
    }

    /**
     * request_id is a long extra; an id that no pending request carries, such as 99, is dropped,
     * as the last test expects.
     */
    private Intent responseCode(long requestId, int code) {
        return new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", requestId).putExtra("response_code", code);
    }

    @Test
    public void unpaidBuyIsCancelledAndErrorCodeIsError() {
        // Disconnected again, so the buy must wait for a connection: pendingRequests holds it
        // (size 1) until idle() lets the connection deliver it and empties the queue.
        BillingService.disconnect();
        game.JavaCallback_RequestPurchase(2);
        assertEquals(1, BillingService.pendingRequests.size());
        idle();
        assertTrue(BillingService.pendingRequests.isEmpty());
        // Kind 2 is sent to the store as product demonsfullgp_item03.
        assertEquals("demonsfullgp_item03", store.requests.get(1).getString("ITEM_ID"));
        // A non-null IntentSender request shows the activity launched what the store returned.
        assertNotNull(shadowOf(game).getLastIntentSenderRequest());
        assertEquals(PurchaseResult.CANCEL, game.purchaseResult);

        BillingService service = Robolectric.buildService(BillingService.class).create().get();
        game.JavaCallback_RequestPurchase(0);
        // onStart is called directly, without startCommand, so response code 6 for request id 3 is
        // handled synchronously and ERROR can be checked at once.
        service.onStart(responseCode(3, 6), 1); // comes before the store's own answer
        assertEquals(PurchaseResult.ERROR, game.purchaseResult);
    }

    @Test
    public void paidBuyWaitsForPurchaseState() {
        store.setPaid(true);
        game.JavaCallback_RequestPurchase(2);
        idle();
        // Null means no result yet: a paid buy waits for a purchase-state change instead of ending
        // on the store's response.
        assertNull(game.purchaseResult);
    }

    @Test
    public void purchasedAddsItemCanceledIsError() {
        PurchaseDispatcher.purchaseStateChanged(PurchaseState.PURCHASED, "demonsfullgp_item03", 0, null);
        idle();
        assertTrue(ShadowUE3JavaApp.calls.contains("AddItemCount 2"));
        assertEquals(PurchaseResult.OK, game.purchaseResult);
        PurchaseDispatcher.purchaseStateChanged(PurchaseState.CANCELED, "demonsfullgp_item03", 0, null);
        idle();
        assertEquals(PurchaseResult.ERROR, game.purchaseResult);
    }

    @Test
    public void notifyFetchesInfoUnverifiedDataDispatchesNothing() {
        broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
        Bundle info = store.requests.get(1);
        assertEquals("GET_PURCHASE_INFORMATION", info.getString("BILLING_REQUEST"));
        assertArrayEquals(new String[] {"n1"}, info.getStringArray("NOTIFY_IDS"));
        // The signed data echoes the nonce the store received in the info request, so only the
        // signature check can reject it.
        String data = "{\"nonce\":" + info.getLong("NONCE") + ",\"orders\":[{\"notificationId\":\"n1\","
                + "\"productId\":\"demonsfullgp_item03\",\"purchaseState\":0,\"purchaseTime\":1}]}";
        broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", data).putExtra("inapp_signature", "AAAA"));
        idle();
        assertNull(game.purchaseResult);
        assertFalse(ShadowUE3JavaApp.calls.contains("AddItemCount 2"));
        // Still two requests: the rejected data leads to no further request to the store.
        assertEquals(2, store.requests.size());
    }

    @Test
    public void supportedReachesObserverUnknownIdDropped() {
        // Request id 99 matches nothing pending, so the code is dropped and no result is set.
        broadcast(responseCode(99, 1));
        assertNull(game.purchaseResult);
        boolean[] supported = {false};
        // No idle() follows checkBillingSupported, so the test expects the answer to reach
        // onBillingSupported within that call.
        PurchaseDispatcher.register(new PurchaseObserver(game, game.handler) {
            public void onBillingSupported(boolean flag) { supported[0] = flag; }
            public void onPurchaseStateChange(PurchaseState state, String itemId, String payload) {}
            public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode code) {}
        });
        Robolectric.buildService(BillingService.class).create().get().checkBillingSupported();
        assertTrue(supported[0]);
    }
}
