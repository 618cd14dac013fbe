package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's own servers, which cannot be had here. It runs on this machine as an HTTP
 * proxy: plain requests for the content hosts come with absolute URLs, and api.books.example is
 * reached through CONNECT and TLS under the certificate in stub.p12. Answers are worked out from
 * the request, the catalogue in catalogue.json and the state kept in memory (Api.java).
 */
public final class StubServer {

	static final String DIR = System.getProperty("backend.dir", "stubs/backend");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern API = Pattern.compile("/mob/(\\w+)\\.htm");
	private static volatile StubServer last;

	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});
	private ServerSocket server;
	private final Api api = new Api();
	private final Content content = new Content(api.cat);

	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("backend stand-in listening on port " + s.port());
		Thread.currentThread().join();
	}

	public synchronized StubServer start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		last = this;
		pool.execute(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					return;
				}
			}
		});
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	public synchronized void stop() throws IOException {
		server.close();
		pool.shutdownNow();
	}

	/** Points the JVM's proxy properties at this server and trusts its certificate. */
	public StubServer install() throws Exception {
		for (String p : new String[] {"http", "https"}) {
			System.setProperty(p + ".proxyHost", "127.0.0.1");
			System.setProperty(p + ".proxyPort", String.valueOf(port()));
		}
		SSLContext.setDefault(context());
		HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
		return this;
	}

	/** For tests only: marks every order of the user for the level paid, as the payment service would. */
	public static void setPaid(String userName, String level) {
		last.api.pay(userName, level);
	}

	/** The TLS context that both serves and trusts the stand-in's certificate. */
	public static synchronized SSLContext context() throws Exception {
		if (ssl == null) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(DIR, "stub.p12"))) {
				ks.load(in, "backend".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, "backend".toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
			tmf.init(ks);
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
		}
		return ssl;
	}

	private static SSLContext ssl;

	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
				String[] rl = line.split(" ");
				Map<String, String> h = new LinkedHashMap<>();
				for (String l; !(l = readLine(in)).isEmpty(); ) {
					int c = l.indexOf(':');
					h.put(l.substring(0, c).trim().toLowerCase(), l.substring(c + 1).trim());
				}
				if (rl[0].equals("CONNECT")) {
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					SSLSocket t = (SSLSocket) context().getSocketFactory().createSocket(sock, "localhost", sock.getPort(), false);
					t.setUseClientMode(false);
					serve(t);
					return;
				}
				byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
				URI uri = URI.create(rl[1]);
				Object reply;
				try {
					reply = answer(rl[0], uri.getRawPath(), body);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = null;
				}
				byte[] data = reply instanceof byte[] ? (byte[]) reply
						: reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
				String head = "HTTP/1.1 " + (reply == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: "
						+ Content.type(uri.getRawPath(), reply) + "\r\nContent-Length: " + data.length + "\r\n\r\n";
				out.write(head.getBytes(StandardCharsets.US_ASCII));
				if (!rl[0].equals("HEAD")) {
					out.write(data);
				}
				out.flush();
				if ("close".equalsIgnoreCase(h.get("connection"))) {
					return;
				}
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	private Object answer(String method, String path, byte[] body) {
		Matcher m = API.matcher(path);
		if (m.matches()) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("json=")) {
				text = text.substring(5);
			}
			try {
				return GSON.toJson(api.call(m.group(1), text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject()));
			} catch (JsonParseException | IllegalStateException e) {
				return GSON.toJson(Api.r(1));
			}
		}
		if (method.equals("POST") && path.endsWith(".asp")) {
			return api.upload(body);
		}
		if (path.startsWith("/upload/")) {
			return api.files.get(path.replaceAll("\\D", ""));
		}
		return content.get(path);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c < 0) {
				return b.size() == 0 ? null : b.toString("ISO-8859-1");
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString("ISO-8859-1");
	}

	static JsonObject load(String name) {
		try (InputStreamReader r = new InputStreamReader(new FileInputStream(new File(DIR, name)), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String today(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	static String digest(String s) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonElement tree(Object o) {
		return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
	}

	static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) {
			o.add(k, new JsonArray());
		}
		return o.getAsJsonArray(k);
	}
}
