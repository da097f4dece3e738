// Server stand-in: one HTTP request, its query, form or multipart fields and uploaded files.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<String, String>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<String, String> fileNames = new HashMap<String, String>();
    public final byte[] body;

    public Req(String method, String path, String query, String type, InputStream in) throws Exception {
        this.method = method;
        this.path = path;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        body = out.toByteArray();
        form(query);
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, "UTF-8"));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes("ISO-8859-1"));
        }
    }

    /** The field's value; "" when missing or sent as "null". */
    public String p(String key) {
        String v = params.get(key);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    public int i(String key, int def) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String text() throws Exception {
        return new String(body, "UTF-8");
    }

    private void form(String s) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void multipart(byte[] sep) throws Exception {
        int at = find(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = find(body, sep, start);
            if (next < 0) {
                break;
            }
            int head = find(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            String headers = new String(body, start, head - start, "UTF-8");
            byte[] value = new byte[Math.max(0, next - 2 - (head + 4))];
            System.arraycopy(body, head + 4, value, 0, value.length);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (file == null) {
                params.put(name, new String(value, "UTF-8"));
            } else {
                files.put(name, value);
                fileNames.put(name, file);
            }
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int find(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
