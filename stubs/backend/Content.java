package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static backend.Api.s;

/**
 * The files of the content hosts, made from the catalogue: covers and page pictures as plain
 * coloured squares, book XML, book zip packages, silent mp3 audio, lyrics and an empty mp4.
 */
final class Content {

	private final JsonObject cat;

	Content(JsonObject cat) {
		this.cat = cat;
	}

	Object get(String path) {
		String file = path.substring(path.lastIndexOf('/') + 1);
		String id = file.replaceAll("[._].*", "");
		String ext = file.contains(".") ? file.substring(file.lastIndexOf('.') + 1).toLowerCase() : "";
		JsonObject book = find("books", "xmlfile", file);
		switch (ext) {
			case "xml":
				return book != null ? xml(book) : (book = find("books", "quizxmlfile", file)) != null ? quiz(book)
						: (book = find("books", "cardfile", file)) != null ? cards(book) : null;
			case "zip":
				book = find("books", "id", id);
				return book == null ? null : zip(book);
			case "mp3":
				return mp3();
			case "lrc":
				JsonObject song = find("music", "id", id);
				return song == null ? null : s(song, "newlyric");
			case "mp4":
				return mp4();
			case "png":
			case "jpg":
			case "":
				return path.contains("/attach_rsc/") || path.contains("cover_img") || !ext.isEmpty() ? png(path) : null;
		}
		return null;
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : cat.getAsJsonArray(list)) {
			if (s(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The pages as util/PageLoader reads them; text is escaped as util/ContentDecoder expects. */
	static String xml(JsonObject book) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<book>\n");
		int n = 0;
		for (JsonElement e : book.getAsJsonArray("pages")) {
			JsonObject p = e.getAsJsonObject();
			String page = s(book, "id") + "_" + ++n;
			b.append("<page>");
			if (n == 1) {
				b.append(box("title", "<string>" + escape(s(book, "name")) + "</string><fontsize>32</fontsize>", 60, 40, 40, 600));
			}
			b.append(box("content", "<string>" + escape(s(p, "text")) + "</string><fontsize>24</fontsize>", 120, 40, 600, 900));
			b.append(box("image", "<url>" + page + ".png</url>", 540, 40, 40, 900));
			b.append("<sound>").append(page).append(".mp3</sound><duration>").append(s(p, "duration"))
					.append("</duration><chinese><![CDATA[").append(s(p, "chinese")).append("]]></chinese></page>\n");
		}
		return b.append("</book>\n").toString();
	}

	/** The exercises as util/ItemListFetcher reads them. */
	static String quiz(JsonObject book) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<quiz title=\"" + s(book, "name") + "\"><items>\n");
		for (JsonElement e : book.getAsJsonArray("questions")) {
			b.append("<item>");
			for (String k : new String[] {"string", "audio", "image", "A", "B", "C", "D", "answer"}) {
				b.append('<').append(k).append('>').append(s(e.getAsJsonObject(), k)).append("</").append(k).append('>');
			}
			b.append("</item>\n");
		}
		return b.append("</items></quiz>\n").toString();
	}

	/**
	 * The book's words as util/VocabularyXmlUtil reads them: a card for each word, then one with
	 * the first page sentence that holds it, the word left out as "____".
	 */
	static String cards(JsonObject book) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vocabulary>\n");
		for (String side : new String[] {"", "_sen"}) {
			for (String w : s(book, "words").split(",")) {
				String sen = s(book, "sentences");
				for (JsonElement p : book.getAsJsonArray("pages")) {
					if (sen.equals(s(book, "sentences")) && s(p.getAsJsonObject(), "text").matches("(?i).*\\b" + w + "\\b.*")) {
						sen = s(p.getAsJsonObject(), "text").replaceFirst("(?i)\\b" + w + "\\b", "____");
					}
				}
				b.append("<card><word>").append(w).append("</word><sen>").append(sen).append("</sen><wordaudio>")
						.append(w + side).append(".mp3</wordaudio><image>").append(w + side).append(".png</image><sex>0</sex><chinese></chinese></card>\n");
			}
		}
		return b.append("</vocabulary>\n").toString();
	}

	private static String box(String name, String inner, int height, int left, int top, int width) {
		return "<" + name + ">" + inner + "<height>" + height + "</height><left>" + left + "</left><top>" + top
				+ "</top><width>" + width + "</width></" + name + ">";
	}

	private static String escape(String text) {
		StringBuilder b = new StringBuilder();
		for (byte c : text.getBytes(StandardCharsets.UTF_8)) {
			b.append(Character.isLetterOrDigit(c) ? String.valueOf((char) c) : String.format("%%%02X", c & 0xff));
		}
		return b.toString();
	}

	/** A package that AppUtils.unzip spreads under the book's id: xml, images, mp3 and mp4 folders. */
	private byte[] zip(JsonObject book) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			String id = s(book, "id"), x = xml(book);
			if (book.has("xmlfile")) {
				put(z, id + "/xml/" + s(book, "xmlfile"), x.getBytes(StandardCharsets.UTF_8));
				put(z, id + "/ebook/xml/" + s(book, "xmlfile"), x.getBytes(StandardCharsets.UTF_8));
			}
			put(z, id + "/images/" + s(book, "logo"), png(s(book, "logo")));
			if (book.has("questions")) {
				put(z, id + "/xml/" + s(book, "quizxmlfile"), quiz(book).getBytes(StandardCharsets.UTF_8));
			}
			for (int n = 1; n <= book.getAsJsonArray("pages").size(); n++) {
				put(z, id + "/images/" + id + "_" + n + ".png", png(id + "_" + n));
				put(z, id + "/ebook/mp3/" + id + "_" + n + ".mp3", mp3());
			}
			if (s(book, "kind").equals("abook")) {
				put(z, id + "/mp4/" + id + ".mp4", mp4());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static void put(ZipOutputStream z, String name, byte[] data) throws IOException {
		for (int i = name.indexOf('/'); i > 0; i = name.indexOf('/', i + 1)) {
			try {
				z.putNextEntry(new ZipEntry(name.substring(0, i + 1)));
			} catch (java.util.zip.ZipException folderAlreadyThere) {
				// each folder is entered once, before the first file in it
			}
		}
		z.putNextEntry(new ZipEntry(name));
		z.write(data);
		z.closeEntry();
	}

	/** A 64x64 square in a colour taken from the name, so that different pictures look different. */
	static byte[] png(String name) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** One second of silence: 38 MPEG-1 layer III frames of 128 kbit/s at 44.1 kHz. */
	static byte[] mp3() {
		byte[] data = new byte[38 * 417];
		for (int i = 0; i < data.length; i += 417) {
			data[i] = (byte) 0xFF;
			data[i + 1] = (byte) 0xFB;
			data[i + 2] = (byte) 0x90;
			data[i + 3] = (byte) 0xC4;
		}
		return data;
	}

	/** An mp4 file type box with no tracks; the test's media player is told about each source. */
	static byte[] mp4() {
		return new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
	}

	static String type(String path, Object reply) {
		String p = path.toLowerCase();
		return p.endsWith(".htm") ? "application/json;charset=UTF-8" : p.endsWith(".xml") ? "text/xml;charset=UTF-8"
				: p.endsWith(".zip") ? "application/zip" : p.endsWith(".mp3") ? "audio/mpeg" : p.endsWith(".mp4") ? "video/mp4"
				: reply instanceof byte[] ? "image/png" : "text/plain;charset=UTF-8";
	}
}
