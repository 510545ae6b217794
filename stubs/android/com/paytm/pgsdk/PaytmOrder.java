/* Stand-in for the Paytm SDK's order (com.paytm.pgsdk, not served by any registry): holds the request parameters. */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getRequestParamMap() {
        return params;
    }
}
