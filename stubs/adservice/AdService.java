package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the promoted-apps ad service (see README): an HTTP server on 127.0.0.1, on a free
 * port, that answers getad.php, updatedownloadcount.php and updatecount.php from its data file
 * (one promoted app a line: package name, app name, icon file beside the data file, tab-separated)
 * and the posted form fields, serves those icons, and counts downloads per package and clicks per
 * "from>clicked" pair.
 */
public class AdService {
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();
    private final File data;
    private final HttpServer server;

    public AdService(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String field : new String(read(exchange.getRequestBody()), "UTF-8").split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        byte[] body;
        int status = 200;
        if (path.equals("getad.php")) {
            body = ads(form.get("packagename")).getBytes("UTF-8");
        } else if (path.equals("updatedownloadcount.php")) {
            body = count(downloads, form.get("packagename"));
        } else if (path.equals("updatecount.php")) {
            body = count(clicks, form.get("frompackagename") + ">" + form.get("clickedpackagename"));
        } else if (new File(data.getParentFile(), path).isFile()) {
            body = read(new FileInputStream(new File(data.getParentFile(), path)));
        } else {
            body = new byte[0];
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The promoted apps but the asking one; success 0 when none is left. */
    private String ads(String askingPackage) throws IOException {
        JSONArray apps = new JSONArray();
        try {
            for (String line : new String(read(new FileInputStream(data)), "UTF-8").split("\n")) {
                String[] app = line.split("\t");
                if (app.length == 3 && !app[0].equals(askingPackage)) {
                    apps.put(new JSONObject().put("package_name", app[0]).put("app_name", app[1])
                            .put("app_icon", baseUrl() + app[2]));
                }
            }
            return new JSONObject().put("success", apps.length() > 0 ? 1 : 0).put("data", apps).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] count(Map<String, Integer> counts, String key) {
        counts.merge(key, 1, Integer::sum);
        return "{\"success\":1}".getBytes();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
