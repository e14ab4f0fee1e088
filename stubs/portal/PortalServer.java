// Stand-in for the school portal: its users, login and device registration under http://portal.example/mw/api/,
// reached through http.proxyHost and http.proxyPort. By itself: java stubs/portal/PortalServer.java 8089
package portal;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;

public class PortalServer {

    // user ID, password, then each child's login ID, name, class and section
    static final String[][] USERS = {
            {"9876543210", "secret", "1011", "Asha Kumari", "V", "A", "1012", "Ravi Kumar", "III", "B"},
            {"9123456780", "pass123", "2021", "Meena Devi", "VII", "C"}};

    public final List<String> registrations = new Vector<>();
    public final HttpServer server;

    public PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mw/api/login", exchange -> answer(exchange, login(query(exchange))));
        server.createContext("/mw/api/registerdevice", exchange -> {
            Map<String, String> query = query(exchange);
            registrations.add(query.get("LoginId") + " " + query.get("RegistrationId"));
            System.out.println("Registered device " + query);
            answer(exchange, "{\"Success\":true}");
        });
        server.start();
    }

    static String login(Map<String, String> query) {
        for (String[] user : USERS) {
            if (user[0].equals(query.get("UserId")) && user[1].equals(query.get("Password"))) {
                String students = "";
                for (int i = 2; i < user.length; i += 4) {
                    students += (i > 2 ? ",[\"" : "[\"") + String.join("\",\"", Arrays.copyOfRange(user, i, i + 4)) + "\"]";
                }
                return "{\"Success\":true,\"Students\":[" + students + "]}";
            }
        }
        return "{\"Success\":false,\"Message\":\"Invalid user ID or password\"}";
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = (pair + "=").split("=", -1);
            query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return query;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new PortalServer(Integer.parseInt(args[0]));
        System.out.println("School portal stand-in on 127.0.0.1:" + args[0]);
    }
}
