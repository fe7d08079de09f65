/*
 * Answers the app's HTTP calls from in-memory tables of Rec rows instead of a real backend: answer
 * parses the query, form or multipart input, route picks a handler by path while holding the
 * server's lock, and each handler reads or changes rows whose ids come from one shared counter.
 * Results go back wrapped by ok, fail, data or list, and any RuntimeException becomes a 500
 * answer.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the campus backend that com.pelvolio.network.Interfaces names
 * ({@code /system_interface/api/...}) and for the SMS gateway of com.pelvolio.smstwo.CampusSMSRequest
 * ({@code /sms/send}), for tests and the start command: one in-process com.sun.net.httpserver server on a
 * free loopback port. {@link #start()} starts it once (per JVM and Robolectric sandbox) and sets the system
 * property {@code campus.server} that NetworkRequest and CampusSMSRequest read. State lives in memory:
 * content (schools, departments, news, banners, system types, courses, business halls, apps, products,
 * users...) comes from the add methods; what the app sends (registrations, logins, profile changes,
 * comments, posts, praise, collections, schedules, feedback, purchases, coins, subscriptions, SMS) is
 * stored and answered from. Answers have the JSON shapes of BaseHeader / BaseObjectType /
 * BaseSequenceType ({state, message, data}) with the field names of the model classes as NetworkRequest
 * reads them (a field's @ParamName, else its name). {@link #reset()} empties it.
 */
public final class CampusServer {

	private static CampusServer instance;
	private static final String API = "/system_interface/api/";

	private final String base;
	private int nextId;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, List<Rec>> tables = new HashMap<String, List<Rec>>();
	private final List<String[]> sms = new ArrayList<String[]>();
	private Rec version;
	private final Rec coinConfig = new Rec();

	/** Starts the server on first use and points the setting campus.server at it. */
	public static synchronized CampusServer start() {
		if (instance == null) {
			instance = new CampusServer();
		}
		System.setProperty("campus.server", instance.base);
		return instance;
	}

	private CampusServer() {
		base = StubHttp.serve("campus-server", this::answer);
		reset();
	}

	/** http://127.0.0.1:port, the value of campus.server. */
	public String base() {
		return base;
	}

	/** Forgets all content and everything the app sent. */
	public synchronized void reset() {
		nextId = 1;
		files.clear();
		tables.clear();
		sms.clear();
		version = null;
		coinConfig.clear();
	}

	// ---------------------------------------------------------------- content, put in by tests

	public synchronized Rec addSchool(String schoolName) {
		return insert("school", rec("schoolName", schoolName));
	}

	/** A department (dataType "1", parentId "-1") or a major (dataType "2", parentId its department). */
	public synchronized Rec addStruct(String schoolId, String dataType, String dataName, String parentId) {
		return insert("struct", rec("schoolId", schoolId, "dataType", dataType, "dataName", dataName,
				"address", "", "createTime", now(), "parentId", parentId));
	}

	/** A registered student, as if registered through the app (password in plain text). */
	public synchronized Rec addUser(String phone, String password, String name, String schoolId) {
		return insert("user", student(phone, StubHttp.md5(password), name, schoolId, "男", ""));
	}

	/** A banner (activity dataType 1) or a guide page (dataType 2). */
	public synchronized Rec addActivity(int dataType, String title, String content) {
		return insert("activity", rec("dataType", String.valueOf(dataType), "activityTitle", title,
				"activityImages", "", "activityContent", content, "activityUrl", ""));
	}

	/** A system type (typleBelong 1: news types and post marks). */
	public synchronized Rec addSystemType(int typleBelong, String typeName) {
		return insert("systemtype", rec("typleBelong", String.valueOf(typleBelong), "typeName", typeName,
				"typeInfo", "", "typeCreateTime", now()));
	}

	/** A news item; pageType 0 one image, 1 several images, 2 large image. */
	public synchronized Rec addNews(String systemTypeId, String newTitle, String newContent, int pageType) {
		Rec type = find("systemtype", systemTypeId);
		return insert("news", rec("createDate", now(), "evaluationCount", 0, "houseCount", 0, "pageType", pageType,
				"newContent", newContent, "newTitle", newTitle, "newType", type == null ? "" : type.s("typeName"),
				"shareCount", 0, "systemTypeId", systemTypeId, "imageUrls", new ArrayList<String>()));
	}

	/** A student's post. */
	public synchronized Rec addSpeak(String studentId, String talkContent, String systemTypeId) {
		return talk(rec("talkTitle", "", "talkContent", talkContent, "systemTypeId", systemTypeId,
				"studentId", studentId, "talkAddress", "", "longitude", "0", "latitude", "0"));
	}

	public synchronized Rec addCourse(String courseName, String courseTeacher, String classroom) {
		return insert("course", rec("courseName", courseName, "courseTeacher", courseTeacher, "courseWeek", "",
				"courseSection", "", "classroom", classroom, "studentId", 0, "useCount", 0));
	}

	/** A business hall, found by nearMobile. */
	public synchronized Rec addMobile(String businessName, String businessAddress, double latitude, double longitude) {
		return insert("mobile", rec("businessName", businessName, "businessAddress", businessAddress,
				"Latitude", latitude, "Longitude", longitude));
	}

	/** An item of the app market. */
	public synchronized Rec addApp(String appName, String appInfo, String appUrl) {
		return insert("app", rec("appName", appName, "appInfo", appInfo, "appImage", "", "appUrl", appUrl));
	}

	/** A product of the coin shop. */
	public synchronized Rec addProduct(String productName, int productType, int productPrice) {
		return insert("product", rec("productName", productName, "productType", productType,
				"productPrice", productPrice, "productImage", "", "introduction", "", "productOrder", ""));
	}

	/** The version checkVersion answers. */
	public synchronized void setVersion(double version, String downUrl) {
		this.version = rec("version", version, "downUrl", downUrl);
	}

	/** The coin rules coinConfig answers (fields of model.CoinConfig, e.g. comShareApp); put values in. */
	public synchronized Rec coinConfig() {
		return coinConfig;
	}

	/** Serves data at /media/name and returns its URL. */
	public synchronized String putFile(String name, byte[] data) {
		files.put(name, data);
		return base + "/media/" + name;
	}

	// ---------------------------------------------------------------- what the app sent, read by tests

	/** The stored student with this phone (loginAccount; loginPassword is the MD5 sent), or null. */
	public synchronized Rec user(String phone) {
		for (Rec u : table("user")) {
			if (u.s("loginAccount").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The texts sent to a phone through the SMS gateway, oldest first. */
	public synchronized List<String> sms(String phone) {
		List<String> out = new ArrayList<String>();
		for (String[] m : sms) {
			if (m[0].equals(phone)) {
				out.add(m[1]);
			}
		}
		return out;
	}

	/** The code (the first run of 4 to 8 digits) of the last SMS sent to a phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		List<String> texts = sms(phone);
		if (texts.isEmpty()) {
			return null;
		}
		Matcher m = Pattern.compile("\\d{4,8}").matcher(texts.get(texts.size() - 1));
		return m.find() ? m.group() : null;
	}

	/** Rows the app stored: "feedback", "comment" (news), "evaluation" (posts), "talk", "praise", "house",
	 * "schedule", "payment", "income", "subscribe", or a content table. */
	public synchronized List<Rec> table(String name) {
		List<Rec> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Rec>();
			tables.put(name, t);
		}
		return t;
	}

	// ---------------------------------------------------------------- HTTP

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("/media/")) {
				synchronized (this) {
					body = files.get(path.substring(7));
				}
				if (body == null) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				type = "application/octet-stream";
			} else {
				Map<String, String> q = new HashMap<String, String>();
				Map<String, byte[]> parts = new HashMap<String, byte[]>();
				StubHttp.form(exchange.getRequestURI().getRawQuery(), q);
				byte[] in = StubHttp.read(exchange.getRequestBody());
				String ct = exchange.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					multipart(in, ct.substring(ct.indexOf("boundary=") + 9), q, parts);
				} else if (in.length > 0) {
					StubHttp.form(new String(in, StandardCharsets.UTF_8), q);
				}
				Object out;
				synchronized (this) {
					out = route(path, q, parts);
				}
				if (out == null) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				body = StubHttp.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, type, body);
	}

	private Object route(String path, Map<String, String> q, Map<String, byte[]> parts) {
		if (path.equals("/sms/send")) {
			// The text is only recorded in memory for sms and lastSmsCode to read back; unlike a
			// real SMS gateway, nothing is delivered to any phone.
			sms.add(new String[] { q.get("mobile"), q.get("content") });
			return ok("发送成功");
		}
		if (!path.startsWith(API)) {
			return null;
		}
		String p = path.substring(API.length());
		int page = num(q.get("page"), 1);
		int rows = num(q.get("rows"), 10);
		Rec me = find("user", q.get("studentId"));
		switch (p) {
		// system
		case "systemset/info":
			return version == null ? fail("没有新版本") : data(version);
		case "activity/list":
			return list(where(table("activity"), "dataType", q.get("dataType")), page, rows);
		case "school/list":
			return list(table("school"), page, rows);
		case "applymarket/list":
			return list(table("app"), page, rows);
		case "commondata/list": {
			List<Rec> out = where(where(table("struct"), "schoolId", q.get("schoolId")), "dataType", q.get("dataType"));
			return list(q.containsKey("parentId") ? where(out, "parentId", q.get("parentId")) : out, page, rows);
		}
		case "feedback/add":
			if (empty(q.get("feedbackContent"))) {
				return fail("请输入反馈内容");
			}
			insert("feedback", rec("feedbackContent", q.get("feedbackContent"), "phone", q.get("phone"),
					"qqNumber", q.get("qqNumber"), "mail", q.get("mail"), "createTime", now()));
			return ok("反馈成功");
		case "businesshall/list":
			return list(nearMobile(num(q.get("Latitude")), num(q.get("Longitude"))), page, rows);
		// students
		case "student/add":
			return register(q, parts);
		case "student/login": {
			Rec u = user(q.get("loginAccount"));
			if (u == null || !u.s("loginPassword").equals(q.get("loginPassword"))) {
				return fail("用户名或密码错误");
			}
			return data(userJson(u));
		}
		case "student/quit":
			return find("user", q.get("id")) == null ? fail("用户不存在") : ok("退出成功");
		case "student/update":
			return updateUser(q);
		case "student/update/image": {
			Rec u = find("user", q.get("id"));
			if (u == null || !parts.containsKey("imageOne")) {
				return fail("上传失败");
			}
			u.put("imageUrl", store(parts.get("imageOne")));
			return ok(u.s("imageUrl"));
		}
		case "student/info":
			return userAnswer(find("user", q.get("id")));
		case "student/recommon":
			return userAnswer(user(q.get("studentPhone")));
		case "student/recommon/list": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec u : where(table("user"), "recommend", q.get("id"))) {
				out.add(userJson(u));
			}
			return list(out, 1, Integer.MAX_VALUE);
		}
		case "student/list": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec u : table("user")) {
				if (u.s("loginAccount").contains(q.get("studentPhone") == null ? "" : q.get("studentPhone"))) {
					out.add(userJson(u));
				}
			}
			return list(out, page, rows);
		}
		// courses
		case "studentcourse/info": {
			Rec c = find("course", q.get("id"));
			return c == null ? fail("课程不存在") : data(c);
		}
		case "studentcourse/list": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : table("course")) {
				if (c.s("courseName").contains(q.get("courseName") == null ? "" : q.get("courseName"))) {
					out.add(c);
				}
			}
			return list(out, page, rows);
		}
		case "studentcourse/add":
			if (empty(q.get("courseName"))) {
				return fail("请输入课程名称");
			}
			insert("course", rec("courseName", q.get("courseName"), "courseTeacher", q.get("courseTeacher"),
					"courseWeek", q.get("courseWeek"), "courseSection", q.get("courseSection"),
					"classroom", q.get("classroom"), "studentId", q.get("studentId"), "useCount", 0));
			return ok("添加成功");
		case "studentschedule/add": {
			Rec c = find("course", q.get("courseId"));
			if (c == null || me == null) {
				return fail("添加失败");
			}
			insert("schedule", rec("scheduleNo", num(q.get("scheduleNo"), 0), "courseId", c.s("id"),
					"studentId", me.s("id"), "scheduleTime", q.get("scheduleTime")));
			c.put("useCount", c.i("useCount") + 1);
			return ok("添加成功");
		}
		case "studentschedule/list": {
			List<Rec> out = new ArrayList<Rec>();
			String from = q.get("searchStartTime") == null ? "" : q.get("searchStartTime");
			String to = q.get("searchEndTime") == null ? "\uffff" : q.get("searchEndTime");
			for (Rec s : where(table("schedule"), "studentId", q.get("studentId"))) {
				String time = s.s("scheduleTime");
				Rec c = find("course", s.s("courseId"));
				if (c != null && time.compareTo(from) >= 0 && time.compareTo(to) < 0) {
					Rec row = new Rec();
					row.putAll(c);
					row.put("id", s.s("id"));
					row.put("courseId", c.s("id"));
					row.put("studentId", s.s("studentId"));
					row.put("scheduleNo", s.get("scheduleNo"));
					row.put("courseTime", time);
					out.add(row);
				}
			}
			return list(out, page, rows);
		}
		case "studentschedule/share":
			return parts.containsKey("imageOne") ? ok(store(parts.get("imageOne"))) : fail("分享失败");
		// news
		case "schoolnew/student/list": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec n : newest(table("news"))) {
				Rec row = news(n, me);
				if (q.containsKey("typeId") && (!n.s("systemTypeId").equals(q.get("typeId")) || row.s("houseId").equals("0"))) {
					continue; // by type: the student's collection
				}
				out.add(row);
			}
			return list(out, page, rows);
		}
		case "schoolnew/student/info": {
			Rec n = find("news", q.get("id"));
			return n == null ? fail("新闻不存在") : data(news(n, me));
		}
		case "schoolnew/share": {
			Rec n = find("news", q.get("id"));
			if (n == null) {
				return fail("新闻不存在");
			}
			n.put("shareCount", n.i("shareCount") + 1);
			return ok("分享成功");
		}
		case "schoolnew/house": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec h : where(table("house"), "studentId", q.get("studentId"))) {
				Rec n = find("news", h.s("newId"));
				if (n != null) {
					out.add(news(n, me));
				}
			}
			return list(out, page, rows);
		}
		case "newhouse/add": {
			Rec n = find("news", q.get("newId"));
			if (n == null || me == null) {
				return fail("收藏失败");
			}
			if (house(n, me) != null) {
				return fail("已收藏");
			}
			Rec h = insert("house", rec("newId", n.s("id"), "studentId", me.s("id")));
			n.put("houseCount", n.i("houseCount") + 1);
			return data(h);
		}
		case "newhouse/delete": {
			Rec h = find("house", q.get("id"));
			if (h == null) {
				return fail("没有收藏");
			}
			table("house").remove(h);
			Rec n = find("news", h.s("newId"));
			if (n != null) {
				n.put("houseCount", n.i("houseCount") - 1);
			}
			return ok("取消成功");
		}
		case "newevaluation/list":
			return list(where(table("comment"), "schoolNewId", q.get("schoolNewId")), page, rows);
		case "newevaluation/add": {
			Rec n = find("news", q.get("schoolNewId"));
			if (n == null || me == null || empty(q.get("evaluationContent"))) {
				return fail("评论失败");
			}
			insert("comment", comment(me, q.get("evaluationContent")).with("schoolNewId", n.s("id")));
			n.put("evaluationCount", n.i("evaluationCount") + 1);
			return ok("评论成功");
		}
		// posts
		case "studenttalk/list": {
			List<Rec> out = new ArrayList<Rec>();
			String type = q.get("searchType");
			for (Rec t : newest(table("talk"))) {
				if ("2".equals(type) && (me == null || !t.s("studentId").equals(me.s("id")))) {
					continue; // mine
				}
				if ("1".equals(type) && (me == null || where(where(table("evaluation"), "talkId", t.s("id")),
						"studentId", me.s("id")).isEmpty())) {
					continue; // commented on
				}
				out.add(talkJson(t, me));
			}
			return list(out, page, rows);
		}
		case "studenttalk/add": {
			if (me == null || empty(q.get("talkContent"))) {
				return fail("发布失败");
			}
			Rec t = talk(rec("talkTitle", q.get("talkTitle"), "talkContent", q.get("talkContent"),
					"systemTypeId", q.get("systemTypeId"), "studentId", me.s("id"), "talkAddress", q.get("talkAddress"),
					"longitude", q.get("longitude"), "latitude", q.get("latitude")));
			List<String> images = new ArrayList<String>();
			for (String part : new String[] { "imageOne", "imageTwo", "imageThree" }) {
				if (parts.containsKey(part)) {
					images.add(store(parts.get(part)));
				}
			}
			t.put("imageUrls", images);
			return ok("发布成功");
		}
		case "talkevaluation/list":
			return list(where(table("evaluation"), "talkId", q.get("talkId")), page, rows);
		case "talkevaluation/add": {
			Rec t = find("talk", q.get("talkId"));
			if (t == null || me == null || empty(q.get("evaluationContent"))) {
				return fail("评论失败");
			}
			insert("evaluation", comment(me, q.get("evaluationContent")).with("talkId", t.s("id")));
			return ok("评论成功");
		}
		case "talkpraise/add": {
			Rec t = find("talk", q.get("talkId"));
			if (t == null || me == null || praise(t, me) != null) {
				return fail("点赞失败");
			}
			return data(insert("praise", rec("talkId", t.s("id"), "studentId", me.s("id"))));
		}
		case "talkpraise/delete": {
			Rec pr = find("praise", q.get("id"));
			if (pr == null) {
				return fail("没有点赞");
			}
			table("praise").remove(pr);
			return ok("取消成功");
		}
		// coins and products
		case "money/get/config":
			return data(coinConfig);
		case "product/search":
			return list(where(table("product"), "productType", q.get("productType")), page, rows);
		case "product/info": {
			Rec pr = find("product", q.get("productId"));
			return pr == null ? fail("商品不存在") : data(pr);
		}
		case "product/buy": {
			Rec pr = find("product", q.get("productId"));
			if (pr == null || me == null) {
				return fail("购买失败");
			}
			if (me.i("schoolMoney") < pr.i("productPrice")) {
				return fail("校园币不足");
			}
			me.put("schoolMoney", me.i("schoolMoney") - pr.i("productPrice"));
			insert("payment", rec("studentId", me.s("id"), "productId", pr.s("id")));
			insert("income", income(me, "6", -pr.i("productPrice"), "2"));
			return ok("购买成功");
		}
		case "paymentlog/search": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec pay : where(table("payment"), "studentId", q.get("studentId"))) {
				out.add(find("product", pay.s("productId")));
			}
			return list(out, page, rows);
		}
		case "schoolmoney/search":
			return list(where(where(table("income"), "studentId", q.get("studentId")), "addType", q.get("addType")), page, rows);
		case "schoolmoney/add": {
			if (me == null) {
				return fail("用户不存在");
			}
			if ("2".equals(q.get("getType"))) { // the day's sign-in, once a day
				if (me.i("addDayCount") > 0) {
					return fail("今天已签到");
				}
				me.put("addDayCount", 1);
				me.put("signCount", me.i("signCount") + 1);
			}
			int value = num(q.get("value"), 0);
			me.put("schoolMoney", me.i("schoolMoney") + value);
			insert("income", income(me, q.get("getType"), value, q.get("addType")));
			return ok("获取成功");
		}
		// subscriptions
		case "systemtype/list": {
			List<Rec> out = new ArrayList<Rec>();
			for (Rec t : where(table("systemtype"), "typleBelong", q.get("typleBelong"))) {
				Rec row = new Rec();
				row.putAll(t);
				Rec sub = me == null ? null : first(where(where(table("subscribe"), "studentId", me.s("id")),
						"systemTypeId", t.s("id")));
				row.put("hasTypeId", sub == null ? 0 : sub.i("id"));
				out.add(row);
			}
			return list(out, page, rows);
		}
		case "student/systemtype/add":
			if (me == null || find("systemtype", q.get("systemTypeId")) == null) {
				return fail("订阅失败");
			}
			insert("subscribe", rec("studentId", me.s("id"), "systemTypeId", q.get("systemTypeId")));
			return ok("订阅成功");
		case "student/systemtype/delete": {
			Rec sub = find("subscribe", q.get("id"));
			if (sub == null) {
				return fail("没有订阅");
			}
			table("subscribe").remove(sub);
			return ok("取消成功");
		}
		default:
			return null;
		}
	}

	private Rec register(Map<String, String> q, Map<String, byte[]> parts) {
		String phone = q.get("loginAccount");
		if (empty(phone) || empty(q.get("loginPassword"))) {
			return fail("请输入手机号码和密码");
		}
		if (user(phone) != null) {
			return fail("用户已存在");
		}
		Rec u = insert("user", student(phone, q.get("loginPassword"), q.get("name"), q.get("schoolId"), q.get("sex"),
				q.get("recommend")));
		if (parts.containsKey("imageOne")) {
			u.put("imageUrl", store(parts.get("imageOne")));
		}
		return ok("注册成功");
	}

	/** Sets the fields given; names of school, department and major follow their ids. */
	private Rec updateUser(Map<String, String> q) {
		Rec u = find("user", q.get("id"));
		if (u == null) {
			return fail("用户不存在");
		}
		for (String key : new String[] { "loginAccount", "loginPassword", "name", "sex", "schoolId", "departmentId",
				"majorId", "grade", "studentSign" }) {
			if (q.containsKey(key)) {
				u.put(key, q.get(key));
			}
		}
		names(u);
		return ok("修改成功");
	}

	private Rec student(String phone, String password, String name, String schoolId, String sex, String recommend) {
		Rec u = rec("loginAccount", phone, "loginPassword", password, "name", name, "sex", sex, "schoolId",
				schoolId == null ? "-1" : schoolId, "departmentId", "", "majorId", "", "grade", "", "studentSign", "",
				"imageUrl", "", "recommend", recommend, "schoolMoney", 0, "signCount", 0, "addDayCount", 0);
		names(u);
		return u;
	}

	private void names(Rec u) {
		Rec school = find("school", u.s("schoolId"));
		Rec department = find("struct", u.s("departmentId"));
		Rec major = find("struct", u.s("majorId"));
		u.put("schoolName", school == null ? "" : school.s("schoolName"));
		u.put("department", department == null ? "" : department.s("dataName"));
		u.put("major", major == null ? "" : major.s("dataName"));
	}

	/** A student as the app reads it: without the password. */
	private static Rec userJson(Rec u) {
		Rec out = new Rec();
		out.putAll(u);
		out.remove("loginPassword");
		return out;
	}

	private Rec userAnswer(Rec u) {
		return u == null ? fail("用户不存在") : data(userJson(u));
	}

	private Rec comment(Rec me, String content) {
		return rec("studentId", me.s("id"), "evaluationContent", content, "evaluationTime", now(), "isDeleted", "0",
				"sex", me.s("sex"), "studentName", me.s("name"), "department", me.s("department"),
				"studentUrl", me.s("imageUrl"));
	}

	private Rec talk(Rec t) {
		t.put("talkTime", now());
		t.put("createTime", now());
		t.put("imageUrls", new ArrayList<String>());
		return insert("talk", t);
	}

	/** A post as the student reads it: the poster, the counts, and the student's own praise. */
	private Rec talkJson(Rec t, Rec me) {
		Rec out = new Rec();
		out.putAll(t);
		Rec poster = find("user", t.s("studentId"));
		Rec type = find("systemtype", t.s("systemTypeId"));
		Rec praise = me == null ? null : praise(t, me);
		out.with("studentName", poster == null ? "" : poster.s("name"))
				.with("sex", poster == null ? "" : poster.s("sex"))
				.with("department", poster == null ? "" : poster.s("department"))
				.with("major", poster == null ? "" : poster.s("major"))
				.with("studentUrl", poster == null ? "" : poster.s("imageUrl"))
				.with("typeName", type == null ? "" : type.s("typeName"))
				.with("praiseCount", String.valueOf(where(table("praise"), "talkId", t.s("id")).size()))
				.with("evaluationCount", String.valueOf(where(table("evaluation"), "talkId", t.s("id")).size()))
				.with("praiseId", praise == null ? 0 : praise.i("id"));
		return out;
	}

	private Rec praise(Rec t, Rec me) {
		return first(where(where(table("praise"), "talkId", t.s("id")), "studentId", me.s("id")));
	}

	/** A news item as the student reads it: houseId is the student's collection of it, "0" when none. */
	private Rec news(Rec n, Rec me) {
		Rec out = new Rec();
		out.putAll(n);
		Rec house = me == null ? null : house(n, me);
		out.put("houseId", house == null ? "0" : house.s("id"));
		return out;
	}

	private Rec house(Rec n, Rec me) {
		return first(where(where(table("house"), "newId", n.s("id")), "studentId", me.s("id")));
	}

	private Rec income(Rec me, String getType, int value, String addType) {
		String now = now();
		return rec("studentId", me.s("id"), "getType", getType, "value", value, "getTime", now, "getDate", now,
				"addType", addType == null ? "1" : addType);
	}

	/** The halls, nearest first, with their distance in metres. */
	private List<Rec> nearMobile(double lat, double lng) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec m : table("mobile")) {
			Rec row = new Rec();
			row.putAll(m);
			row.put("distance", (int) distance(lat, lng, ((Number) m.get("Latitude")).doubleValue(),
					((Number) m.get("Longitude")).doubleValue()));
			out.add(row);
		}
		Collections.sort(out, Comparator.comparingInt(r -> r.i("distance")));
		return out;
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------- tables and answers

	private Rec insert(String table, Rec r) {
		r.put("id", String.valueOf(nextId++));
		table(table).add(r);
		return r;
	}

	private Rec find(String table, String id) {
		return id == null ? null : first(where(table(table), "id", id));
	}

	/** The rows whose field equals the value; all rows when the value is null. */
	private static List<Rec> where(List<Rec> rows, String key, String value) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec r : rows) {
			if (value == null || r.s(key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	private static List<Rec> newest(List<Rec> rows) {
		List<Rec> out = new ArrayList<Rec>(rows);
		Collections.reverse(out);
		return out;
	}

	private static Rec first(List<Rec> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private String store(byte[] data) {
		return putFile("upload" + nextId++ + ".jpg", data);
	}

	private static Rec ok(String message) {
		return rec("state", true, "message", message);
	}

	private static Rec fail(String message) {
		return rec("state", false, "message", message);
	}

	private static Rec data(Object data) {
		return ok("").with("data", data);
	}

	/** One page (1-based) of rows. */
	private static Rec list(List<Rec> rows, int page, int size) {
		int from = (int) Math.min(rows.size(), Math.max(0, (long) (page - 1) * size));
		int to = (int) Math.min(rows.size(), (long) from + size);
		return ok("").with("data", new ArrayList<Rec>(rows.subList(from, to)));
	}

	private static Rec rec(Object... kv) {
		Rec r = new Rec();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	/** A stored row: field name to value. */
	public static final class Rec extends LinkedHashMap<String, Object> {

		/** Sets a field; returns this row. */
		public Rec with(String key, Object value) {
			put(key, value);
			return this;
		}

		/** A field as text; "" when missing. */
		public String s(String key) {
			Object v = get(key);
			return v == null ? "" : String.valueOf(v);
		}

		/** A field as a number; 0 when missing. */
		public int i(String key) {
			Object v = get(key);
			return v instanceof Number ? ((Number) v).intValue() : num(s(key), 0);
		}
	}

	// ---------------------------------------------------------------- helpers

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Text parts go to the fields, parts with a file name to the files. */
	private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> fileParts) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				fileParts.put(name.group(1), bytes);
			} else {
				fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A little sample content for the start command: a school, news, posts, and a student 13800000000 / 123456. */
	public synchronized CampusServer sample() {
		Rec school = addSchool("示例大学");
		Rec department = addStruct(school.s("id"), "1", "计算机学院", "-1");
		addStruct(school.s("id"), "2", "软件工程", department.s("id"));
		Rec type = addSystemType(1, "校园新闻");
		addActivity(1, "开学典礼", "<p>欢迎新同学</p>");
		addNews(type.s("id"), "图书馆延长开放时间", "<p>期末周图书馆开放到23点。</p>", 0);
		addNews(type.s("id"), "运动会报名开始", "<p>请到学院报名。</p>", 0);
		Rec user = addUser("13800000000", "123456", "小明", school.s("id"));
		addSpeak(user.s("id"), "今天食堂的饭不错", type.s("id"));
		addCourse("高等数学", "王老师", "A101");
		addMobile("校园营业厅", "学生活动中心一楼", 30.0, 120.0);
		addApp("校园助手", "课表、成绩查询", putFile("app.apk", new byte[0]));
		addProduct("笔记本", 1, 10);
		return this;
	}
}
