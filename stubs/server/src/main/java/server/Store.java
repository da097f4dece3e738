// Server stand-in: the in-memory state (tables of JSON rows, uploaded files, push queue) and data.json.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
    /** Called when a payment notify marks an order (table "orders") paid. */
    public interface Paid {
        void paid(JSONObject order) throws Exception;
    }

    public final File dir;
    public final JSONObject data;
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final List<Paid> paid = new ArrayList<Paid>();
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private final Map<String, Integer> seq = new HashMap<String, Integer>();

    public Store(File dir) throws Exception {
        this.dir = dir;
        data = new JSONObject(new String(read(new File(dir, "data.json")), "UTF-8"));
    }

    static byte[] read(File f) throws Exception {
        InputStream in = new FileInputStream(f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JSONObject>();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized String nextId(String table) {
        Integer n = seq.get(table);
        n = n == null ? 1 : n + 1;
        seq.put(table, n);
        return String.valueOf(n);
    }

    /** Adds the row with a new "id" (unless it has one) and "create_time" (unless set). */
    public JSONObject add(String table, JSONObject row) throws Exception {
        if (!row.has("id")) {
            row.put("id", nextId(table));
        }
        if (!row.has("create_time")) {
            row.put("create_time", now());
        }
        table(table).add(row);
        return row;
    }

    public JSONObject get(String table, String id) {
        return first(table, "id", id);
    }

    public JSONObject first(String table, String key, String value) {
        List<JSONObject> rows = find(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Rows whose key equals value, newest first. */
    public List<JSONObject> find(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<JSONObject> rows = table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (value != null && !value.isEmpty() && value.equals(rows.get(i).optString(key))) {
                out.add(rows.get(i));
            }
        }
        return out;
    }

    /** Keeps the bytes; the returned path (relative to the server root) serves them back. */
    public String saveFile(String folder, String fileName, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String path = "upload/" + folder + "/" + nextId("file") + ext;
        files.put(path, bytes);
        return path;
    }

    /** Queues a push message for an alias (user id) or a tag (city id); the push stand-in fetches it. */
    public JSONObject push(String alias, String tag, String title, String summary, JSONObject extras) throws Exception {
        return add("push", new JSONObject().put("alias", alias).put("tag", tag).put("title", title)
                .put("summary", summary).put("extras", extras).put("taken", new JSONArray()));
    }

    /** A city or province by region id: {region_id, region_name, prov}; null if unknown. */
    public JSONObject region(String id) throws Exception {
        JSONArray provs = data.getJSONArray("provinces");
        for (int i = 0; i < provs.length(); i++) {
            JSONObject p = provs.getJSONObject(i);
            if (p.optString("region_id").equals(id)) {
                return new JSONObject().put("region_id", id).put("region_name", p.optString("prov_name")).put("prov", p.optString("prov_name"));
            }
            JSONArray cities = p.getJSONArray("city");
            for (int j = 0; j < cities.length(); j++) {
                JSONObject c = cities.getJSONObject(j);
                if (c.optString("region_id").equals(id)) {
                    return new JSONObject().put("region_id", id).put("region_name", c.optString("region_name"))
                            .put("prov", p.optString("prov_name")).put("prov_id", p.optString("region_id"));
                }
            }
        }
        return null;
    }

    /** The region's name, "" if unknown. */
    public String regionName(String id) throws Exception {
        JSONObject r = region(id);
        return r == null ? "" : r.optString("region_name");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
