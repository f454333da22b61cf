// Stand-in for the game's configuration server: serves the JSON files of one folder over HTTP on localhost.
package configurationserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class ConfigurationServer {

	private final HttpServer server;

	/** Serves GET /NAME as the file NAME of folder (404 when it is missing); port 0 picks a free port. */
	public ConfigurationServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
			boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
			System.out.println("ConfigurationServer: " + exchange.getRequestURI() + (found ? " 200" : " 404"));
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url(String name) {
		return "http://localhost:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
	}

	/** args: [folder] [port] */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "src/main/resources/data/configuration");
		ConfigurationServer server = new ConfigurationServer(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("ConfigurationServer: serving " + folder.getAbsolutePath() + " at " + server.url(""));
	}
}
