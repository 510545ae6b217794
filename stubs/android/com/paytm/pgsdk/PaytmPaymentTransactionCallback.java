/* Stand-in for the Paytm SDK's transaction callback (com.paytm.pgsdk, not served by any registry). */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionSuccess(Bundle bundle);

    void onTransactionFailure(String message, Bundle bundle);

    void networkNotAvailable();

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int code, String description, String url);

    void onBackPressedCancelTransaction();
}
