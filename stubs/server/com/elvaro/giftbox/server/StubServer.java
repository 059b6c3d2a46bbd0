package com.elvaro.giftbox.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Replacement for the app's server, run on this machine: the app's own API under /api/ (AppApi, real
 * work with state in memory), a file download under /files/, and plain stand-ins for the two ad SDKs'
 * servers. Tests start it in-process with {@link #shared()}; alone it runs with {@link #main}.
 */
public class StubServer {
    /** The settings the app reads its server addresses from (utils.ApiUrlBuilder, the ad SDKs). */
    public static final String APP_URL_PROPERTY = "giftbox.server";

    private static StubServer shared;

    private final HttpServer http;
    private final AppApi app = new AppApi();
    private final PersonaAdServer persona = new PersonaAdServer();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/api/", app);
        http.createContext("/files/", new FileHandler());
        http.createContext("/apiv1/", new AdGateServer());
        http.createContext("/persona/", persona);
        http.start();
    }

    /**
     * Starts one server for this JVM on a free port and points the app's settings at it.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared.pointAppHere();
        }
        return shared;
    }

    /** Sets the app's server settings to this server. */
    public void pointAppHere() {
        System.setProperty(APP_URL_PROPERTY, url("/"));
        System.setProperty("ixtevel.api.host", url(""));
        System.setProperty("persona.server", url("/persona"));
        System.setProperty("giftbox.christmas.music", url("/files/Christmas2.mp3"));
    }

    public AppApi app() {
        return app;
    }

    public PersonaAdServer persona() {
        return persona;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://localhost:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /**
     * /files/&lt;name&gt;?size=N serves N bytes (4096 when not given); a name starting with "missing"
     * answers 404; a name starting with "chunked" is sent with no length, and one starting with "cut"
     * stops halfway and drops the connection; a name ending in an image extension (png, jpg, gif,
     * bmp) gets a small plain image in its format: one solid 64 px square, coloured after the name.
     */
    static class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            if (name.startsWith("missing")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (ImageIO.getImageWritersBySuffix(extension).hasNext()) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.6f, 0.85f));
                graphics.fillRect(0, 0, 64, 64);
                graphics.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, extension, out);
                send(exchange, 200, "image/" + extension, out.toByteArray());
                return;
            }
            int size = 4096;
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.startsWith("size=")) {
                size = Integer.parseInt(query.substring(5));
            }
            byte[] body = new byte[size];
            for (int i = 0; i < size; i++) {
                body[i] = (byte) (i * 31 + name.length());
            }
            if (name.startsWith("chunked") || name.startsWith("cut")) {
                boolean cut = name.startsWith("cut");
                exchange.sendResponseHeaders(200, cut ? size : 0);
                OutputStream out = exchange.getResponseBody();
                out.write(body, 0, cut ? size / 2 : size);
                out.close();
                return;
            }
            send(exchange, 200, "application/octet-stream", body);
        }
    }

    /**
     * Runs the server alone: {@code mvn -B test-compile exec:java -Dexec.classpathScope=test
     * -Dexec.mainClass=com.elvaro.giftbox.server.StubServer [-Dport=PORT]} (port 8080 by default).
     */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.getInteger("port", 8080));
        System.out.println("server replacement on " + server.url("/"));
    }
}
