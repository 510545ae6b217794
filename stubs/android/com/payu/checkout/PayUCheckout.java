/*
 * Stand-in for the PayU payment checkout (PayU's SDK and hosted payment page), which no registry serves and which is
 * a billing service. Billing is not rebuilt: every payment answers unpaid through the failure callback. Only test
 * code may set {@link #paid}; then the payment succeeds with a transaction id made on the device.
 */
package com.payu.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PayUCheckout {
    /** Test switch: false (the default) makes every payment fail as unpaid. */
    public static boolean paid = false;

    public interface Callback {
        void onPaymentSuccess(String txnId, String amount);

        void onPaymentFailure(String message);
    }

    /** Starts a payment of params "amount" (and "txnid" when given); answers on the main thread. */
    public static void startPayment(Activity activity, final Map<String, String> params, final Callback callback) {
        final boolean success = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    String txnId = params.get("txnid");
                    callback.onPaymentSuccess(txnId != null ? txnId : "PAYU" + System.currentTimeMillis(), params.get("amount"));
                } else {
                    callback.onPaymentFailure("Payment not made");
                }
            }
        });
    }
}
