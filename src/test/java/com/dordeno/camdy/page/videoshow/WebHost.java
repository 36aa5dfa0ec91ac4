package com.dordeno.camdy.page.videoshow;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * The outside world's web host of the app's fixed share links (their logo image): the phone reaches it through the
 * host's HTTP proxy, which answers any image of that host with a small PNG. Loopback addresses bypass the proxy.
 */
final class WebHost implements AutoCloseable {

    private final HttpServer proxy;

    private WebHost(final String host) throws IOException {
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        proxy.createContext("/", ex -> {
            boolean known = host.equals(ex.getRequestURI().getHost())
                    || host.equals(ex.getRequestHeaders().getFirst("Host"));
            byte[] body = known ? png() : new byte[0];
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(known ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    static WebHost serving(String host) throws IOException {
        return new WebHost(host);
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }
}
