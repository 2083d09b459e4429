/*
 * Pairs nonces with the store's signed answers. generateNonce makes and remembers a random nonce
 * that GetPurchaseInformation sends; verifyPurchase accepts signed JSON only if its nonce is
 * remembered and the SHA1withRSA signature checks against the key resource, then forgets the nonce
 * so the same data is accepted only once. Accepted data becomes one VerifiedPurchase per order.
 * All state is static and shared by every caller.
 */
package com.valvirio.demonsgp.billing;

import android.content.Context;
import android.util.Base64;

import com.valvirio.demonsgp.R;
import com.valvirio.demonsgp.billing.support.BillingLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checks the store's signed purchase data. Only data carrying a nonce made here, signed with the
 * store's public key (string billing_public_key), is accepted. That key ships empty, so until one
 * is given nothing verifies and verifyPurchase returns null.
 */
public final class PurchaseVerifier {
    private static final SecureRandom random = new SecureRandom();
    /**
     * Raw set of boxed Long values; add and contains both box, so lookups match by value.
     */
    private static final HashSet knownNonces = new HashSet();
    // Kept by generateNonce to read the key; data with a known nonce always follows a call.
    private static Context context;

    public static long generateNonce(Context ctx) {
        // The application context is kept, not ctx itself, so the static field holds no activity
        // or service.
        context = ctx.getApplicationContext();
        long nonce = random.nextLong();
        knownNonces.add(nonce);
        return nonce;
    }

    /**
     * Returns null for null data, an unknown nonce, a failed signature or bad JSON; returns an
     * empty list when verified data has no orders.
     */
    public static ArrayList verifyPurchase(String signedData, String signature) {
        BillingLog.log("PurchaseVerifier", "verifyPurchase");
        if (signedData == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(signedData);
            // optLong gives 0 when nonce is missing, so such data passes only if 0 was once
            // generated.
            long nonce = json.optLong("nonce");
            if (!knownNonces.contains(nonce)) {
                BillingLog.log("PurchaseVerifier", "  unknown nonce");
                return null;
            }
            if (!verify(context.getString(R.string.billing_public_key), signedData, signature)) {
                BillingLog.log("PurchaseVerifier", "  signature does not verify");
                return null;
            }
            // Removed only after the signature checks, so failed data leaves the nonce for a
            // correctly signed answer.
            knownNonces.remove(nonce);
            ArrayList purchases = new ArrayList();
            JSONArray orders = json.optJSONArray("orders");
            // A missing orders array yields an empty list.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                // purchaseState, productId and purchaseTime are required: a missing one throws
                // JSONException and the whole call returns null. notificationId and
                // developerPayload default to null, orderId to an empty string.
                purchases.add(new VerifiedPurchase(PurchaseState.valueOf(order.getInt("purchaseState")),
                        order.optString("notificationId", null), order.getString("productId"),
                        order.optString("orderId", ""), order.getLong("purchaseTime"),
                        order.optString("developerPayload", null)));
            }
            return purchases;
        } catch (JSONException e) {
            BillingLog.log("PurchaseVerifier", "JSONException: " + e);
            return null;
        }
    }

    private static boolean verify(String base64Key, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT))));
            // The bytes use the platform default charset.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // An empty or bad key, a missing or bad signature: nothing verifies.
            BillingLog.log("PurchaseVerifier", "  Exception: " + e);
            return false;
        }
    }
}
