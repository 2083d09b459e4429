/*
 * Abstract base for billing observers. It holds the activity and a Handler, looks up the
 * activity's startIntentSender by reflection once in the constructor, and uses it to open the buy
 * page. Subclasses implement three callbacks. postPurchaseStateChange hands each state change to
 * the handler's thread as a PurchaseStateChangeTask.
 */
package com.valvirio.demonsgp.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.valvirio.demonsgp.billing.request.RequestPurchase;
import com.valvirio.demonsgp.billing.support.BillingLog;

import java.lang.reflect.Method;

public abstract class PurchaseObserver {
    /**
     * Matches Activity.startIntentSender(IntentSender, Intent, int flagsMask, int flagsValues, int
     * extraFlags).
     */
    private static final Class[] startIntentSenderParams = new Class[] {IntentSender.class, Intent.class, int.class, int.class, int.class};
    private final Activity activity;
    private final Handler handler;
    private Method startIntentSenderMethod = null;
    /**
     * One argument array is reused by every call. startBuyPageActivity fills all five slots before
     * each invoke.
     */
    private Object[] startIntentSenderArgs = new Object[5];

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        BillingLog.log("PurchaseObserver", "InitCompatibilityLayer");
    try
    {
        // getMethod finds public methods, including inherited ones. If the lookup fails, the field
        // stays null and startBuyPageActivity only logs.
        startIntentSenderMethod = activity.getClass().getMethod("startIntentSender", startIntentSenderParams);
    }
    catch (SecurityException e)
    {
        BillingLog.log("PurchaseObserver", "  SecurityException: " + e);
    }
    catch (NoSuchMethodException e)
    {
        BillingLog.log("PurchaseObserver", "  NoSuchMethodException: " + e);
    }
}

    public final void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        BillingLog.log("PurchaseObserver", "StartBuyPageActivity");
        if (startIntentSenderMethod != null) {
            try {
                startIntentSenderArgs[0] = pendingIntent.getIntentSender();
                startIntentSenderArgs[1] = intent;
                // The three int slots are the flag mask, the flag values and the extra flags.
                // Zeros leave the intent's flags unchanged.
                startIntentSenderArgs[2] = 0;
                startIntentSenderArgs[3] = 0;
                startIntentSenderArgs[4] = 0;
                startIntentSenderMethod.invoke(activity, startIntentSenderArgs);
            } catch (Exception e) {
                // Any failure, including an exception thrown by startIntentSender itself and
                // wrapped by invoke, is only logged. The buy page is then not shown.
                BillingLog.log("PurchaseObserver", "  Exception: " + e);
            }
        } else {
            BillingLog.log("PurchaseObserver", "  mStartIntentSender is null");
        }
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, String developerPayload);

    public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

    final void postPurchaseStateChange(PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
        BillingLog.log("PurchaseObserver", "PostPurchaseStateChange");
        // The task runs later on the handler's thread, and the caller returns straight away.
        handler.post(new PurchaseStateChangeTask(this, purchaseState, itemId, purchaseTime, developerPayload));
    }
}
