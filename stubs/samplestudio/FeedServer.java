/*
 * start() binds at most once per JVM and serves every request path from disk. Any file not ending
 * in .xml is sent as image/png, and a missing file gets a 404 with no body.
 */
package samplestudio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the more-apps feed server at http://samplestudio.example/, which can't be had. It
 * listens on 127.0.0.1 at the JVM's http.proxyPort, so the app's unchanged requests reach it
 * through the http.proxyHost/http.proxyPort settings, and answers each path with the file of the
 * same name beside this class (stubs/samplestudio): the three feeds and the icons they name.
 */
public class FeedServer {

    static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            // Another run already serves the feeds on this port.
            return;
        }
        final File root = new File("stubs/samplestudio");
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".xml") ? "text/xml" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }
}
