/*
 * Stand-in for the app's server, which can't be had: answers the two calls of ApiInterface from
 * the data files beside it, and serves the ad and paper images under /images/.
 * Run from the project root with: java stubs/server/ApiServer.java   (JDK only, localhost:8080)
 *   POST public/getAdsMobbs   form currentTime (yyyy-MM-dd), adminId: that admin's ads whose
 *                             startDate..endDate holds the day, from ads.tsv
 *   POST public/getNewsLetter form adminId: that admin's papers, from papers.tsv
 * Answers are JSON arrays whose keys are the data files' column names.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static final Path DATA = Paths.get("stubs", "server");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/public/getAdsMobbs", exchange -> {
            Map<String, String> form = form(exchange);
            String day = form.getOrDefault("currentTime", "");
            answer(exchange, "application/json", rows("ads.tsv", form.get("adminId"), row ->
                    row.get("startDate").compareTo(day) <= 0 && day.compareTo(row.get("endDate")) <= 0,
                    "images", "title", "description", "adLink"));
        });
        server.createContext("/public/getNewsLetter", exchange -> answer(exchange, "application/json",
                rows("papers.tsv", form(exchange).get("adminId"), row -> true, "newImage", "newURL", "newTitle")));
        server.createContext("/images/", exchange -> {
            Path file = DATA.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                answer(exchange, "image/png", Files.readAllBytes(file));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        });
        server.start();
        System.out.println("ApiServer listening on http://localhost:8080/");
    }

    interface Filter {
        boolean keep(Map<String, String> row);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The rows of a tab-separated file (first line: column names) for that admin, as JSON. */
    static byte[] rows(String file, String adminId, Filter filter, String... keys) throws IOException {
        List<String> lines = Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t", -1);
        StringBuilder json = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], i < cells.length ? cells[i] : "");
            }
            if (!row.get("adminId").equals(adminId) || !filter.keep(row)) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < keys.length; i++) {
                json.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(row.get(keys[i])));
            }
            json.append('}');
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
