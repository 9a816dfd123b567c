// Stand-in for the exchange-rates web API, which no machine here reaches: a small HTTP server on loopback that
// answers every request with the rates it is started with, per US dollar: {"base": "USD", "rates": {"UAH": …, "EUR": …}}.
// The app asks the URL in the system property rates.url; start() gives the one to put there.
package ratesapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class RatesServer {
    private RatesServer() {}

    public static String start(double uahPerDollar, double eurPerDollar) throws IOException {
        byte[] body = String.format(Locale.ROOT, "{\"base\": \"USD\", \"rates\": {\"UAH\": %s, \"EUR\": %s}}",
                uahPerDollar, eurPerDollar).getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/latest.json";
    }
}
