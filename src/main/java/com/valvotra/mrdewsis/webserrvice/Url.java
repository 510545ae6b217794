package com.valvotra.mrdewsis.webserrvice;

import java.nio.charset.Charset;

/**
 * Makes a request URL safe to send: characters that may not stand in a URL (spaces, quotes, non-ASCII letters ...)
 * are percent-encoded as UTF-8; so are '#' and '+', which the app's URLs only carry inside values (a password, an
 * address, a medicine list); the other reserved characters and existing %-escapes stay as they are.
 */
public class Url {

    private static final String ALLOWED =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?[]@!$&'()*,;=%";

    public static String GetUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (ALLOWED.indexOf(c) >= 0) {
                out.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            for (byte b : url.substring(i, end).getBytes(Charset.forName("UTF-8"))) {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
            i = end - 1;
        }
        return out.toString();
    }
}
