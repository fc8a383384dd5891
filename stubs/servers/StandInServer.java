/*
 * Stands for two outside web services the game asks over plain http (port 80):
 * - the game's version/news server (core/VersionChecker: GET /sc/webService/SCCGetCurrentVersion.php
 *   with firstNo, secondNo = (0x0F0F ^ firstNo) + 1 and operatingSystem), answered with the JSON
 *   of a ServerMessage {id, isNew};
 * - the ad vendor's consent endpoint (loading/ConsentLoadingScreen: GET /getconfig/pubvendors),
 *   answered with {"is_request_in_eea_or_unknown": <consent required>}.
 * Local only: the game reaches it when its JVM maps those host names to 127.0.0.1
 * (-Djdk.net.hosts.file=stubs/servers/hosts). Not part of the game's build.
 *
 * Run: java stubs/servers/StandInServer.java [port=80] [messageId=148] [consentRequired=true]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		int messageId = args.length > 1 ? Integer.parseInt(args[1]) : 148;
		boolean consentRequired = args.length <= 2 || Boolean.parseBoolean(args[2]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sc/webService/SCCGetCurrentVersion.php", exchange -> {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			boolean signed;
			try {
				signed = Integer.parseInt(query.get("secondNo")) == (0x0F0F ^ Integer.parseInt(query.get("firstNo"))) + 1;
			} catch (RuntimeException ex) {
				signed = false;
			}
			reply(exchange, signed ? "{\"id\":" + messageId + ",\"isNew\":true}" : "ERROR");
		});
		server.createContext("/getconfig/pubvendors",
				exchange -> reply(exchange, "{\"is_request_in_eea_or_unknown\":" + consentRequired + "}"));
		server.start();
		System.out.println("Stand-in server on 127.0.0.1:" + port + ", message id " + messageId
				+ ", consent required " + consentRequired);
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> result = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
				+ exchange.getRequestURI() + " -> " + body);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
