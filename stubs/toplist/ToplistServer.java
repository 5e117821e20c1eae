/*
 * Stand-in for the game's toplist server (toplist_2v.php), which is not here. It keeps the scores
 * it is sent in memory and answers on 127.0.0.1:
 *   insert=1&n=&s=&t=&dir=       stores a score
 *   show=1&output=json&t=&dir=   {"dir": dir, "data": [[name, score], ...]}, best first, of type t
 *                                (every type when t is empty), names URL-encoded;
 *                                "The toplist is empty" when there is none
 *   m=get_top_list_1st|2nd|3rd[_score]   that place's name or score as a small HTML text
 * Run: java stubs/toplist/ToplistServer.java PORT
 */
package toplist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToplistServer {
	private static final String[] PLACES = { "1st", "2nd", "3rd" };

	private static class Score {
		String name, type;
		int score;
	}

	private final List<Score> scores = new ArrayList<Score>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static ToplistServer start(int port) throws IOException {
		ToplistServer toplist = new ToplistServer();
		toplist.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		toplist.server.createContext("/", toplist::handle);
		toplist.server.start();
		return toplist;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String body = "";
		if ("1".equals(query.get("insert"))) {
			Score score = new Score();
			score.name = query.get("n");
			score.score = Integer.parseInt(query.get("s"));
			score.type = query.get("t");
			scores.add(score);
			body = "OK";
		} else if ("1".equals(query.get("show"))) {
			body = toplistJson(query.getOrDefault("t", ""), query.getOrDefault("dir", ""));
		} else if (query.containsKey("m")) {
			body = place(query.get("m"));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private List<Score> best(String type) {
		List<Score> list = new ArrayList<Score>();
		for (Score score : scores) {
			if (type.isEmpty() || type.equals(score.type)) {
				list.add(score);
			}
		}
		list.sort(Comparator.comparingInt((Score s) -> s.score).reversed());
		return list;
	}

	private String toplistJson(String type, String dir) {
		List<Score> list = best(type);
		if (list.isEmpty()) {
			return "The toplist is empty";
		}
		StringBuilder json = new StringBuilder("{\"dir\": \"" + dir.replace("\\", "\\\\").replace("\"", "\\\"") + "\", \"data\": [");
		for (int i = 0; i < list.size(); i++) {
			json.append(i > 0 ? ", " : "").append("[\"").append(URLEncoder.encode(list.get(i).name, StandardCharsets.UTF_8))
					.append("\", ").append(list.get(i).score).append("]");
		}
		return json.append("]}").toString();
	}

	/** m is get_top_list_ + 1st, 2nd or 3rd, and _score for the score */
	private String place(String m) {
		String rest = m.replace("get_top_list_", "");
		boolean wantScore = rest.endsWith("_score");
		int index = List.of(PLACES).indexOf(rest.replace("_score", ""));
		List<Score> list = best("");
		String text = "-";
		if (index >= 0 && index < list.size()) {
			text = wantScore ? String.valueOf(list.get(index).score)
					: list.get(index).name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
		return "<div style='text-align:center; color:#d7a828; font-weight:bold;'>" + text + "</div>";
	}
}
