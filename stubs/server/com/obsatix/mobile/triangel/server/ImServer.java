// Stand-in for the JMessage IM server, for the one call the app makes of it: the logout that
// LogoutTask posts to /user/logout/<uid>. It answers 200 (and prints the logout) when the basic
// auth is that uid with the app's key, 401 otherwise.
package com.obsatix.mobile.triangel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ImServer {
	private final String appKey;
	private HttpServer server;

	public ImServer(String appKey) {
		this.appKey = appKey;
	}

	/** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, without a trailing slash. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/user/logout/", this::logout);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void logout(HttpExchange exchange) throws IOException {
		String uid = exchange.getRequestURI().getPath().substring("/user/logout/".length());
		String auth = "Basic " + Base64.getEncoder().encodeToString((uid + ":" + appKey).getBytes(UTF_8));
		boolean ok = exchange.getRequestMethod().equals("POST") && auth.equals(exchange.getRequestHeaders().getFirst("Authorization"));
		if (ok) {
			System.out.println("ImServer: user " + uid + " logged out");
		}
		exchange.sendResponseHeaders(ok ? 200 : 401, -1);
		exchange.close();
	}
}
