package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local stand-in for the app's two web back ends and the PNR look-up (they do not exist).
 * Shop back end: GET {@link #shopRoot()} + "name.php?k=v&..." -> {"response":{"status":..,"message":..,...}}.
 * Rail service: POST {@link #railRoot()} + "Name" with a JSON body -> {"NameResult": ...}.
 * PNR: GET {@link #pnrUrl()} + pnr. Images: /img/* (a tiny PNG), uploads: /uploads/<name>.
 * The areas live in ShopAccountApi, ShopFoodApi, ShopGroceryApi, ShopMedicineApi and RailApi;
 * the state and the seed data in Store.
 */
public final class BackendServer {

    /** One endpoint: returns a JSONObject (sent as JSON) or a Reply. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw reply (status code, content type, bytes). */
    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A file part of a multipart/form-data body. */
    public static final class Part {
        public final String name, fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One request: the endpoint name, query/form fields, the body and any uploaded files. */
    public static final class Req {
        public final String method, name;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final List<Part> files = new ArrayList<Part>();
        public final byte[] body;

        Req(String method, String name, byte[] body) {
            this.method = method;
            this.name = name;
            this.body = body;
        }

        /** Query or form field, "" when absent; a repeated key keeps its first value. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** The body as a JSON object ({} when empty or not JSON). */
        public JSONObject json() {
            try {
                String s = new String(body, "UTF-8").trim();
                return s.isEmpty() ? new JSONObject() : new JSONObject(s);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static boolean verbose;

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> shop = new HashMap<String, Handler>();
    private final Map<String, Handler> rail = new HashMap<String, Handler>();

    private BackendServer(HttpServer http) {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        ShopAccountApi.register(this, store);
        ShopFoodApi.register(this, store);
        ShopGroceryApi.register(this, store);
        ShopMedicineApi.register(this, store);
        RailApi.register(this, store);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** ServiceList.RootIp */
    public String shopRoot() {
        return store.base + "/shop/";
    }

    /** ServiceList.getRootIp (the app appends "&timestampcurrent=..."). */
    public String configUrl() {
        return shopRoot() + "approot.php?veggieM=local";
    }

    /** ServiceList.RootIprail */
    public String railRoot() {
        return store.base + "/rail/";
    }

    /** The PNR look-up; the app appends the URL-encoded PNR. */
    public String pnrUrl() {
        return store.base + "/pnr/vendor?pnr=";
    }

    /** The server state (users, OTPs sent, orders ...), for tests. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    void shop(String name, Handler h) {
        shop.put(name, h);
    }

    void rail(String name, Handler h) {
        rail.put(name, h);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            String[] seg = path.replaceAll("^/+", "").split("/", 2);
            String area = seg[0];
            String name = seg.length > 1 ? seg[1] : "";
            Req r = new Req(ex.getRequestMethod(), name, body);
            parseForm(query, r.params);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, "UTF-8"), r.params);
            } else if (ctype != null && ctype.startsWith("multipart/form-data")) {
                parseMultipart(body, ctype, r);
            }
            if (verbose) {
                System.out.println(r.method + " " + path + (query == null ? "" : "?" + query));
            }
            synchronized (store) {
                reply = route(area, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope("0", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(reply.body);
        os.close();
    }

    private Reply route(String area, Req r) throws Exception {
        if (area.equals("img")) {
            return new Reply(200, "image/png", PNG);
        }
        if (area.equals("uploads")) {
            byte[] f = store.uploads.get(r.name);
            return f == null ? json(404, envelope("0", "No such file")) : new Reply(200, "image/jpeg", f);
        }
        if (area.equals("pnr")) {
            return toReply(RailApi.pnr(store, r.p("pnr")));
        }
        Handler h = area.equals("shop") ? shop.get(r.name) : area.equals("rail") ? rail.get(r.name) : null;
        if (h == null) {
            System.err.println("backend: no endpoint /" + area + "/" + r.name);
            return json(404, envelope("0", "Unknown endpoint " + r.name));
        }
        return toReply(h.handle(r));
    }

    private static Reply toReply(Object o) throws UnsupportedEncodingException {
        return o instanceof Reply ? (Reply) o : json(200, (JSONObject) o);
    }

    private static Reply json(int code, JSONObject o) throws UnsupportedEncodingException {
        return new Reply(code, "application/json; charset=utf-8", o.toString().getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** k=v&k=v; values are URL-decoded, or kept raw where they are not valid encodings. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !into.containsKey(k)) {
                into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String ctype, Req r) throws UnsupportedEncodingException {
        int b = ctype.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        byte[] delim = ("--" + ctype.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, "UTF-8");
                int dataEnd = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = headerValue(head, "name");
                String file = headerValue(head, "filename");
                if (file != null) {
                    r.files.add(new Part(name, file, data));
                } else if (name != null && !r.params.containsKey(name)) {
                    r.params.put(name, new String(data, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- reply helpers shared by the areas ----

    /** {"response":{"status":status,"message":message, k1:v1, ...}} */
    static JSONObject envelope(String status, String message, Object... kv) {
        try {
            JSONObject in = new JSONObject();
            in.put("status", status);
            in.put("message", message);
            for (int i = 0; i + 1 < kv.length; i += 2) {
                in.put((String) kv[i], kv[i + 1]);
            }
            return new JSONObject().put("response", in);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Success with a data array. */
    static JSONObject ok(String message, JSONArray data) {
        return envelope("1", message, "data", data);
    }

    static JSONObject fail(String message) {
        return envelope("0", message);
    }

    /** Rail service reply: {"<name>Result": value}. */
    static JSONObject result(String name, Object value) {
        try {
            return new JSONObject().put(name + "Result", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from key/value pairs. */
    static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }

    /** Amount as text: "120" for whole numbers, else "120.5". */
    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    /** Parses an amount sent by the app ("", "null", "N/A" -> 0). */
    static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("RootIp      = " + s.shopRoot());
        System.out.println("getRootIp   = " + s.configUrl());
        System.out.println("RootIprail  = " + s.railRoot());
        System.out.println("PNR URL     = " + s.pnrUrl() + "<pnr>");
        Thread.currentThread().join();
    }
}
