/*
 * Turns billing callbacks into the game's purchase result and credits bought items.
 * onRequestPurchaseResponse sets game.purchaseResult only when the request is canceled or fails.
 * onPurchaseStateChange always sets it, to OK after crediting the item or to ERROR otherwise. Both
 * callbacks write the same game field, so whichever runs last decides the value the game sees.
 */
package com.valvirio.demonsgp;

import android.app.Activity;
import android.os.Handler;

import com.valvirio.demonsgp.billing.PurchaseObserver;
import com.valvirio.demonsgp.billing.PurchaseState;
import com.valvirio.demonsgp.billing.ResponseCode;
import com.valvirio.demonsgp.billing.request.RequestPurchase;

final class DemonPurchaseObserver extends PurchaseObserver {
    /**
     * Receives the result writes and the item-credit call; the same object is shared with the rest
     * of the game.
     */
    final DemonGame game;
    
    public DemonPurchaseObserver(DemonGame game, Activity activity, Handler handler) {
        super(activity, handler);
        this.game = game;
    }

    @Override
    public final void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
        DmsLog.log("====DMS Billing : onRequestPurchaseResponse() request.mProductId=" + request.productId + " : responseCode=" + responseCode.ordinal());
        // RESULT_OK only means the request reached the server. purchaseResult is left alone here
        // and is set later by onPurchaseStateChange.
        if (responseCode == ResponseCode.RESULT_OK) {
            DmsLog.log("====DMS Billing : purchase was successfully sent to server");
        } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
            DmsLog.log("====DMS Billing : user canceled purchase");
            // A cancel is final for this request, so the result is set now rather than waiting for
            // a state change.
            this.game.purchaseResult = PurchaseResult.CANCEL;
        } else {
            DmsLog.log("====DMS Billing : purchase failed");
            this.game.purchaseResult = PurchaseResult.ERROR;
        }
    }

    @Override
    public final void onPurchaseStateChange(PurchaseState state, String itemId, String developerPayload) {
        DmsLog.log("====DMS Billing : onPurchaseStateChange() itemId=" + itemId + " : purchaseState=" + state.ordinal() + " : developerPayload=" + developerPayload);
        if (state == PurchaseState.PURCHASED) {
            DmsLog.log("====DMS Billing : Success");
            // The product id is read by removing the fixed prefix and parsing the rest, then
            // shifting to zero-based. For example, "demonsfullgp_item03" becomes "3", so itemKind
            // is 2. A remainder that is not an integer makes parseInt throw, and that exception is
            // not caught here.
            int itemKind = Integer.parseInt(itemId.replace("demonsfullgp_item0", "")) - 1;
            DmsLog.log("====DMS Billing :   ItemKind = " + itemKind);
            // The item is credited before the result is set to OK, so a game that polls
            // purchaseResult sees the count already updated.
            this.game.NativeCallback_AddItemCount(itemKind);
            this.game.purchaseResult = PurchaseResult.OK;
        } else {
            DmsLog.log("====DMS Billing : Failed");
            this.game.purchaseResult = PurchaseResult.ERROR;
        }
    }

    @Override
    public final void onBillingSupported(boolean supported) {
        // Only logs. The support flag is not stored or passed to the game, and "type=null" is
        // fixed text.
        DmsLog.log("====DMS Billing : onBillingSupported() : supported=" + supported + " : type=null");
    }
}
