package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


/**
 * Stand-in for the app's two backends, for tests and the start command: the easyfm API that
 * cn.calsavia.easyfm.config.URLModel names ({@code /index.php?m=..&a=..}) and the rallera API of
 * cn.rallera.ezfm ({@code /org1/sb/...}), served by one in-process com.sun.net.httpserver server on
 * a free loopback port. {@link #start()} starts it once (per JVM, per Robolectric sandbox) and sets
 * the system properties {@code easyfm.server} and {@code rallera.server} that URLModel.Main and the
 * rallera screens read; it must run before URLModel is loaded. State lives in memory: content comes
 * from the add methods, what the app posts (users, comments, favourites, likes, addresses, orders,
 * sign-ups, feedback, points) is stored and answered from. {@link #reset()} empties it.
 * Answers use the JSON shapes of the app's parsers (cn.calsavia.easyfm.json, MyServerRequest,
 * the activities' own parsing); media and pictures it hands out are served from /media/.
 */
public final class EasyfmServer {

	private static EasyfmServer instance;

	/** The picture every added item shows unless the test sets another (an 8x8 blue PNG). */
	private static final byte[] PIC = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPw6jr1Hx9mGBkKAPcjp0FMkv5SAAAAAElFTkSuQmCC");

	private static final int PAGE = 10;

	private final String base;

	private int nextId;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<Object[]> calls = new ArrayList<Object[]>();
	/** /media/ files whose next download stops half-way until the gate opens (hold, letGo) */
	private final Set<String> held = new LinkedHashSet<String>();
	private CountDownLatch gate = new CountDownLatch(0);
	// content
	private final Map<Integer, Item> groups = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> columns = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> programs = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> channels = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> ads = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> activities = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> goods = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> messages = new LinkedHashMap<Integer, Item>();
	private final List<Item> recommended = new ArrayList<Item>();
	private final List<Item> news = new ArrayList<Item>();
	private final Map<String, List<Item>> categoryItems = new HashMap<String, List<Item>>();
	// what the app stored
	private final Map<Integer, Item> users = new LinkedHashMap<Integer, Item>();
	private final Map<String, Set<Integer>> collects = new HashMap<String, Set<Integer>>();
	private final Map<String, List<Item>> stored = new HashMap<String, List<Item>>();

	/** Starts the server on first use and points the app's settings at it. */
	public static synchronized EasyfmServer start() {
		if (instance == null) {
			instance = new EasyfmServer();
		}
		System.setProperty("easyfm.server", instance.base);
		System.setProperty("rallera.server", instance.base);
		return instance;
	}

	private EasyfmServer() {
		base = StubHttp.serve("easyfm-server", this::answer);
		reset();
	}

	/** http://127.0.0.1:port, the value of both settings. */
	public String base() {
		return base;
	}

	/** Forgets all content and everything the app stored. */
	public synchronized void reset() {
		nextId = 1;
		files.clear();
		files.put("pic.png", PIC);
		calls.clear();
		letGo();
		for (Map<?, ?> m : new Map<?, ?>[] { groups, columns, programs, channels, ads, activities, goods,
				messages, categoryItems, users, collects, stored }) {
			m.clear();
		}
		recommended.clear();
		news.clear();
	}

	// ---------------------------------------------------------------- content, put in by tests

	/** Serves data at /media/name and returns its URL. */
	public synchronized String putFile(String name, byte[] data) {
		files.put(name, data);
		return media(name);
	}

	/** The next download of /media/name sends the first half of the file, then waits for letGo (at most 10 s). */
	public synchronized void hold(String name) {
		held.add(name);
		if (gate.getCount() == 0) {
			gate = new CountDownLatch(1);
		}
	}

	/** Lets held downloads finish. */
	public synchronized void letGo() {
		held.clear();
		gate.countDown();
	}

	/** A top group of the listen tab (ShitingActivity): {id, classname}. */
	public synchronized Item addGroup(String classname) {
		Item g = obj("id", nextId++, "classname", classname);
		groups.put(g.i("id"), g);
		return g;
	}

	/** A column of a group: openStatus 1 audio, 3 video. Also what recommend, a_collect list. */
	public synchronized Item addColumn(int groupId, String classname, int openStatus) {
		Item c = obj("id", nextId++, "pid", groupId, "classname", classname, "brief", "", "compere", "",
				"intro", "", "lpic", media("pic.png"), "a_lpic", media("pic.png"), "i_lpic", media("pic.png"),
				"ipic_width", 300, "ipic_height", 200, "pub_share", "", "open_status", openStatus);
		columns.put(c.i("id"), c);
		return c;
	}

	/** An audio or video programme of a column (cat_list); url is what plays and downloads. */
	public synchronized Item addProgram(int columnId, String title, String url) {
		String now = now();
		Item p = obj("id", nextId++, "cid", columnId, "title", title, "compere", "", "lpic",
				media("pic.png"), "url", url, "duration", "00:30", "m_share", 0, "pub_share", "", "brief", "",
				"open_status", columns.containsKey(columnId) ? columns.get(columnId).i("open_status") : 1,
				"hits", 0, "b_hits", 0, "c_hits", 0, "d_hits", 0, "update_time", now, "f_time", now, "size", "",
				"intro", "");
		programs.put(p.i("id"), p);
		return p;
	}

	/** A live radio channel (channel). */
	public synchronized Item addChannel(String title, String url) {
		Item c = obj("id", nextId++, "title", title, "url", url, "lpic", media("pic.png"));
		channels.put(c.i("id"), c);
		return c;
	}

	/** An ad; place "recommend" (recommend tab banner), "shop" (goods index banner) or "app" (appad). */
	public synchronized Item addAd(String place, String title, String url) {
		Item a = obj("id", nextId++, "cid", 0, "title", title, "lpic", media("pic.png"), "url", url,
				"update_time", (int) (System.currentTimeMillis() / 1000), "status", 1, "place", place, "clicks", 0);
		ads.put(a.i("id"), a);
		return a;
	}

	/** An event (activity_list); open 1 shows the sign-up button. */
	public synchronized Item addActivity(String title, int open) {
		Item a = obj("id", nextId++, "title", title, "brief", "", "lpic", media("pic.png"), "act_lpic",
				media("pic.png"), "act_lpictwo", media("pic.png"), "act_name", "", "pub_share", "", "act_collect", 0,
				"act_comment", 0, "act_share", 0, "open", open, "url", "", "i_lpic", media("pic.png"), "ipic_width",
				300, "ipic_height", 200, "open_status", 4);
		activities.put(a.i("id"), a);
		return a;
	}

	/** Goods of the points shop, price in points. */
	public synchronized Item addGoods(String name, int price) {
		Item g = obj("goods_id", nextId++, "goods_name", name, "goods_pic", media("pic.png"), "goods_brief",
				"", "shop_price", String.valueOf(price), "media_price", "", "collect", 0, "comment", 0, "pub_share",
				"", "click_count", 0, "iscollect", "0", "amount", 100, "chain_url", "", "listpic",
				StubHttp.GSON.toJson(Collections.singletonList(obj("lpic", media("pic.png")))), "i_lpic", media("pic.png"),
				"ipic_width", 300, "ipic_height", 200, "open_status", 5);
		goods.put(g.i("goods_id"), g);
		return g;
	}

	/** A message of the in-site mailbox (zemail). */
	public synchronized Item addMessage(String title, String content) {
		Item m = obj("id", nextId++, "title", title, "content", content, "time", now(), "url", "");
		messages.put(m.i("id"), m);
		return m;
	}

	/** Puts an added column, event or goods into the recommend feed, in call order. */
	public synchronized void recommend(Item item) {
		recommended.add(item);
	}

	/** A registered user, as if it had registered through the app. */
	public synchronized Item addUser(String name, String password, String nickname) {
		return register(name, password, nickname, "", "");
	}

	/** A rallera news item under a category id (news_list); its link is a page of this server. */
	public synchronized Item addNews(String catid, String title, String descr) {
		int id = nextId++;
		Item n = obj("id", id, "catid", catid, "title", title, "descr", descr, "time", now(), "thumb",
				media("pic.png"), "link", base + "/org1/sb/chinanews/show?id=" + id);
		news.add(n);
		return n;
	}

	/** A rallera list item under a category id (CRIgetCategory), with the keys the screen reads. */
	public synchronized Item addCategoryItem(String cid, Item item) {
		item.with("id", nextId++);
		if (!categoryItems.containsKey(cid)) {
			categoryItems.put(cid, new ArrayList<Item>());
		}
		categoryItems.get(cid).add(item);
		return item;
	}

	/** A little content of each kind, for the start command. */
	public synchronized void sample() {
		String song = putFile("sample.wav", wav(2));
		Item group = addGroup("音乐");
		Item column = addColumn(group.i("id"), "怀旧金曲", 1);
		column.with("brief", "经典老歌").with("compere", "小雨");
		addProgram(column.i("id"), "第一期", song);
		addProgram(column.i("id"), "第二期", song);
		Item video = addColumn(group.i("id"), "音乐现场", 3);
		addProgram(video.i("id"), "现场一", putFile("sample.mp4", new byte[2048]));
		addChannel("轻松调频", song);
		addAd("recommend", "欢迎收听", "");
		addAd("shop", "积分商城", "");
		Item event = addActivity("周末音乐会", 1);
		event.with("brief", "一起来听现场");
		Item mug = addGoods("纪念杯", 50);
		recommend(column);
		recommend(event);
		recommend(mug);
		addMessage("欢迎", "欢迎使用轻松调频");
		addNews("2", "今日新闻", "新闻摘要");
		addCategoryItem("289", obj("title", "有声读物", "intro", "每日一读", "lpic", media("pic.png"), "url", song));
	}

	// ---------------------------------------------------------------- what the app did

	/** The parameters (query and form) of every request to m/a (e.g. "member/register"), in order. */
	public synchronized List<Map<String, String>> calls(String ma) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Object[] c : calls) {
			if (c[0].equals(ma)) {
				@SuppressWarnings("unchecked")
				Map<String, String> p = (Map<String, String>) c[1];
				out.add(p);
			}
		}
		return out;
	}

	/** A stored user by login name (with its points, favourites...), or null. */
	public synchronized Item user(String name) {
		for (Item u : users.values()) {
			if (u.s("name").equals(name)) {
				return userJson(u);
			}
		}
		return null;
	}

	/** What the app stored of one kind: "comments", "addresses", "orders", "signups", "feedback". */
	public synchronized List<Item> stored(String kind) {
		return new ArrayList<Item>(list(kind));
	}

	// ---------------------------------------------------------------- HTTP

	private void answer(HttpExchange ex) throws IOException {
		Object reply;
		try {
			Map<String, String> p = params(ex);
			synchronized (this) {
				reply = route(ex.getRequestURI().getPath(), p);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = null;
		}
		byte[] body;
		String type;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			String path = ex.getRequestURI().getPath();
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
					: path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		} else if (reply instanceof String && ((String) reply).startsWith("<html>")) {
			body = ((String) reply).getBytes("UTF-8");
			type = "text/html; charset=utf-8";
		} else if (reply != null) {
			body = reply.toString().getBytes("UTF-8");
			type = "application/json; charset=utf-8";
		} else {
			body = "not found".getBytes("UTF-8");
			type = "text/plain";
		}
		CountDownLatch hold;
		synchronized (this) {
			hold = reply instanceof byte[] && held.remove(ex.getRequestURI().getPath().replaceFirst("^/media/", ""))
					? gate : null;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = ex.getResponseBody();
		if (hold != null) {
			out.write(body, 0, body.length / 2);
			out.flush();
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(body, body.length / 2, body.length - body.length / 2);
		} else {
			out.write(body);
		}
		out.close();
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		StubHttp.form(ex.getRequestURI().getRawQuery(), p);
		StubHttp.form(new String(StubHttp.read(ex.getRequestBody()), "UTF-8"), p);
		return p;
	}

	/** The answer to a request: JSON, an HTML page, a file's bytes, or null for 404. */
	private Object route(String path, Map<String, String> p) {
		if (path.startsWith("/media/")) {
			return files.get(path.substring("/media/".length()));
		}
		if (path.startsWith("/org1/sb/")) {
			return rallera(path, p);
		}
		if (!path.equals("/index.php")) {
			return null;
		}
		String ma = p.get("m") + "/" + p.get("a");
		calls.add(new Object[] { ma, p });
		switch (ma) {
		case "index/recommend":
			return obj("ad", adsOf("recommend"), "data", recommendFeed());
		case "index/category":
			return obj("data", categories());
		case "index/cat_list":
			return obj("data", programsOf(num(p.get("cid"))));
		case "index/channel":
			return channelRun();
		case "index/appad":
			// adindex: the main frame's ad (picture "android"); adst: the category screen's (picture "lpic")
			return obj("adindex", appAds(), "adst", appAds());
		case "index/clickad":
			return bump(ads.get(num(p.get("id"))), "clicks", 1);
		case "index/jacking":
			return bump(programs.get(num(p.get("id"))), "hits", 1);
		case "index/share":
			return bump(programs.get(num(p.get("id"))), "m_share", 1);
		case "index/download":
			return bump(programs.get(num(p.get("id"))), "d_hits", 1);
		case "index/ashare":
			return bump(activities.get(num(p.get("id"))), "act_share", 1);
		case "index/contents_show":
			return comments("seecomment", p.get("id"), p.get("start"), true);
		case "index/activity_list":
			return obj("data", new ArrayList<Object>(activities.values()));
		case "index/activity_show":
			return comments("actcomment", p.get("id"), null, false);
		case "index/viewactivitydetail":
			return activityPage(activities.get(num(p.get("id"))));
		case "index/message":
			return signUp(p);
		case "index/collect":
			return collect(p, true);
		case "index/delCollect":
			return collect(p, false);
		case "index/zemail":
			return obj("data", new ArrayList<Object>(messages.values()));
		case "index/opinion":
			return feedback(p.get("content"));
		case "comment/add":
			return addComment(p);
		case "member/del_comment":
			return deleteComment(p.get("act"), num(p.get("id")));
		case "member/register":
			return registerPost(p);
		case "member/login":
			return login(p.get("username"), p.get("password"));
		case "member/qqlogin":
			return platformLogin("qq", p);
		case "member/sinalogin":
			return platformLogin("sina", p);
		case "member/edit":
			return edit(p);
		case "member/get_integral":
			return points(users.get(num(p.get("uid"))), 5, false);
		case "member/share":
			return points(users.get(num(p.get("uid"))), 10, true);
		case "member/collect":
			return collectList(num(p.get("uid")), p.get("act"));
		case "member/myorder":
			return orders(num(p.get("uid")));
		case "goods/index":
			return obj("ad", adsOf("shop"), "data", goodsFor(num(p.get("uid"))));
		case "goods/goods_show":
			return comments("stocomment", p.get("goods_id"), p.get("start"), false);
		case "goods/addresslist":
			return addresses(num(p.get("uid")));
		case "goods/maddress":
			return saveAddress(p, null);
		case "goods/editaddress":
			return saveAddress(p, find("addresses", "id", num(p.get("id"))));
		case "goods/deladdress":
			return list("addresses").remove(find("addresses", "id", num(p.get("id")))) ? ok() : fail("地址不存在！");
		case "goods/suborder":
			return order(p);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- easyfm content answers

	private List<Object> adsOf(String place) {
		List<Object> out = new ArrayList<Object>();
		for (Item a : ads.values()) {
			if (a.s("place").equals(place)) {
				out.add(a);
			}
		}
		return out;
	}

	private List<Object> appAds() {
		List<Object> out = new ArrayList<Object>();
		for (Item a : ads.values()) {
			if (a.s("place").equals("app")) {
				out.add(obj("id", a.get("id"), "link", a.get("url"), "status", a.get("status"), "android", a.get("lpic"),
						"lpic", a.get("lpic")));
			}
		}
		return out;
	}

	private List<Object> recommendFeed() {
		List<Object> out = new ArrayList<Object>();
		for (Item item : recommended) {
			int status = item.i("open_status");
			out.add(status == 4 ? item : status == 5 ? copy(item).with("iscollect", "0") : copy(item).with("iscollect", 0));
		}
		return out;
	}

	private List<Object> categories() {
		List<Object> out = new ArrayList<Object>();
		for (Item g : groups.values()) {
			List<Object> list = new ArrayList<Object>();
			for (Item c : columns.values()) {
				if (c.i("pid") == g.i("id")) {
					List<Object> slist = new ArrayList<Object>();
					for (Object o : programsOf(c.i("id"))) {
						Item s = (Item) o;
						slist.add(obj("id", s.get("id"), "title", s.get("title"), "lpic", s.get("lpic"), "url", s.get("url")));
					}
					list.add(copy(c).with("iscollect", 0).with("slist", slist));
				}
			}
			out.add(copy(g).with("list", list));
		}
		return out;
	}

	private List<Object> programsOf(int cid) {
		List<Object> out = new ArrayList<Object>();
		for (Item p : programs.values()) {
			if (p.i("cid") == cid) {
				out.add(p);
			}
		}
		return out;
	}

	/** Channels as a comma-separated run of objects, which MainJson.getMmsToInfo wraps into an array. */
	private String channelRun() {
		StringBuilder run = new StringBuilder();
		for (Item c : channels.values()) {
			run.append(run.length() == 0 ? "" : ",").append(c);
		}
		return run.toString();
	}

	private List<Object> goodsFor(int uid) {
		List<Object> out = new ArrayList<Object>();
		for (Item g : goods.values()) {
			out.add(copy(g).with("iscollect", collected(uid, "c_collect").contains(g.i("goods_id")) ? "1" : "0"));
		}
		return out;
	}

	private static Item bump(Item item, String key, int by) {
		if (item == null) {
			return fail("内容不存在！");
		}
		item.with(key, Math.max(0, item.i(key) + by));
		return ok();
	}

	private String activityPage(Item a) {
		if (a == null) {
			return null;
		}
		return "<html><body><h1>" + esc(a.s("title")) + "</h1><p>" + esc(a.s("brief"))
				+ "</p></body></html>";
	}

	// ---------------------------------------------------------------- comments

	/** The target of a comment of one kind, or null. */
	private Item target(String act, int id) {
		return "seecomment".equals(act) ? programs.get(id) : "actcomment".equals(act) ? activities.get(id)
				: "stocomment".equals(act) ? goods.get(id) : null;
	}

	/** Comments on one item, newest first; paged (PAGE, older than start) or all. */
	private Item comments(String act, String contId, String start, boolean sumcount) {
		List<Item> all = new ArrayList<Item>();
		for (Item c : list("comments")) {
			if (c.s("act").equals(act) && c.s("cont_id").equals(contId)) {
				all.add(c);
			}
		}
		Collections.reverse(all);
		List<Object> page = new ArrayList<Object>();
		boolean paged = !"actcomment".equals(act);
		for (Item c : all) {
			if ((start == null || c.i("id") < num(start)) && (!paged || page.size() < PAGE)) {
				page.add(c);
			}
		}
		Item out = obj("status", 1, "comment", page);
		return sumcount ? out.with("sumcount", all.size()) : out;
	}

	private Item addComment(Map<String, String> p) {
		Item user = users.get(num(p.get("uid")));
		Item item = target(p.get("act"), num(p.get("cont_id")));
		String content = p.get("content");
		if (user == null) {
			return fail("请先登录！");
		}
		if (item == null) {
			return fail("内容不存在！");
		}
		if (content == null || content.trim().isEmpty()) {
			return fail("评论内容不能为空！");
		}
		int floor = 1;
		for (Item c : list("comments")) {
			if (c.s("act").equals(p.get("act")) && c.i("cont_id") == num(p.get("cont_id"))) {
				floor++;
			}
		}
		Item c = obj("id", nextId++, "act", p.get("act"), "cont_id", num(p.get("cont_id")), "uid",
				user.i("id"), "uname", user.s("nickname"), "img", user.s("img"), "info", content,
				"add_time", now(), "status", 1, "floor", floor, "recycle", 0);
		list("comments").add(c);
		countComments(p.get("act"), item, 1);
		return ok().with("id", c.i("id"));
	}

	private Item deleteComment(String act, int id) {
		for (Item c : list("comments")) {
			if (c.i("id") == id && c.s("act").equals(act)) {
				list("comments").remove(c);
				countComments(act, target(act, c.i("cont_id")), -1);
				return ok();
			}
		}
		return fail("评论不存在！");
	}

	private static void countComments(String act, Item item, int by) {
		if (item != null && !"seecomment".equals(act)) {
			bump(item, "actcomment".equals(act) ? "act_comment" : "comment", by);
		}
	}

	// ---------------------------------------------------------------- favourites and likes

	private Set<Integer> collected(int uid, String act) {
		String key = uid + "/" + act;
		if (!collects.containsKey(key)) {
			collects.put(key, new LinkedHashSet<Integer>());
		}
		return collects.get(key);
	}

	/**
	 * a_collect: a column; b_collect: an event (its act_collect counts likes, uid may be empty);
	 * c_collect: goods (its collect counts). The user's set is kept when uid names a user.
	 */
	private Item collect(Map<String, String> p, boolean add) {
		String act = p.get("act");
		int id = num(p.get("id"));
		Item item = "a_collect".equals(act) ? columns.get(id) : "b_collect".equals(act) ? activities.get(id)
				: "c_collect".equals(act) ? goods.get(id) : null;
		if (item == null) {
			return fail("内容不存在！");
		}
		Item user = users.get(num(p.get("uid")));
		if (user != null) {
			Set<Integer> set = collected(user.i("id"), act);
			if (add ? !set.add(id) : !set.remove(id)) {
				return fail(add ? "已经收藏过了！" : "没有收藏！");
			}
		}
		if (!"a_collect".equals(act)) {
			bump(item, "b_collect".equals(act) ? "act_collect" : "collect", add ? 1 : -1);
		}
		return ok();
	}

	private Item collectList(int uid, String act) {
		Map<Integer, Item> from = "a_collect".equals(act) ? columns : goods;
		List<Object> data = new ArrayList<Object>();
		if (users.containsKey(uid)) {
			for (int id : collected(uid, act)) {
				if (from.containsKey(id)) {
					data.add(from.get(id));
				}
			}
		}
		return data.size() == 0 ? fail("还没有收藏！") : ok().with("data", data);
	}

	// ---------------------------------------------------------------- users and points

	private Item register(String name, String password, String nickname, String email, String come) {
		long now = System.currentTimeMillis() / 1000;
		Item u = obj("id", nextId++, "sdkid", 0, "name", name, "nickname", nickname, "passwd", StubHttp.md5(password),
				"img", "", "email", email, "phone", "", "sex", 0, "brithday", "", "integral", 0, "address", "",
				"info", "", "ip", "127.0.0.1", "add_time", now, "status", 1, "last_time", now, "last_ip",
				"127.0.0.1", "share_num", 0, "brief", "", "come", come, "sub_number", "1");
		users.put(u.i("id"), u);
		return u;
	}

	private Item registerPost(Map<String, String> p) {
		String name = p.get("user_name");
		if (name == null || name.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
			return fail("用户名和密码不能为空！");
		}
		if (byName(name) != null) {
			return fail("用户名已存在！");
		}
		Item u = register(name, p.get("password"), p.get("nickname"), p.get("email"), "");
		return ok().with("data", userJson(u));
	}

	private Item byName(String name) {
		for (Item u : users.values()) {
			if (u.s("name").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private Item login(String name, String password) {
		Item u = byName(name == null ? "" : name);
		if (u == null) {
			return fail("登录失败,用户名不存在！");
		}
		if (!u.s("passwd").equals(StubHttp.md5(password == null ? "" : password))) {
			return fail("登录失败,用户名或密码错误！");
		}
		u.with("last_time", System.currentTimeMillis() / 1000);
		return ok().with("data", userJson(u));
	}

	/** QQ / Weibo sign-in: the platform's user id finds the account, or makes one. */
	private Item platformLogin(String platform, Map<String, String> p) {
		String uid = p.get("uid");
		if (uid == null || uid.isEmpty()) {
			return fail("登录失败！");
		}
		String name = platform + ":" + uid;
		Item u = byName(name);
		if (u == null) {
			u = register(name, p.get("access_token"), p.get("nickname"), "", platform);
			u.with("img", p.containsKey("headerimg") ? p.get("headerimg") : "");
		}
		return ok().with("data", userJson(u));
	}

	private Item edit(Map<String, String> p) {
		Item u = users.get(num(p.get("uid")));
		if (u == null) {
			return fail("false");
		}
		for (String key : new String[] { "nickname", "email", "phone", "brithday", "brief", "address" }) {
			if (p.containsKey(key)) {
				u.with(key, p.get(key));
			}
		}
		if (p.containsKey("sex")) {
			u.with("sex", num(p.get("sex")));
		}
		String img = p.get("img");
		if (img != null && !img.isEmpty()) {
			u.with("img", img.startsWith("http") ? img
					: putFile("avatar" + u.i("id") + "-" + nextId++ + ".png", Base64.getMimeDecoder().decode(img)));
		}
		u.with("sub_number", "2");
		return ok().with("data", userJson(u));
	}

	/** Adds points (and a share when share is set); answers the new total. */
	private static Item points(Item u, int by, boolean share) {
		if (u == null) {
			return fail("用户不存在！");
		}
		u.with("integral", u.i("integral") + by);
		if (share) {
			u.with("share_num", u.i("share_num") + 1);
		}
		return ok().with("data", obj("integral", u.i("integral")));
	}

	/** The user as the app reads it (UserJson): the favourites as comma-separated ids. */
	private Item userJson(Item u) {
		Item out = copy(u);
		for (String act : new String[] { "a_collect", "b_collect", "c_collect" }) {
			StringBuilder ids = new StringBuilder();
			for (int id : collected(u.i("id"), act)) {
				ids.append(ids.length() == 0 ? "" : ",").append(id);
			}
			out.put(act, ids.toString());
		}
		return out;
	}

	// ---------------------------------------------------------------- addresses, orders, sign-ups, feedback

	private Item addresses(int uid) {
		List<Object> data = new ArrayList<Object>();
		for (Item a : list("addresses")) {
			if (a.i("uid") == uid) {
				data.add(a);
			}
		}
		return data.size() == 0 ? fail("还没有收货地址！") : ok().with("data", data);
	}

	/** Adds an address (old null) or changes it; the user must exist. */
	private Item saveAddress(Map<String, String> p, Item old) {
		if (old == null && p.containsKey("id")) {
			return fail("地址不存在！");
		}
		Item a = old != null ? old : obj("id", nextId++, "default", "0", "recycle", "0");
		int uid = old != null && !p.containsKey("uid") ? old.i("uid") : num(p.get("uid"));
		if (!users.containsKey(uid)) {
			return fail("用户不存在！");
		}
		a.with("uid", uid).with("update_time", now());
		for (String key : new String[] { "name", "phone", "province", "postcode", "address" }) {
			a.with(key, p.containsKey(key) ? p.get(key) : a.s(key));
		}
		if (old == null) {
			list("addresses").add(a);
		}
		return ok().with("id", a.i("id"));
	}

	/**
	 * order_brief "goodsId-number[,goodsId-number...]"; shop_price is the points it costs, taken
	 * from the user when they suffice.
	 */
	private Item order(Map<String, String> p) {
		Item u = users.get(num(p.get("uid")));
		Item address = find("addresses", "id", num(p.get("aid")));
		if (u == null || address == null || address.i("uid") != u.i("id")) {
			return fail("用户或地址不存在！");
		}
		int price = new BigDecimal(p.containsKey("shop_price") ? p.get("shop_price") : "0").intValue();
		StringBuilder content = new StringBuilder();
		int number = 0;
		String pic = "";
		for (String part : String.valueOf(p.get("order_brief")).split(",")) {
			String[] gn = part.split("-");
			Item g = goods.get(num(gn[0]));
			if (g == null || gn.length < 2) {
				return fail("商品不存在！");
			}
			content.append(content.length() == 0 ? "" : ",").append(g.s("goods_name")).append("×").append(gn[1]);
			number += num(gn[1]);
			pic = g.s("goods_pic");
		}
		if (price > u.i("integral")) {
			return fail("积分不足！");
		}
		u.with("integral", u.i("integral") - price);
		int id = nextId++;
		String number_ = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
		list("orders").add(obj("id", id, "uid", u.i("id"), "aid", address.i("id"), "order_number", number_,
				"order_brief", p.get("order_brief"), "shop_price", String.valueOf(price), "click_count", 0, "repertory",
				number, "update_time", now(), "plist", pic, "content", content.toString()));
		return ok().with("integral", u.i("integral")).with("data",
				obj("order_number", number_, "content", content.toString(), "sumintegral", String.valueOf(price)));
	}

	private Item orders(int uid) {
		List<Object> data = new ArrayList<Object>();
		for (Item o : list("orders")) {
			if (o.i("uid") == uid) {
				data.add(o);
			}
		}
		return data.size() == 0 ? fail("还没有订单！") : ok().with("data", data);
	}

	private Item signUp(Map<String, String> p) {
		if (!activities.containsKey(num(p.get("aid")))) {
			return fail("活动不存在！");
		}
		Item s = new Item();
		s.putAll(p);
		s.remove("m");
		s.remove("a");
		list("signups").add(s.with("time", now()));
		return ok();
	}

	private Item feedback(String content) {
		if (content == null || content.trim().isEmpty()) {
			return fail("内容不能为空！");
		}
		list("feedback").add(obj("content", content, "time", now()));
		return ok();
	}

	// ---------------------------------------------------------------- rallera

	private Object rallera(String path, Map<String, String> p) {
		if (path.equals("/org1/sb/chinanews/topnews") && "news_list".equals(p.get("a"))) {
			int size = p.containsKey("pagesize") ? num(p.get("pagesize")) : PAGE;
			int skip = p.containsKey("page") ? (num(p.get("page")) - 1) * size : 0;
			List<Object> data = new ArrayList<Object>();
			for (int i = news.size() - 1; i >= 0 && data.size() < size; i--) {
				if (news.get(i).s("catid").equals(p.get("catid")) && skip-- <= 0) {
					data.add(news.get(i));
				}
			}
			return obj("data", data);
		}
		if (path.equals("/org1/sb/chinanews/show")) {
			for (Item n : news) {
				if (n.i("id") == num(p.get("id"))) {
					return "<html><body><h1>" + esc(n.s("title")) + "</h1><p>" + esc(n.s("descr"))
							+ "</p></body></html>";
				}
			}
			return null;
		}
		if (path.equals("/org1/sb/ChinaRadio/CRIgetCategory")) {
			List<Item> items = categoryItems.get(p.get("cid"));
			return obj("data", new ArrayList<Object>(items == null ? new ArrayList<Item>() : items));
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	private List<Item> list(String kind) {
		if (!stored.containsKey(kind)) {
			stored.put(kind, new ArrayList<Item>());
		}
		return stored.get(kind);
	}

	private Item find(String kind, String key, int value) {
		for (Item o : list(kind)) {
			if (o.i(key) == value) {
				return o;
			}
		}
		return null;
	}

	private String media(String name) {
		return base + "/media/" + name;
	}

	/** A record of the server (content, users, comments...): a JSON object whose keys keep their order. */
	public static final class Item extends LinkedHashMap<String, Object> {

		/** Sets a key; returns this record. */
		public Item with(String key, Object value) {
			put(key, value);
			return this;
		}

		/** A value as a number; -1 when missing or not a number. */
		public int i(String key) {
			Object v = get(key);
			return v instanceof Number ? ((Number) v).intValue() : num(String.valueOf(v));
		}

		/** A value as text; "" when missing. */
		public String s(String key) {
			Object v = get(key);
			return v == null ? "" : String.valueOf(v);
		}

		@Override
		public String toString() {
			return StubHttp.GSON.toJson(this);
		}
	}

	private static Item ok() {
		return obj("status", 1);
	}

	private static Item fail(String error) {
		return obj("status", 0, "error", error);
	}

	private static Item obj(Object... keyValues) {
		Item o = new Item();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.put((String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	private static Item copy(Item o) {
		Item c = new Item();
		c.putAll(o);
		return c;
	}

	/** A number parameter; -1 when missing or not a number. */
	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A playable WAV of the given seconds of silence (8 kHz, 8 bit, mono). */
	private static byte[] wav(int seconds) {
		int n = 8000 * seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[][] header = { { 0x46464952, 4 }, { 36 + n, 4 }, { 0x45564157, 4 }, { 0x20746d66, 4 }, { 16, 4 },
				{ 1, 2 }, { 1, 2 }, { 8000, 4 }, { 8000, 4 }, { 1, 2 }, { 8, 2 }, { 0x61746164, 4 }, { n, 4 } };
		for (int[] h : header) {
			for (int i = 0; i < h[1]; i++) {
				out.write(h[0] >> (8 * i));
			}
		}
		for (int i = 0; i < n; i++) {
			out.write(128);
		}
		return out.toByteArray();
	}
}
