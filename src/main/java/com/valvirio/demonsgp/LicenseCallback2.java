package com.valvirio.demonsgp;

import net.ixvatro.sqmk.android.lib.manager.AuthManager;

/**
 * The object returned by authManager.b() must be a DemonGame; otherwise both callbacks throw
 * ClassCastException.
 */
public final class LicenseCallback2 implements net.ixvatro.sqmk.android.lib.manager.d {
    private AuthManager authManager;
    
    public LicenseCallback2(AuthManager authManager) {
        this.authManager = authManager;
    }
    @Override
    public final void a() {
        DmsLog.log("SQMK : onExecute()");
        ((DemonGame)this.authManager.b()).initLicenseChecker();
    }

    @Override
    public final void b() {
        DmsLog.log("SQMK : onError()");
        DemonGame context = (DemonGame)this.authManager.b();
        // The license error message and title are read from resources and shown through
        // DemonGame's error dialog.
        String msg = context.getString(R.string.LicenseErrorMessage);
        context.showErrorDialog(context.getString(R.string.LicenseErrorTitle), msg);
    }
}
