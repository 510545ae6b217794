/*
 * Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which no registry serves. Billing is not rebuilt:
 * a transaction answers unpaid through the callback the app already handles. Only test code may set {@link #paid}.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    /** Test switch: false (the default) makes every transaction fail as unpaid. */
    public static boolean paid = false;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumParams,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle bundle = new Bundle();
        if (order != null) {
            bundle.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            bundle.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        }
        final boolean success = paid;
        bundle.putString("STATUS", success ? "TXN_SUCCESS" : "TXN_FAILURE");
        if (success) {
            long now = System.currentTimeMillis();
            bundle.putString("TXNID", "TXN" + now);
            bundle.putString("BANKTXNID", "BANK" + now);
            bundle.putString("TXNDATE", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)));
        } else {
            bundle.putString("RESPMSG", "Payment not made");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onTransactionSuccess(bundle);
                } else {
                    callback.onTransactionFailure("Payment not made", bundle);
                }
            }
        });
    }
}
