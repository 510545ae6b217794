/* Stand-in for the Paytm SDK's merchant (com.paytm.pgsdk, not served by any registry): holds the checksum URLs. */
package com.paytm.pgsdk;

public class PaytmMerchant {
    final String generateChecksumUrl;
    final String verifyChecksumUrl;

    public PaytmMerchant(String generateChecksumUrl, String verifyChecksumUrl) {
        this.generateChecksumUrl = generateChecksumUrl;
        this.verifyChecksumUrl = verifyChecksumUrl;
    }
}
