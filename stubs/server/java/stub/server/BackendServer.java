/*
 * Stand-in for the app's backend: the server that common/HttpRequest talks to (port 8011), for
 * tests and local runs only. It answers what common/HttpRequest sends and the app reads; state is in memory,
 * loaded from stubs/server/data/stub-server-seed.json.
 *
 * Public API (for tests):
 *   BackendServer.main(args)            starts on 127.0.0.1:8011 and blocks
 *   BackendServer.start(int port)       starts on 127.0.0.1:port (0 = any free port) with fresh seed state
 *   server.port()                       the port it listens on
 *   server.stop()                       stops it
 *   server.store()                      the live state (Store): public lists Users, Companies, Customers,
 *                                       Elevators, Tasks, Brands, Documents, News, Money, Fittings, Pages;
 *                                       feedback, files (uploads by path), codes (sent codes), collects;
 *                                       look-ups user(id), task(id), customer(id), elevator(id), company(id),
 *                                       document(id), news(id), moneyOf(userId), dayType(task), heldOn(...)
 *   Read state from tests inside synchronized (server.store()) { ... } — requests are served under that lock.
 *
 * Requests: GET or POST (form-urlencoded or multipart), parameter names case-insensitive, paths
 * case-insensitive. Every *.ashx answers HTTP 200 with
 * {"success","msg","errorcode","data","total","nowdate"}. Other paths: uploaded files and seeded
 * images ("Upload/..."), and WebPage/SystemSetting.aspx?Id=1..5 (HTML).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer server;
    private final Store store;
    private final Handlers handlers;

    public static void main(String[] args) throws Exception {
        start(8011);
        System.out.println("Backend stand-in listening on http://127.0.0.1:8011/");
        Thread.currentThread().join();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        store = Store.load();
        handlers = new Handlers(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public Store store() {
        return store;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
            Req r = Req.parse(ex);
            if (path.toLowerCase().endsWith(".ashx")) {
                String json;
                synchronized (store) {
                    json = handlers.call(path, r);
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.equalsIgnoreCase("WebPage/SystemSetting.aspx") && store.Pages.containsKey(r.get("Id"))) {
                Store.Page p = store.Pages.get(r.get("Id"));
                String html = "<html><head><meta charset=\"utf-8\"><title>" + p.Title + "</title></head><body><h3>"
                        + p.Title + "</h3>" + p.Body + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] b;
                synchronized (store) {
                    b = store.file(path);
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", Handlers.error().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    /** A small PNG drawn for a seeded image path (a coloured square with a disc). */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One request: query and body parameters (names case-insensitive) and uploaded file parts. */
    static class Req {
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, Part> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        static class Part {
            final String fileName;
            final byte[] data;

            Part(String fileName, byte[] data) {
                this.fileName = fileName;
                this.data = data;
            }
        }

        String get(String name) {
            return params.getOrDefault(name, "");
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int num(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase().startsWith("multipart/") && m.find()) r.multipart(body, m.group(1));
            else if (body.length > 0) r.form(new String(body, StandardCharsets.UTF_8));
            return r;
        }

        private void form(String s) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int i = indexOf(b, delim, 0);
            while (i >= 0) {
                int start = i + delim.length + 2; // past the boundary and its CRLF
                int next = indexOf(b, delim, start);
                int headEnd = indexOf(b, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "[;\\s]name"), file = attr(head, "filename");
                if (name != null && file == null) params.put(name, new String(data, StandardCharsets.UTF_8));
                else if (name != null) files.put(name, new Part(file, data));
                i = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
