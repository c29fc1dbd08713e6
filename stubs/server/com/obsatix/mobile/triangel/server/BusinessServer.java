// Stand-in for the business-search server that WishLocationActivity asks: businesses by keyword,
// city, region, category or place (api.model.BusinessSearchParams), the categories, the regions of
// a city (RegionsParams) and the city list, answered from stubs/server/businesses.json in the shapes
// BusinessSearchResult, CategoriesResult, RegionData and CityIndexResult parse.
package com.obsatix.mobile.triangel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BusinessServer {
	private final JsonObject data;
	private HttpServer server;

	public BusinessServer() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/businesses.json")), UTF_8)).getAsJsonObject();
	}

	/**
	 * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL. Paths: businesses,
	 * categories, regions, cities.
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "OK");
		JsonArray cities = new JsonArray();
		switch (exchange.getRequestURI().getPath()) {
		case "/businesses":
			businesses(query, answer);
			break;
		case "/categories":
			answer.add("categories", data.get("categories"));
			break;
		case "/regions":
			for (JsonElement city : data.getAsJsonArray("cities"))
				if (!query.containsKey("city") || query.get("city").equals(city.getAsJsonObject().get("city_name").getAsString()))
					cities.add(city);
			answer.add("cities", cities);
			break;
		case "/cities":
			for (JsonElement city : data.getAsJsonArray("cities"))
				cities.add(city.getAsJsonObject().get("city_name"));
			answer.add("cities", cities);
			break;
		default:
			answer = null;
		}
		WishServer.send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
			answer == null ? new byte[0] : answer.toString().getBytes(UTF_8));
		exchange.close();
	}

	/**
	 * Each filter given narrows the search; a business's regions are its district and neighbourhood,
	 * its categories its subcategory and category. A place without a city searches within the
	 * radius around it, nearest first.
	 */
	private void businesses(Map<String, String> query, JsonObject answer) {
		double[] here = query.containsKey("longitude") && query.containsKey("latitude")
			? new double[] {Double.parseDouble(query.get("longitude")), Double.parseDouble(query.get("latitude"))} : null;
		int radius = Integer.parseInt(query.getOrDefault("radius", "1000"));
		String keyword = query.get("keyword");
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : data.getAsJsonArray("businesses")) {
			JsonObject business = element.getAsJsonObject().deepCopy();
			long distance = here == null ? -1 : Math.round(WishServer.distance(here,
				new double[] {business.get("longitude").getAsDouble(), business.get("latitude").getAsDouble()}));
			business.addProperty("distance", distance);
			if ((keyword == null || (business.get("name").getAsString() + business.get("address").getAsString()).contains(keyword))
				&& (!query.containsKey("city") || query.get("city").equals(business.get("city").getAsString()))
				&& (!query.containsKey("region") || business.getAsJsonArray("regions").contains(new JsonPrimitive(query.get("region"))))
				&& (!query.containsKey("category") || business.getAsJsonArray("categories").contains(new JsonPrimitive(query.get("category"))))
				&& (here == null || query.containsKey("city") || distance <= radius))
				found.add(business);
		}
		if (here != null)
			found.sort(Comparator.comparing(business -> business.get("distance").getAsLong()));
		int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
		int from = Math.min((Math.max(Integer.parseInt(query.getOrDefault("page", "1")), 1) - 1) * limit, found.size());
		JsonArray page = new JsonArray();
		found.subList(from, Math.min(from + limit, found.size())).forEach(page::add);
		answer.addProperty("total_count", found.size());
		answer.addProperty("count", page.size());
		answer.add("businesses", page);
	}
}
