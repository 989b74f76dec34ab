/*
 * Embedded JDK HttpServer standing in for the config host in tests. Every request path maps to a
 * file under stubs/config, except the config path when serve() has set a page.
 */
package com.zenrilix.tvespana;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves stubs/config on the host and port that url_configuration names; serve() swaps the config
 * page for another.
 */
public class ConfigServer {

    private final HttpServer server;
    /**
     * Volatile because the test thread writes it while the server's handler thread reads it.
     */
    private volatile String page;

    public ConfigServer(Context context) throws IOException {
        // The URL needs an explicit port, because getPort returns -1 otherwise and
        // InetSocketAddress rejects that.
        URL url = new URL(context.getString(R.string.url_configuration));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/config", path);
            byte[] body = page != null && path.equals(url.getPath()) ? page.getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public void serve(String page) {
        this.page = page;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }
}
