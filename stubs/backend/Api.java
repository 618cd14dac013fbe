package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.StubServer.arr;
import static backend.StubServer.today;

/**
 * The requests of api/ApiService as the stand-in answers them. Users, orders, codes and records
 * live in memory; catalogue.json gives the levels, classes, messages and books to start from.
 */
final class Api {

	final JsonObject cat = StubServer.load("catalogue.json");
	private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
	private final Map<String, String[]> codes = new ConcurrentHashMap<>();
	private final List<JsonObject> orders = new ArrayList<>();
	private final List<JsonObject> comments = new ArrayList<>();
	private final JsonArray statistics = new JsonArray();
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final SecureRandom random = new SecureRandom();

	Api() {
		for (JsonElement e : cat.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			users.put(s(u, "account"), u);
		}
		for (JsonElement e : cat.getAsJsonArray("comments")) {
			comments.add(e.getAsJsonObject().deepCopy());
		}
		JsonArray books = cat.getAsJsonArray("books");
		for (int i = 1; i <= n(cat, "practiceBooks"); i++) {
			JsonObject b = books.get(1).getAsJsonObject().deepCopy();
			b.addProperty("id", 200 + i);
			b.addProperty("ctnid", String.valueOf(200 + i));
			b.addProperty("name", "Practice Book " + i);
			b.addProperty("topic", "practice");
			b.addProperty("level", "6");
			b.remove("questions");
			books.add(b);
		}
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int n(JsonObject o, String k) {
		try {
			return Integer.parseInt(s(o, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject r(int code, Object... kv) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", code);
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], StubServer.tree(kv[i + 1]));
		}
		return o;
	}

	/** The account whose name or bound mobile is given. */
	JsonObject user(String name) {
		if (name.isEmpty()) {
			return null;
		}
		JsonObject u = users.get(name);
		if (u == null) {
			for (JsonObject o : users.values()) {
				if (name.equals(s(o, "mobile"))) {
					return o;
				}
			}
		}
		return u;
	}

	synchronized JsonObject call(String name, JsonObject q) {
		JsonObject u = user(s(q, "userName"));
		String dev = s(q, "devcode");
		if (u != null && !dev.isEmpty() && u.has("session") && !dev.equals(s(u, "session")) && !name.equals("externalLogin")) {
			return r(110);
		}
		switch (name) {
			case "login":
				u = user(s(q, "username"));
				if (u == null) {
					return r(2);
				}
				if (!s(u, "pwd").equals(s(q, "password"))) {
					return r(1);
				}
				if (!dev.isEmpty() && !has(u, "devices", dev) && arr(u, "devices").size() >= 3) {
					return r(3);
				}
				add(u, "devices", dev);
				return login(u, dev);
			case "externalLogin":
				if (u == null) {
					u = account(s(q, "userName"), "", "", s(q, "nickName"));
				}
				return login(u, dev);
			case "register":
				u = user(s(q, "mobile"));
				if (u != null && n(u, "status") == 1 || s(q, "mobile").isEmpty()) {
					return r(1);
				}
				if (u != null) {
					users.remove(s(u, "account"));
				}
				account(s(q, "mobile"), s(q, "mobile"), s(q, "password"), s(q, "nickName"));
				return r(0);
			case "regVerify":
			case "passwordVerify":
			case "newRegVerify": {
				String mobile = s(q, "mobile");
				JsonObject owner = user(mobile);
				boolean taken = owner != null && n(owner, "status") == 1 && owner != u;
				if (mobile.isEmpty() || (name.equals("passwordVerify") ? owner == null : taken)) {
					return r(1);
				}
				String code = String.format("%04d", random.nextInt(10000));
				String[] entry = {code, mobile, u == null ? "" : s(u, "account")};
				codes.put(mobile, entry);
				codes.put(entry[2], entry);
				System.out.println("[backend] verification code for " + mobile + ": " + code);
				return r(0, "verifyCode", code);
			}
			case "saveRegVerify": {
				String[] entry = codes.get(s(q, "mobile"));
				if (entry == null || !entry[0].equals(s(q, "verifyCode"))) {
					return r(1);
				}
				codes.values().removeIf(e -> e == entry);
				JsonObject owner = user(entry[2]);
				if (owner != null) {
					owner.addProperty("mobile", entry[1]);
					owner.addProperty("status", 1);
				}
				return r(0);
			}
			case "resetPassword": {
				u = user(s(q, "mobile"));
				String[] entry = codes.get(s(q, "mobile"));
				if (u == null || s(q, "password").isEmpty() || entry == null || !entry[0].equals(s(q, "verifyCode"))) {
					return r(1);
				}
				codes.values().removeIf(e -> e == entry);
				u.addProperty("pwd", s(q, "password"));
				return r(0);
			}
			case "statictisDatas":
				statistics.add(q);
				return r(0);
			case "getLessonVersion": {
				JsonObject b = book(s(q, "lessonid"));
				return r(b == null ? 0 : 1, "version", b == null ? "" : s(b, "version"), "keyTime", today("yyyy-MM-dd HH:mm:ss"));
			}
			case "getKeyTime":
				return r(0, "result", today("yyyy-MM-dd HH:mm:ss"));
			case "sysVersionInfo":
				return version(s(q, "system_type").replaceAll(".*_", ""));
			case "getLevelList":
				return r(0, "list", cat.get("levels"));
			case "kidclassList":
				return r(0, "list", cat.get("grades"));
			case "activaCodeLevel":
			case "activaRazCodeLevel":
				return r(u == null ? 3 : 1);
		}
		JsonObject o = open(name, q);
		return o != null ? o : u == null ? r(name.equals("getUserInfo") || name.equals("openUserLevel") ? 3 : 1) : account(name, u, q);
	}

	/** The requests that act for a known account. */
	private JsonObject account(String name, JsonObject u, JsonObject q) {
		switch (name) {
			case "getUserInfo": {
				JsonObject o = info(u);
				JsonObject c = clazz(s(u, "classCode"));
				o.addProperty("className", c == null ? "" : s(c, "className"));
				o.addProperty("schoolName", c == null ? "" : s(c, "schoolName"));
				o.addProperty("classStatus", c == null ? 0 : 1);
				o.addProperty("mobile", s(u, "mobile"));
				o.addProperty("pwd", s(u, "pwd"));
				o.addProperty("appName", "HuiBenRead");
				o.addProperty("score", String.valueOf(arr(u, "records").size()));
				return o;
			}
			case "updateUserInfo":
				JsonObject other = user(s(q, "mobile"));
				if (other != null && other != u) {
					return r(1);
				}
				for (String k : new String[] {"nickName", "pwd", "mobile"}) {
					if (!s(q, k).isEmpty()) {
						u.addProperty(k, s(q, k));
					}
				}
				return r(0);
			case "updateUserNickName":
				if (s(q, "nickName").isEmpty()) {
					return r(1);
				}
				u.addProperty("nickName", s(q, "nickName"));
				return r(0);
			case "updateUserClass":
				if (clazz(s(q, "code")) == null) {
					return r(1);
				}
				u.addProperty("classCode", s(q, "code"));
				return r(0);
			case "updateUserLevel":
				u.addProperty("level", s(q, "grade"));
				u.addProperty("appType", s(q, "appType"));
				return r(0, "level", s(q, "grade"));
			case "saveUserAppType":
				u.addProperty("appType", s(q, "appType"));
				return r(0);
			case "getUserLevelList": {
				JsonArray list = new JsonArray();
				for (JsonElement l : arr(u, "openLevels")) {
					JsonObject o = new JsonObject();
					o.add("level", l);
					list.add(o);
				}
				return r(0, "userLevelList", useLevel(u), "list", list);
			}
			case "getNoReadMessages": {
				int amount = 0;
				for (JsonElement m : cat.getAsJsonArray("messages")) {
					amount += state(u, m.getAsJsonObject()) == 0 ? 1 : 0;
				}
				return r(0, "amount", amount);
			}
			case "getUserMessges": {
				JsonObject o = r(0);
				for (int kind = 1; kind <= 3; kind++) {
					JsonArray list = new JsonArray();
					StringBuilder idList = new StringBuilder();
					int amount = 0;
					for (JsonElement e : cat.getAsJsonArray("messages")) {
						JsonObject m = e.getAsJsonObject();
						if (n(m, "kind") == kind) {
							JsonObject item = m.deepCopy();
							item.addProperty("read", state(u, m));
							list.add(item);
							amount += state(u, m) == 0 ? 1 : 0;
							idList.append(idList.length() > 0 ? "," : "").append(s(m, "id"));
						}
					}
					o.addProperty("amount" + kind, amount);
					o.add("list" + kind, list);
					o.addProperty("messagesId" + kind, idList.toString());
				}
				return o;
			}
			case "saveReadMessages":
				for (String id : s(q, "messagesId").split(",")) {
					JsonObject read = arrObj(u, "read");
					if (!id.isEmpty() && !read.has(id)) {
						read.addProperty(id, 1);
					}
				}
				return r(0);
			case "joinActive":
				arrObj(u, "read").addProperty(s(q, "messageid"), 2);
				return r(0);
			case "robotUserInfo":
				return r(0, "robot", s(u, "robot"));
			case "updateRobotUserInfo":
				u.addProperty("robot", s(q, "robot"));
				return r(0);
			case "readUserStar":
				return r(0, "gold", s(u, "gold"));
			case "upateUserGold": {
				int price = n(q, "gold");
				if (price < 0 || price > n(u, "gold")) {
					return r(1);
				}
				u.addProperty("gold", String.valueOf(n(u, "gold") - price));
				return r(0, "gold", s(u, "gold"));
			}
			case "collectLastOprDate":
				u.addProperty("lastOprDate", today("yyyy-MM-dd HH:mm:ss"));
				return r(0);
			case "saveUserSuggestion":
				if (s(q, "content").trim().isEmpty()) {
					return r(1);
				}
				arr(u, "suggestions").add(s(q, "content"));
				return r(0);
			case "sendOrder":
				return order(u, s(q, "level"), s(q, "levelId"));
			case "sendRazOrder":
				return order(u, s(q, "level"), "raz" + s(q, "level"));
			case "openUserLevel":
				if (!has(u, "openLevels", s(q, "level")) && paid(u) <= arr(u, "openLevels").size()) {
					return r(1);
				}
				add(u, "openLevels", s(q, "level"));
				return r(0);
			case "searchUserLearningNumber":
				return r(0, "level_amount", paid(u), "active_amount", arr(u, "openLevels").size());
			case "saveUserHomeWork":
				add(u, "homeworkDone", s(q, "id"));
				return r(0);
			case "saveShareSuccessGold":
				u.addProperty("gold", String.valueOf(n(u, "gold") + Math.max(0, n(q, "shareGold"))));
				return r(0, "gold", s(u, "gold"));
			case "sharUserAudio":
				return r(0, "shareUrl", "http://www.books.example/share/" + s(u, "account") + "/" + s(q, "bookId") + ".html");
			case "readUserBook": {
				int read = 0, quiz = 0;
				long minutes = 0;
				for (JsonElement e : arr(u, "records")) {
					JsonObject o = e.getAsJsonObject();
					read += s(o, "kind").equals("read") ? 1 : 0;
					quiz += s(o, "kind").equals("quiz") ? 1 : 0;
					minutes += Math.max(0, time(s(o, "endDate")) - time(s(o, "startDate"))) / 60000;
				}
				JsonObject score = new JsonObject();
				score.addProperty("hour", String.valueOf(minutes / 60));
				score.addProperty("minute", String.valueOf(minutes % 60));
				score.addProperty("read", String.valueOf(read));
				score.addProperty("quse", String.valueOf(quiz));
				return r(0, "score", score);
			}
			case "applyUserClass":
				if (clazz(s(q, "classCode")) == null) {
					return r(1);
				}
				u.addProperty("classCode", s(q, "classCode"));
				u.addProperty("realName", s(q, "realName"));
				return r(0);
			case "searchClassStudent": {
				JsonArray list = new JsonArray();
				for (JsonObject o : users.values()) {
					if (!s(u, "classCode").isEmpty() && s(o, "classCode").equals(s(u, "classCode"))) {
						JsonObject f = new JsonObject();
						f.add("userName", o.get("account"));
						f.addProperty("name", s(o, "realName").isEmpty() ? s(o, "nickName") : s(o, "realName"));
						f.addProperty("gold", s(o, "gold"));
						f.addProperty("robot", s(o, "robot"));
						list.add(f);
					}
				}
				return r(0, "list", list, "robot", s(u, "robot"), "userName", s(u, "account"));
			}
			case "jcbookList": {
				JsonArray list = page(cat.getAsJsonArray("textbooks"), q), flag = new JsonArray();
				for (JsonElement e : list) {
					flag.add(s(e.getAsJsonObject(), "code").equals(s(u, "appType")) ? 1 : 0);
				}
				return r(0, "amount", cat.getAsJsonArray("textbooks").size(), "list", list, "flagList", flag);
			}
			case "getGuoneiPepRead":
				return units(u, q);
			case "abookList":
			case "bookRazList":
			case "bookListSearch":
			case "bookcaseList":
			case "bookcaseSearch":
				return books(name, u, q);
			case "bookIntro": {
				JsonObject b = book(s(q, "bookId"));
				return b == null ? r(1) : r(0, s(b, "kind"), b);
			}
			case "bookcaseAdd":
			case "addListen":
				return mark(u, name.equals("addListen") ? "listen" : "bookcase", s(q, "bookId"), true);
			case "bookcaseDelete":
			case "removeListen":
				return mark(u, name.equals("removeListen") ? "listen" : "bookcase", s(q, "bookId"), false);
			case "userLoopListen": {
				JsonArray list = new JsonArray();
				for (JsonElement id : arr(u, "listen")) {
					JsonObject b = book(id.getAsString());
					JsonObject m = new JsonObject();
					m.add("id", b.get("id"));
					m.add("bookId", b.get("id"));
					m.add("bookName", b.get("name"));
					m.addProperty("bookType", s(b, "kind").equals("abook") ? 2 : 1);
					m.add("booklevel", b.get("level"));
					m.add("xmlfile", b.get("xmlfile"));
					m.add("versionid", b.get("version"));
					m.addProperty("loopflag", 1);
					list.add(m);
				}
				return r(0, "list", list);
			}
			case "searchUserHomeWork":
			case "searchDoUserHomeWork": {
				JsonArray list = new JsonArray();
				JsonObject groups = new JsonObject();
				for (JsonElement e : cat.getAsJsonArray("homework")) {
					JsonObject h = e.getAsJsonObject().deepCopy();
					int done = has(u, "homeworkDone", s(h, "id")) ? 1 : 0;
					if (s(h, "classCode").equals(s(u, "classCode")) && (name.equals("searchUserHomeWork") || done == 1)) {
						h.addProperty("done", done);
						h.addProperty("readed", done(u, s(h, "bookId"), "read"));
						list.add(h);
						arr(groups, s(h, "timeStr")).add(h);
					}
				}
				JsonObject c = clazz(s(u, "classCode"));
				return r(0, "list", list, "amount", list.size(), "userName", s(u, "account"), "hmkType", c == null ? 1 : n(c, "hmkType"),
						"url", "http://app.homework.example/upRecordSound.asp", "homewrok", groups);
			}
			case "weeklyLesson": {
				JsonArray list = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("books")) {
					JsonObject b = e.getAsJsonObject();
					if (s(b, "level").equals(s(q, "level"))) {
						JsonObject c = new JsonObject();
						for (String k : new String[] {"id", "name", "logo", "xmlfile", "quizxmlfile", "sumary", "freeType"}) {
							c.add(k, b.get(k));
						}
						c.add("bookid", b.get("id"));
						c.add("booktitle", b.get("name"));
						c.addProperty("booktype", s(b, "kind").equals("abook") ? 2 : 1);
						c.addProperty("isquiz", n(b, "quiz"));
						c.addProperty("week", list.size() + 1);
						c.addProperty("readed", done(u, s(b, "id"), "read"));
						list.add(c);
					}
				}
				int week = java.util.Calendar.getInstance().get(java.util.Calendar.WEEK_OF_YEAR);
				return r(0, "list", list, "weekBook", list.size() == 0 ? "" : s(list.get(week % list.size()).getAsJsonObject(), "bookid"));
			}
			case "lessonDetail": {
				JsonObject b = book(String.valueOf(n(q, "productbookid") / 10));
				if (b == null) {
					return r(1);
				}
				JsonObject l = new JsonObject();
				for (String k : new String[] {"id", "name", "logo", "xmlfile", "cardfile"}) {
					l.add(k, b.get(k));
				}
				l.addProperty("smallmfile", s(b, "id") + ".mp4");
				l.addProperty("musicname", s(b, "name"));
				l.addProperty("musicfile", s(b, "id") + ".mp3");
				l.addProperty("lyric", "[00:00.00]" + s(b, "sentences"));
				JsonArray list = new JsonArray();
				list.add(l);
				return r(0, "list", list);
			}
			case "chanelList": {
				JsonArray list = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("channels")) {
					JsonObject c = e.getAsJsonObject().deepCopy();
					for (JsonElement v : cat.getAsJsonArray("videos")) {
						if (s(v.getAsJsonObject(), "channel_id").equals(s(c, "id"))) {
							c.addProperty("rs_number", n(c, "rs_number") + 1);
							c.addProperty("vi_number", n(c, "vi_number") + n(v.getAsJsonObject(), "vi_number"));
							c.addProperty("up_number", n(c, "up_number") + n(v.getAsJsonObject(), "up_number"));
						}
					}
					list.add(c);
				}
				return r(0, "chanellist", list);
			}
			case "getUserDianzan":
				return r(0, "isClicked", has(u, "praised", s(q, "data_id")) ? 1 : 0);
			case "addDianzanCount": {
				JsonObject v = find("videos", s(q, "data_id"));
				if (v == null || has(u, "praised", s(q, "data_id"))) {
					return r(1);
				}
				add(u, "praised", s(q, "data_id"));
				v.addProperty("up_number", n(v, "up_number") + 1);
				return r(0);
			}
			case "addCommentary": {
				if (s(q, "cmt_content").trim().isEmpty()) {
					return r(1);
				}
				JsonObject c = new JsonObject();
				c.addProperty("id", ids.incrementAndGet());
				c.add("cmt_type", q.get("cmt_type"));
				c.addProperty("cmt_type_id", n(q, "cmt_type_id"));
				c.add("cmt_content", q.get("cmt_content"));
				c.add("cmt_username", u.get("account"));
				c.addProperty("cmt_nickname", s(u, "nickName"));
				c.addProperty("cmt_date", today("yyyy-MM-dd HH:mm:ss"));
				comments.add(0, c);
				return r(0);
			}
		}
		return r(1);
	}

	/** The requests that need no account. */
	private JsonObject open(String name, JsonObject q) {
		switch (name) {
			case "listMusic":
				return r(0, "music_list", page(cat.getAsJsonArray("music"), q));
			case "videoList": {
				JsonArray list = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("videos")) {
					if (s(e.getAsJsonObject(), "channel_id").equals(s(q, "channel_id"))) {
						list.add(e);
					}
				}
				JsonObject p = q.deepCopy();
				p.addProperty("pageIndex", n(q, "pageIndex") + 1);
				return r(0, "videoList", page(list, p));
			}
			case "addViewVideoCount": {
				JsonObject v = find("videos", s(q, "video_id"));
				if (v == null) {
					return r(1);
				}
				v.addProperty("vi_number", n(v, "vi_number") + 1);
				return r(0);
			}
			case "getShareVideoUrl":
				return find("videos", s(q, "share_id")) == null ? r(1)
						: r(0, "shareUrl", "http://www.books.example/share/video/" + s(q, "share_id") + ".html");
			case "listCommentary": {
				JsonArray list = new JsonArray();
				for (JsonObject c : comments) {
					if (s(c, "cmt_type").equals(s(q, "cmt_type")) && s(c, "cmt_type_id").equals(s(q, "cmt_type_id"))) {
						list.add(c);
					}
				}
				return r(0, "comment_list", page(list, q));
			}
			case "saveUserReadRecord":
			case "saveUserQuizRecord":
			case "saveUserAudioRecord": {
				JsonElement list = q.get("list");
				if (list != null && list.isJsonPrimitive()) {
					list = com.google.gson.JsonParser.parseString(list.getAsString());
				}
				JsonObject last = null;
				for (JsonElement e : list == null ? new JsonArray() : list.getAsJsonArray()) {
					JsonObject item = e.getAsJsonObject();
					JsonObject owner = user(s(item, "userName"));
					if (owner != null) {
						item.addProperty("kind", name.substring(8, name.length() - 6).toLowerCase());
						arr(owner, "records").add(item);
						owner.addProperty("gold", String.valueOf(n(owner, "gold") + 1));
						last = owner;
					}
				}
				return last == null ? r(0) : quizResult(last, name.equals("saveUserQuizRecord"));
			}
			case "getCommonProblem": {
				JsonArray all = cat.getAsJsonArray("problems");
				return r(0, "amount", all.size(), "list", page(all, q));
			}
		}
		return null;
	}

	private int paid(JsonObject u) {
		int count = 0;
		for (JsonObject o : orders) {
			count += o.get("user").equals(u.get("account")) && n(o, "paid") == 1 ? 1 : 0;
		}
		return count;
	}

	private JsonObject mark(JsonObject u, String list, String id, boolean add) {
		if (book(id) == null || add == has(u, list, id)) {
			return r(add ? 2 : 1);
		}
		if (add) {
			add(u, list, id);
		} else {
			arr(u, list).remove(new JsonPrimitive(id));
		}
		return r(0);
	}

	private static boolean has(JsonObject u, String list, String id) {
		return arr(u, list).contains(new JsonPrimitive(id));
	}

	private static void add(JsonObject u, String list, String id) {
		if (!id.isEmpty() && !has(u, list, id)) {
			arr(u, list).add(id);
		}
	}

	/** A page of a book list, with the account's read, audio, quiz, listen and bookcase marks. */
	private JsonObject books(String name, JsonObject u, JsonObject q) {
		String kind = name.equals("abookList") ? "abook" : name.equals("getGuoneiPepRead") ? "pep" : name.equals("bookRazList") ? "ebook" : "";
		String level = s(q, "level"), key = s(q, "keyword").toLowerCase();
		int from = n(q, "age_start"), to = n(q, "age_end");
		JsonArray list = new JsonArray();
		for (JsonElement e : cat.getAsJsonArray("books")) {
			JsonObject b = e.getAsJsonObject();
			boolean shelf = name.startsWith("bookcase");
			if ((!shelf || has(u, "bookcase", s(b, "id")))
					&& (kind.isEmpty() || s(b, "kind").equals(kind))
					&& (level.isEmpty() || level.equals("0") || level.equals(s(b, "level")))
					&& (from == 0 || n(b, "age_end") >= from) && (to == 0 || n(b, "age_start") <= to)
					&& (key.isEmpty() || (s(b, "name") + " " + s(b, "topic")).toLowerCase().contains(key))) {
				list.add(b);
			}
		}
		JsonArray pageList = page(list, q);
		JsonArray read = new JsonArray(), audio = new JsonArray(), quiz = new JsonArray(), loop = new JsonArray(), flag = new JsonArray();
		for (JsonElement e : pageList) {
			String id = s(e.getAsJsonObject(), "id");
			read.add(done(u, id, "read"));
			audio.add(done(u, id, "audio"));
			quiz.add(done(u, id, "quiz"));
			loop.add(has(u, "listen", id) ? 1 : 0);
			flag.add(has(u, "bookcase", id) ? 1 : 0);
		}
		return r(0, "amount", list.size(), "list", pageList, "readList", read, "audioList", audio, "quizList", quiz,
				"loopList", loop, "flagList", flag, "learning", s(q, "learning"));
	}

	/** The units of a textbook half (classId) of the account's textbook, each with its lessons and the account's marks. */
	private JsonObject units(JsonObject u, JsonObject q) {
		JsonArray all = new JsonArray();
		for (JsonElement e : cat.getAsJsonArray("units")) {
			JsonObject unit = e.getAsJsonObject().deepCopy();
			if (s(unit, "appType").equals(s(q, "appType")) && s(unit, "classId").equals(s(q, "classId"))) {
				JsonArray list = new JsonArray();
				for (JsonElement id : unit.remove("books").getAsJsonArray()) {
					JsonObject b = book(id.getAsString()), items = new JsonObject();
					items.addProperty("id", n(b, "id"));
					items.addProperty("bookid", s(b, "id"));
					for (String k : new String[] {"grade", "logo", "xmlfile", "quizxmlfile"}) {
						items.addProperty(k, s(b, k));
					}
					items.addProperty("loop", has(u, "listen", s(b, "id")) ? 1 : 0);
					items.addProperty("read", done(u, s(b, "id"), "read"));
					items.addProperty("audio", done(u, s(b, "id"), "audio"));
					items.addProperty("quiz", done(u, s(b, "id"), "quiz"));
					list.add(items);
				}
				unit.add("itemList", list);
				all.add(unit);
			}
		}
		return r(0, "amount", all.size(), "list", page(all, q));
	}

	private static int done(JsonObject u, String bookId, String kind) {
		for (JsonElement e : arr(u, "records")) {
			if (s(e.getAsJsonObject(), "bookId").equals(bookId) && s(e.getAsJsonObject(), "kind").equals(kind)) {
				return 1;
			}
		}
		return 0;
	}

	JsonObject book(String id) {
		return find("books", id);
	}

	/**
	 * rate is the share of right answers in all the user's quizzes; once every quiz of the user's
	 * level is done at 80% or more, the user moves up a level and is given 10 gold (on a quiz record only).
	 */
	private JsonObject quizResult(JsonObject u, boolean quiz) {
		int right = 0, all = 0, read = 0;
		List<String> done = new ArrayList<>();
		for (JsonElement e : arr(u, "records")) {
			JsonObject o = e.getAsJsonObject();
			read += s(o, "kind").equals("read") ? 1 : 0;
			if (s(o, "kind").equals("quiz")) {
				done.add(s(o, "bookId"));
				for (String a : s(o, "quiz").split(",")) {
					all++;
					right += a.equals("0") ? 1 : 0;
				}
			}
		}
		int rate = all == 0 ? 0 : 100 * right / all;
		boolean up = quiz && rate >= 80 && find("levels", String.valueOf(n(u, "level") + 1)) != null;
		for (JsonElement e : cat.getAsJsonArray("books")) {
			JsonObject b = e.getAsJsonObject();
			up &= !b.has("questions") || !s(b, "level").equals(s(u, "level")) || done.contains(s(b, "id"));
		}
		if (!up) {
			return r(0, "rate", String.valueOf(rate), "show", 0);
		}
		u.addProperty("level", String.valueOf(n(u, "level") + 1));
		u.addProperty("gold", String.valueOf(n(u, "gold") + 10));
		return r(0, "rate", String.valueOf(rate), "show", 1, "readTotal", read, "upgold", 10, "ratup", rate, "uptype", 0,
				"newLevel", s(u, "level"), "quizTotal", all);
	}

	private JsonObject find(String list, String id) {
		for (JsonElement e : cat.getAsJsonArray(list)) {
			if (s(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray page(JsonArray all, JsonObject q) {
		int length = n(q, "pageLength") > 0 ? n(q, "pageLength") : 80;
		JsonArray a = new JsonArray();
		for (int i = (Math.max(1, n(q, "pageIndex")) - 1) * length; i < all.size() && a.size() < length; i++) {
			a.add(all.get(i));
		}
		return a;
	}

	private static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private JsonObject account(String account, String mobile, String pwd, String nickName) {
		JsonObject u = new JsonObject();
		u.addProperty("account", account);
		u.addProperty("mobile", mobile);
		u.addProperty("pwd", pwd);
		u.addProperty("nickName", nickName);
		u.addProperty("appType", "7");
		u.addProperty("gold", "0");
		u.addProperty("status", 0);
		u.addProperty("robot", "1,1,1,1,1,1,1,0,0");
		users.put(account, u);
		return u;
	}

	private JsonObject login(JsonObject u, String dev) {
		if (!dev.isEmpty()) {
			u.addProperty("session", dev);
		}
		JsonObject o = info(u);
		o.addProperty("account", s(u, "mobile").isEmpty() ? s(u, "account") : s(u, "mobile"));
		o.addProperty("status", n(u, "status"));
		return o;
	}

	/** The fields that the login and the user information share. */
	private JsonObject info(JsonObject u) {
		JsonObject o = r(0);
		for (String k : new String[] {"appType", "classCode", "gold", "level", "nickName", "realName"}) {
			o.addProperty(k, s(u, k));
		}
		o.addProperty("expireDate", expireDate(u));
		o.addProperty("homework", homework(u));
		o.addProperty("time", today("yyyy-MM-dd"));
		o.addProperty("useLevel", useLevel(u));
		return o;
	}

	private String useLevel(JsonObject u) {
		StringBuilder b = new StringBuilder();
		for (JsonElement l : arr(u, "openLevels")) {
			b.append(b.length() > 0 ? "," : "").append(l.getAsString());
		}
		return b.toString();
	}

	/** The last day of the service that paid orders bought; none without a paid order. */
	private String expireDate(JsonObject u) {
		long end = 0;
		for (JsonObject o : orders) {
			if (o.get("user").equals(u.get("account")) && n(o, "paid") == 1) {
				end = Math.max(end, o.get("paidAt").getAsLong() + Math.max(1, n(level(s(o, "role")), "daycount")) * 86400000L);
			}
		}
		return end == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(end));
	}

	private int homework(JsonObject u) {
		int count = 0;
		for (JsonElement e : cat.getAsJsonArray("homework")) {
			JsonObject h = e.getAsJsonObject();
			count += s(h, "classCode").equals(s(u, "classCode")) && !has(u, "homeworkDone", s(h, "id")) ? 1 : 0;
		}
		return count;
	}

	private JsonObject clazz(String code) {
		for (JsonElement e : cat.getAsJsonArray("classes")) {
			if (!code.isEmpty() && s(e.getAsJsonObject(), "code").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject level(String level) {
		for (String list : new String[] {"levels", "razPlans"}) {
			for (JsonElement e : cat.getAsJsonArray(list)) {
				JsonObject l = e.getAsJsonObject();
				if (s(l, "rolename").equals("Level_" + level) || s(l, "id").equals(level)) {
					return l;
				}
			}
		}
		return new JsonObject();
	}

	private static int state(JsonObject u, JsonObject m) {
		JsonObject read = arrObj(u, "read");
		return read.has(s(m, "id")) ? read.get(s(m, "id")).getAsInt() : 0;
	}

	private static JsonObject arrObj(JsonObject o, String k) {
		if (!o.has(k)) {
			o.add(k, new JsonObject());
		}
		return o.getAsJsonObject(k);
	}

	private JsonObject version(String client) {
		JsonObject latest = cat.getAsJsonObject("version").deepCopy();
		JsonObject current = latest.deepCopy();
		current.addProperty("version", client);
		current.addProperty("new_flg", compare(client, s(latest, "version")) >= 0 ? 1 : 0);
		current.addProperty("force_updflg", compare(client, s(latest, "minVersion")) < 0 ? 1 : 0);
		return r(0, "currentVersion", current, "lastestVersion", latest);
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** An order waits unpaid for the payment service; only setPaid, which tests call, pays it. */
	private JsonObject order(JsonObject u, String level, String roleId) {
		JsonObject l = level(roleId.isEmpty() ? level : roleId);
		JsonObject o = new JsonObject();
		o.addProperty("id", "S" + ids.incrementAndGet());
		o.add("user", u.get("account"));
		o.addProperty("level", level);
		o.add("role", l.get("id"));
		o.addProperty("paid", 0);
		orders.add(o);
		String prestr = "partner=\"stub\"&out_trade_no=\"" + s(o, "id") + "\"&subject=\"" + s(l, "rolename")
				+ "\"&total_fee=\"" + s(l, "price") + "\"&notify_url=\"https://api.books.example/mob/notify.htm\"";
		JsonObject sign = new JsonObject();
		sign.addProperty("sign", StubServer.digest(prestr));
		sign.addProperty("sign_type", "SHA256");
		return r(0, "prestr", prestr, "SPara", sign, "code", s(o, "id"));
	}

	synchronized void pay(String userName, String level) {
		JsonObject u = user(userName);
		for (JsonObject o : orders) {
			if (u != null && o.get("user").equals(u.get("account")) && s(o, "level").equals(level)) {
				o.addProperty("paid", 1);
				o.addProperty("paidAt", System.currentTimeMillis());
			}
		}
	}

	synchronized String upload(byte[] body) {
		String id = String.valueOf(ids.incrementAndGet());
		files.put(id, body);
		return id;
	}
}
