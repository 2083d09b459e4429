package com.valvirio.demonsgp.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.valvirio.demonsgp.billing.request.RequestPurchase;
import com.valvirio.demonsgp.billing.support.BillingLog;

import java.lang.reflect.Method;

/**
 * Base for billing UI callbacks. It launches the purchase screen through a startIntentSender
 * method looked up at construction.
 */
public abstract class PurchaseObserver {
    private static final Class[] startIntentSenderParams = new Class[] {IntentSender.class, Intent.class, int.class, int.class, int.class};
    private final Activity activity;
    private final Handler handler;
    private Method startIntentSenderMethod = null;
    private Object[] startIntentSenderArgs = new Object[5];

    public PurchaseObserver(Activity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
        BillingLog.log("PurchaseObserver", "InitCompatibilityLayer");
    try
    {
        // The method is looked up by reflection. If it is not found, startBuyPageActivity only
        // logs and launches nothing.
        startIntentSenderMethod = activity.getClass().getMethod("startIntentSender", startIntentSenderParams);
        return;
    }
    catch (SecurityException securityexception)
    {
        BillingLog.log("PurchaseObserver", "  SecurityException: " + securityexception);
        return;
    }
    catch (NoSuchMethodException nosuchmethodexception)
    {
        BillingLog.log("PurchaseObserver", "  NoSuchMethodException: " + nosuchmethodexception);
        
    }
}

    public final void startBuyPageActivity(PendingIntent pendingintent, Intent intent) {
        BillingLog.log("PurchaseObserver", "StartBuyPageActivity");
        if (startIntentSenderMethod != null) {
            try {
                // The argument array is reused on every call, in the order sender, fill-in intent,
                // then three zero ints.
                startIntentSenderArgs[0] = pendingintent.getIntentSender();
                startIntentSenderArgs[1] = intent;
                startIntentSenderArgs[2] = 0;
                startIntentSenderArgs[3] = 0;
                startIntentSenderArgs[4] = 0;
                startIntentSenderMethod.invoke(activity, startIntentSenderArgs);
                return;
            }catch (Exception exception) {
                // A failed launch is only logged. No callback reports it.
                BillingLog.log("PurchaseObserver", "  Exception: " + exception);
            }
        } else {
            BillingLog.log("PurchaseObserver", "  mStartIntentSender is null");
        }
    }

    public abstract void onBillingSupported2(boolean flag);

    public abstract void onPurchaseStateChange2(PurchaseState purchaseState, String itemId, String developerPayload);

    public abstract void onRequestPurchaseResponse2(RequestPurchase request, ResponseCode responseCode);

    final void postPurchaseStateChange(PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
        BillingLog.log("PurchaseObserver", "PostPurchaseStateChange");
        // Posting to the handler makes the subclass callback run on the handler's thread rather
        // than the caller's.
        handler.post(new PurchaseStateChangeTask(this, purchaseState, itemId, purchaseTime, developerPayload));
    }
}
