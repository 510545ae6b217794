package com.valvotra.mrdewsis.activity;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /** Copies the whole input stream to the output stream; a read or write failure ends the copy. */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int bufferSize = 1024;
        try {
            byte[] bytes = new byte[bufferSize];
            for (int count; (count = is.read(bytes, 0, bufferSize)) != -1; ) {
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
