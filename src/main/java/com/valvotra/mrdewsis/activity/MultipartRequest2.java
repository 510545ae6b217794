/*
 * Builds a complete multipart/form-data body once, in the constructor, and Volley sends that same
 * array on each send. Parameter parts come first, then the two optional file parts, then the
 * closing delimiter. getBodyContentType reports the boundary field that separates the parts, so
 * the header and the body always agree. The reply is decoded to a String and handed to the
 * listener.
 */
package com.valvotra.mrdewsis.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POSTs a multipart form: one text part for each parameter and the prescription photos as the file parts
 * "bookingimg1" and "bookingimg2" (a photo that is null or cannot be read is left out). The reply is given as text.
 */
public class MultipartRequest2 extends Request<String> {

    private static final String LINE = "\r\n";

    private final Response.Listener<String> mListener;
    /**
     * Made distinct per request by the millisecond clock; every part starts with "--" plus this
     * value.
     */
    private final String boundary = "----dewsis" + System.currentTimeMillis();
    private final byte[] body;

    public MultipartRequest2(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                             File file1, File file2, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // A 30-second timeout and no retries, so a slow upload is not posted a second time.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For a parameter x=y this writes "--boundary", a CRLF, the Content-Disposition
                // line naming x, a blank line, then y and a CRLF. A null value becomes an empty
                // part.
                write(out, "--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE + LINE
                        + (entry.getValue() == null ? "" : entry.getValue()) + LINE);
            }
            addFile(out, "bookingimg1", file1);
            addFile(out, "bookingimg2", file2);
            // The trailing "--" after the boundary marks the end of the form in the multipart
            // format.
            write(out, "--" + boundary + "--" + LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        body = out.toByteArray();
    }

    private void addFile(ByteArrayOutputStream out, String name, File file) throws IOException {
        if (file == null || !file.isFile()) {
            return;
        }
        // The whole file is read into its own buffer first. A read failure then returns before any
        // header is written, so no half-written part is left in the body.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(file);
            try {
                Utils.CopyStream(in, data);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(out, "--" + boundary + LINE
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINE
                + "Content-Type: application/octet-stream" + LINE + LINE);
        // Raw file bytes follow the headers unencoded, and the CRLF after them ends the part
        // before the next delimiter.
        data.writeTo(out);
        write(out, LINE);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the reply's Content-Type header; an unsupported charset
            // falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
