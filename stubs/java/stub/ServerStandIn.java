/*
 * Stand-in for the app's server, which can't be had here. It is not the real service: it listens on
 * 127.0.0.1, reads the request body as RequestParams.toBinaryBytes writes it (count, then key/value
 * strings), and answers with the item stream that ItemLoader reads, built from the screen files in
 * stubs/screens (format in stubs/screens/README). It also answers the static map image request that
 * MapView sends through the JVM's HTTP proxy with a plain PNG of the asked size.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerStandIn {
    private final HttpServer server;
    private final File screens;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile int status = 200;
    private volatile long delay;
    private volatile String home = "home";

    public ServerStandIn(int port, File screens) throws IOException {
        this.screens = screens;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/screens");
        ServerStandIn s = new ServerStandIn(port, dir);
        if (args.length > 2) {
            s.setStatus(Integer.parseInt(args[2]));
        }
        if (args.length > 3) {
            s.setHome(args[3]);
        }
        System.out.println("server stand-in on 127.0.0.1:" + port + ", screens in " + dir);
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request body received, as its pairs in order. */
    public List<Map<String, String>> getRequests() {
        return requests;
    }

    /** HTTP status for the app's requests; 200 answers with screens. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The screen file that answers the home screen request. */
    public void setHome(String home) {
        this.home = home;
    }

    /** Milliseconds to wait before answering the app's requests. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            if (ex.getRequestURI().getPath().endsWith("/staticmap")) {
                reply(ex, 200, "image/png", png(param(query, "size", "100x100"), 0x336633));
                return;
            }
            Map<String, String> pairs = readPairs(new DataInputStream(ex.getRequestBody()));
            requests.add(pairs);
            System.out.println("request " + pairs);
            if (delay > 0) {
                Thread.sleep(delay);
            }
            if (status != 200) {
                reply(ex, status, "text/plain", new byte[0]);
                return;
            }
            reply(ex, 200, "application/octet-stream", encode(screenFor(pairs), pairs));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    static Map<String, String> readPairs(DataInputStream in) throws IOException {
        Map<String, String> pairs = new LinkedHashMap<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            pairs.put(readStr(in), readStr(in));
        }
        return pairs;
    }

    private static String readStr(DataInputStream in) throws IOException {
        int len = in.readInt();
        if (len < 0) {
            return null;
        }
        byte[] b = new byte[len];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** c=reg: reg; c=open: the screen named by the url; c=cmd: the command's screen or cmd; else home. */
    private File screenFor(Map<String, String> pairs) {
        String c = pairs.get("c");
        String name = home;
        if ("reg".equals(c)) {
            name = "reg";
        } else if ("open".equals(c)) {
            name = pairs.get("url").replaceAll("[^A-Za-z0-9_]", "");
        } else if ("cmd".equals(c)) {
            name = new File(screens, pairs.get("cn") + ".txt").exists() ? pairs.get("cn") : "cmd";
        }
        return new File(screens, name + ".txt");
    }

    private static String param(String query, String key, String dflt) {
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith(key + "=")) {
                    return kv.substring(key.length() + 1);
                }
            }
        }
        return dflt;
    }

    // ---- screen files -> item stream ----

    /**
     * Each line is one item: TYPE (with "+" for the container flag) then its fields, in the order
     * ItemLoader reads them. A line "@pairs" (or "@pairs N") repeats the next line (the next N lines)
     * once for each request pair, with $key and $value set. "$name" in a string is the request's
     * value for that name.
     */
    byte[] encode(File file, Map<String, String> pairs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@pairs")) {
                int n = line.length() > 6 ? Integer.parseInt(line.substring(6).trim()) : 1;
                List<String> templates = lines.subList(i + 1, i + 1 + n);
                i += n;
                for (Map.Entry<String, String> e : pairs.entrySet()) {
                    Map<String, String> vars = new LinkedHashMap<>(pairs);
                    vars.put("key", e.getKey());
                    vars.put("value", String.valueOf(e.getValue()));
                    for (String template : templates) {
                        out.write(item(new Tokens(template.trim()), vars));
                    }
                }
                continue;
            }
            out.write(item(new Tokens(line), pairs));
        }
        return out.toByteArray();
    }

    private byte[] item(Tokens t, Map<String, String> vars) throws IOException {
        String head = t.next();
        boolean container = head.endsWith("+");
        int type = Integer.parseInt(container ? head.substring(0, head.length() - 1) : head);
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(payload);
        String tok;
        while ((tok = t.next()) != null && !tok.equals("}")) {
            if (tok.equals("{")) {
                d.write(item(t, vars));
            } else if (tok.startsWith("\"")) {
                byte[] b = substitute(tok.substring(1), vars).getBytes(StandardCharsets.UTF_8);
                d.writeInt(b.length);
                d.write(b);
            } else {
                String v = tok.substring(2);
                switch (tok.charAt(0)) {
                    case 'i': d.writeInt((int) Long.decode(v).longValue()); break;
                    case 'h': d.writeShort(Integer.decode(v)); break;
                    case 'b': case 'z': d.writeByte(Integer.decode(v)); break;
                    case 'p': bytes(d, png(v, 0x4477AA)); break;
                    case 'g': bytes(d, gif(v)); break;
                    default: throw new IOException("unknown field " + tok);
                }
            }
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(whole);
        w.writeByte(type);
        w.writeInt(payload.size() | (container ? 0x80000000 : 0));
        payload.writeTo(w);
        return whole.toByteArray();
    }

    private static void bytes(DataOutputStream d, byte[] b) throws IOException {
        d.writeInt(b.length);
        d.write(b);
    }

    /** Longer names first, so "$cn" is not read as "$c" followed by "n". */
    private static String substitute(String s, Map<String, String> vars) {
        List<String> names = new ArrayList<>(vars.keySet());
        names.sort((a, b) -> b.length() - a.length());
        for (String name : names) {
            s = s.replace("$" + name, String.valueOf(vars.get(name)));
        }
        return s;
    }

    /** Splits a line into fields; a string field keeps its opening quote, "{" and "}" stand alone. */
    private static final class Tokens {
        private final String s;
        private int pos;

        Tokens(String s) {
            this.s = s;
        }

        String next() {
            while (pos < s.length() && s.charAt(pos) == ' ') {
                pos++;
            }
            if (pos >= s.length()) {
                return null;
            }
            StringBuilder b = new StringBuilder();
            if (s.charAt(pos) == '{' || s.charAt(pos) == '}') {
                return String.valueOf(s.charAt(pos++));
            }
            if (s.charAt(pos) == '"') {
                b.append('"');
                for (pos++; s.charAt(pos) != '"'; pos++) {
                    char c = s.charAt(pos);
                    if (c == '\\') {
                        c = s.charAt(++pos) == 'n' ? '\n' : s.charAt(pos);
                    }
                    b.append(c);
                }
                pos++;
                return b.toString();
            }
            while (pos < s.length() && " {}".indexOf(s.charAt(pos)) < 0) {
                b.append(s.charAt(pos++));
            }
            return b.toString();
        }
    }

    // ---- images ----

    /** A plain PNG of "WxH" in one colour. */
    static byte[] png(String size, int rgb) throws IOException {
        String[] wh = size.split("x");
        BufferedImage img = frame(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), new Color(rgb));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An animated GIF "WxHxN": N frames of a square that moves, 200 ms each, looping. */
    static byte[] gif(String spec) throws IOException {
        String[] p = spec.split("x");
        int w = Integer.parseInt(p[0]), h = Integer.parseInt(p[1]), n = Integer.parseInt(p[2]);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < n; i++) {
                BufferedImage img = frame(w, h, Color.WHITE);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.RED);
                g.fillRect(i * (w - h / 2) / Math.max(1, n - 1), h / 4, h / 2, h / 2);
                g.dispose();
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
                String fmt = meta.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(fmt);
                IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                gce.setAttribute("delayTime", "20");
                gce.setAttribute("disposalMethod", "none");
                meta.setFromTree(fmt, root);
                writer.writeToSequence(new IIOImage(img, null, meta), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static BufferedImage frame(int w, int h, Color c) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }
}
