// Stands in for the store's AIDL interface (com.android.vending.billing.IMarketBillingService, shipped with
// the store app): written by hand, local binders only; asInterface hands back the binder itself.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IMarketBillingService {
    Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        public static IMarketBillingService asInterface(IBinder binder) {
            // Generated AIDL wraps non-local binders in a proxy; this cast doesn't.
            return (IMarketBillingService)binder;
        }
    }
}
