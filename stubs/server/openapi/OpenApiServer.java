/*
 * Calbefen Open API 服务端的替身（stand-in）：只有中间件用到的登录和下单，数据只在内存里。
 * 启动：java stubs/server/openapi/OpenApiServer.java [端口，默认18080]
 */
package openapi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves /login and /order on localhost from in-memory maps: login gives each new platform userId
 * the next id from 1 and issues a random ticket, and order accepts only those tickets, numbering
 * orders userId-counter. Malformed input gives 400 with success false; an unknown ticket gives 200
 * with success false.
 */
public class OpenApiServer {
	// 平台用户id -> 用户id
	private final Map<String, Long> users = new HashMap<>();
	// ticket -> 用户id
	private final Map<String, Long> tickets = new HashMap<>();
	private long orders;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("Open API stand-in on http://localhost:" + port + "/");
	}

	public static HttpServer start(int port) throws IOException {
		OpenApiServer api = new OpenApiServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/login", exchange -> api.answer(exchange, true));
		server.createContext("/order", exchange -> api.answer(exchange, false));
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange, boolean login) throws IOException {
		int status = 200;
		String json;
		try {
			Map<String, String> params = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			json = login ? login(params) : order(params);
		} catch (RuntimeException e) {
			status = 400;
			json = "{\"success\":false}";
		}
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * 登录：没见过的平台用户得到新的用户id，见过的得到原来的；每次一个新ticket
	 */
	private synchronized String login(Map<String, String> params) {
		String platformUserId = params.get("userId");
		if (platformUserId == null) {
			throw new IllegalArgumentException("userId");
		}
		Long userId = users.computeIfAbsent(platformUserId, key -> (long) users.size() + 1);
		String ticket = UUID.randomUUID().toString();
		tickets.put(ticket, userId);
		return "{\"success\":true,\"businessResult\":" + userId + ",\"ticket\":\"" + ticket + "\"}";
	}

	/**
	 * 下单：只为本服务发出的ticket创建订单
	 */
	private synchronized String order(Map<String, String> params) {
		Long userId = tickets.get(params.get("ticket"));
		if (userId == null) {
			return "{\"success\":false}";
		}
		long gameServerId = Long.parseLong(params.get("gameServerId"));
		long spId = Long.parseLong(params.get("spId"));
		StringBuilder extInfo = new StringBuilder();
		for (char c : params.getOrDefault("extInfo", "").toCharArray()) {
			extInfo.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		String orderId = userId + "-" + (++orders);
		return "{\"success\":true,\"businessResult\":{\"orderId\":\"" + orderId + "\",\"gameServerId\":" + gameServerId
				+ ",\"spId\":" + spId + ",\"extInfo\":\"" + extInfo + "\"}}";
	}

	private static Map<String, String> params(String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
