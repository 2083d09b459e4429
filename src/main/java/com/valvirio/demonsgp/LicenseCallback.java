/*
 * Turns the two outcomes of the auth loop started in DemonGame.periodicUpdate into calls on the
 * game activity, reached through authManager.getContext() rather than held directly. onStart goes
 * on to the OBB check; onEnd shows a licence error dialog.
 */
package com.valvirio.demonsgp;

import net.ixvatro.sqmk.android.lib.manager.AuthListener;
import net.ixvatro.sqmk.android.lib.manager.AuthManager;

/**
 * The object returned by authManager.getContext() must be a DemonGame; otherwise both callbacks throw
 * ClassCastException.
 */
public final class LicenseCallback implements AuthListener {
    /**
     * Used only to reach the context when a callback fires.
     */
    private AuthManager authManager;
    
    public LicenseCallback(AuthManager authManager) {
        this.authManager = authManager;
    }
    @Override
    public final void onStart() {
        DmsLog.log("SQMK : onExecute()");
        ((DemonGame)this.authManager.getContext()).initLicenseChecker();
    }

    @Override
    public final void onEnd() {
        DmsLog.log("SQMK : onError()");
        DemonGame context = (DemonGame)this.authManager.getContext();
        // The license error message and title are read from resources and shown through
        // DemonGame's error dialog.
        String msg = context.getString(R.string.LicenseErrorMessage);
        // That dialog's only button finishes DemonGame, so the game stops here.
        context.showErrorDialog(context.getString(R.string.LicenseErrorTitle), msg);
    }
}
