// Stand-in for the app's HTTP server: answers by request path whatever host the URL names.
package server;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

public class Server implements HttpHandler {
    /** The endpoint groups; a new group is one Area subclass added here. */
    static final Class<?>[] AREAS = {Accounts.class, Config.class, Guilds.class, Channels.class, Resumes.class, Recruits.class, Questions.class, Wallet.class, Rebates.class};

    public final Store store;
    private final HttpServer http;
    private final Map<String, Object[]> routes = new HashMap<String, Object[]>();

    private Server(int port) throws Exception {
        String d = System.getProperty("server.dir");
        store = new Store(new File(d != null ? d : new File("data.json").exists() ? "." : "stubs/server"));
        for (Class<?> c : AREAS) {
            Area a = (Area) c.newInstance();
            a.s = store;
            for (Method m : c.getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && p[0] == Req.class && m.getName().indexOf('_') > 0) {
                    routes.put(m.getName().toLowerCase().replaceFirst("_", "/"), new Object[]{a, m});
                }
            }
            a.init();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in listening on 127.0.0.1:" + s.port());
    }

    /** index.php/interfaces/Auth/login, /public/index.php/... → auth/login; index.php/index/index/serve → index/serve. */
    static String key(String path) {
        String k = path.replaceFirst("^/+", "").toLowerCase();
        for (String pre : new String[]{"public/", "index.php/", "interfaces/", "index/"}) {
            if (k.startsWith(pre)) {
                k = k.substring(pre.length());
            }
        }
        return k;
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Object out;
            synchronized (store) {
                out = answer(r);
            }
            int status = 200;
            if (out == null) {
                status = 404;
                System.out.println("server stand-in: no answer for " + r.method + " " + path);
                out = Area.reply(404, "not found: " + path);
            }
            byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", out instanceof JSONObject ? "application/json; charset=utf-8"
                    : out instanceof byte[] ? "application/octet-stream" : out.toString().startsWith("<html") ? "text/html; charset=utf-8"
                    : out.toString().startsWith("<xml") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private Object answer(Req r) throws Exception {
        Object[] route = routes.get(key(r.path));
        if (route != null) {
            return ((Method) route[1]).invoke(route[0], r);
        }
        String file = r.path.replaceFirst("^/+", "");
        if (r.method.equals("PUT") && file.startsWith("upload/")) {
            store.files.put(file, r.body);
            return Area.ok("stored");
        }
        if (store.files.containsKey(file)) {
            return store.files.get(file);
        }
        File f = new File(store.dir, "files/" + new File(file).getName());
        return file.startsWith("files/") && f.isFile() ? Store.read(f) : null;
    }
}
