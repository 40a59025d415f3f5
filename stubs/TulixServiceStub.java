// Stand-in for the video service, which can't be reached from here: a small HTTP server on 127.0.0.1 that answers what the app calls, built from stubs/tulix-data.tsv.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves, under /xml/player/api/android/: getcategory.php?sid=… (the subscribed channels),
 * dvr.php?channel=… (a channel's recordings), operation=keepAlive&amp;sid=… and logo.png?…
 * (a placeholder image). Started once per JVM; stop() and start() again keep the same port.
 */
public class TulixServiceStub {

	static final String BASE_PATH = "/xml/player/api/android/";
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		System.out.println("Video service replacement at " + start());
	}

	/**
	 * Starts the server if it is not running and points the app's TulixClient at it through the
	 * system property tulix.serviceBaseURL; returns that base URL.
	 */
	public static synchronized String start() throws IOException {
		if (server == null) {
			int port = Integer.getInteger("tulix.stub.port", 0);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext(BASE_PATH, TulixServiceStub::handle);
			server.start();
			System.setProperty("tulix.stub.port", String.valueOf(server.getAddress().getPort()));
			System.setProperty("tulix.serviceBaseURL", baseURL());
		}
		return baseURL();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static String baseURL() {
		return "http://127.0.0.1:" + Integer.getInteger("tulix.stub.port") + BASE_PATH;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
		Map<String, String> params = params(request.startsWith("operation=") ? request : exchange.getRequestURI().getQuery());
		byte[] body;
		String type = "text/xml; charset=UTF-8";
		if (request.equals("getcategory.php")) {
			body = channelsXml().getBytes(StandardCharsets.UTF_8);
		} else if (request.equals("dvr.php")) {
			body = recordingsXml(params.get("channel")).getBytes(StandardCharsets.UTF_8);
		} else if ("keepAlive".equals(params.get("operation"))) {
			body = ("<keepAlive>" + element("message", "Session " + params.get("sid") + " is alive") + "</keepAlive>")
					.getBytes(StandardCharsets.UTF_8);
		} else if (request.equals("logo.png")) {
			body = Files.readAllBytes(Paths.get("stubs", "logo.png"));
			type = "image/png";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String channelsXml() throws IOException {
		StringBuilder xml = new StringBuilder("<channels>");
		for (String[] row : rows("channel")) {
			String id = row[1];
			xml.append("<channel>")
					.append(element("id", id))
					.append(element("name", row[2]))
					.append(element("country", row[3]))
					.append(element("countryLogo", logoURL("country", row[3])))
					.append(element("category", row[4]))
					.append(element("categoryLogo", logoURL("category", row[4])))
					.append(element("hdLogo", logoURL("channel", id) + "&size=hd"))
					.append(element("sdLogo", logoURL("channel", id) + "&size=sd"))
					.append(element("hlsUrl", baseURL() + "live/" + id + ".m3u8"))
					.append(element("rtspUrl", baseURL().replace("http:", "rtsp:") + "live/" + id))
					.append(element("dvrUrl", row[5].equals("yes") ? baseURL() + "dvr.php?channel=" + id : ""))
					.append("</channel>");
		}
		return xml.append("</channels>").toString();
	}

	private static String recordingsXml(String channelId) throws IOException {
		StringBuilder xml = new StringBuilder("<dvrs>");
		for (String[] row : rows("recording")) {
			if (row[1].equals(channelId)) {
				xml.append("<dvr>")
						.append(element("id", row[2]))
						.append(element("name", row[3]))
						.append(element("description", row[4]))
						.append(element("hdLogo", logoURL("recording", row[2]) + "&size=hd"))
						.append(element("sdLogo", logoURL("recording", row[2]) + "&size=sd"))
						.append(element("hlsUrl", row[5].equals("yes") ? baseURL() + "dvr/" + row[2] + ".m3u8" : ""))
						.append("</dvr>");
			}
		}
		return xml.append("</dvrs>").toString();
	}

	private static List<String[]> rows(String kind) throws IOException {
		return Files.readAllLines(Paths.get("stubs", "tulix-data.tsv"), StandardCharsets.UTF_8).stream()
				.map(line -> line.split("\t"))
				.filter(row -> row[0].equals(kind))
				.toList();
	}

	private static String logoURL(String kind, String name) {
		return baseURL() + "logo.png?" + kind + "=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
	}

	private static String element(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] keyValue = pair.split("=", 2);
				params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
		}
		return params;
	}
}
