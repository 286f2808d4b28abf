/*
 * Stand-in for the app's server, First.baseUrl: contactus.php and sobrietydate.php on 127.0.0.1.
 * It keeps what is posted (the contact messages; each account's sobriety date) and answers with
 * what it kept. Start it with: java stubs/server/scripts/ScriptsServer.java [port]
 */
package scripts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScriptsServer {
    /** The posted contact forms, in order. */
    public static final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
    /** The last sobriety date posted for each account id. */
    public static final Map<String, String> sobrietyDates = new ConcurrentHashMap<>();

    /** Serves the two scripts under /scripts/, as First.baseUrl names them; other paths get 404. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scripts/contactus.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (form.containsKey("email") && form.containsKey("message")) {
                messages.add(form);
                answer(exchange, 200, "Message " + messages.size() + " received from " + form.get("email"));
            } else {
                answer(exchange, 400, "email and message are required");
            }
        });
        server.createContext("/scripts/sobrietydate.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (form.containsKey("accountid") && form.containsKey("mydate")) {
                sobrietyDates.put(form.get("accountid"), form.get("mydate"));
                answer(exchange, 200, "Sobriety date " + form.get("mydate") + " saved for account " + form.get("accountid"));
            } else {
                answer(exchange, 400, "accountid and mydate are required");
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving http://127.0.0.1:" + server.getAddress().getPort() + "/scripts/");
    }
}
