package cn.calsavia.easyfm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.ShitingDetailJson;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.view.JsonHelper;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.testing.AppRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.EasyfmServer;

/** HttpGetThread / HttpPostThread over MyGet / MyPost against the stub server, read by the app's parsers. */
@RunWith(RobolectricTestRunner.class)
public class HttpThreadsTest {

	private final List<Message> got = new ArrayList<Message>();
	private final Handler hand = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	@Test
	public void getSignalsStartThenBringsTheAnswerTheParserReads() throws Exception {
		EasyfmServer server = EasyfmServer.start();
		int column = server.addColumn(server.addGroup("音乐").i("id"), "怀旧金曲", 1).i("id");
		server.addProgram(column, "第一期", server.putFile("one.wav", "RIFF".getBytes("UTF-8")));
		server.addProgram(column, "第二期", "");

		ThreadPoolUtils.execute(new HttpGetThread(hand, URLModel.SHITINGXIANGQINGURL + column));

		assertTrue(AppRun.until(() -> got.size() == 2, 5000));
		assertEquals(200, got.get(0).what);
		assertEquals(0, got.get(0).arg1);
		assertEquals(1, got.get(1).arg1);
		List<ShitingDetailInfo> items = new ShitingDetailJson().getLiebiaoList((String) got.get(1).obj);
		assertEquals(2, items.size());
		assertEquals("第一期", items.get(0).getTitle());
		assertEquals("RIFF", new MyGet().doGet(items.get(0).getUrl()));
	}

	@Test
	public void aPageTheServerLacksIs404AndNoServerIs100() throws Exception {
		// the stub serves no privacy article (no screen asks for it)
		ThreadPoolUtils.execute(new HttpGetThread(hand, URLModel.YINSITIAOKUAN));
		assertTrue(AppRun.until(() -> got.size() == 2, 5000));
		assertEquals(404, got.get(1).what);
		assertNull(got.get(1).obj);

		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ThreadPoolUtils.execute(new HttpPostThread(hand, "http://127.0.0.1:" + closed.getLocalPort() + "/index.php",
				form("uid", "1")));
		assertTrue(AppRun.until(() -> got.size() == 3, 5000));
		assertEquals(100, got.get(2).what);
	}

	@Test
	public void postedFormsTravelInUtf8AndLoginChecksThePassword() throws Exception {
		EasyfmServer server = EasyfmServer.start();
		assertEquals(1, post(URLModel.ZHUCEURL, form("user_name", "xiaoyu01", "nickname", "小雨 & 朋友", "email",
				"a@b.com", "password", "secret1")).getInt("status"));

		JSONObject wrong = post(URLModel.LOGINURL, form("username", "xiaoyu01", "password", "secret2"));
		assertEquals(0, wrong.getInt("status"));
		assertEquals("登录失败,用户名或密码错误！", wrong.getString("error"));
		JSONObject right = post(URLModel.LOGINURL, form("username", "xiaoyu01", "password", "secret1"));
		assertEquals("小雨 & 朋友", UserJson.getUserInfo(right.getJSONObject("data")).getNickname());

		// WodeDingdanActivity sends uid without a value when nobody is logged in
		assertEquals(0, post(URLModel.WODEDINGDAN, form("uid", null)).getInt("status"));
		assertEquals("", server.calls("member/myorder").get(0).get("uid"));
	}

	@Test
	public void ralleraListsBecomeSerializableMapsAtTheSetting() throws Exception {
		EasyfmServer.start().addCategoryItem("289", new EasyfmServer.Item().with("title", "有声读物")
				.with("lpic", null).with("tags", Arrays.asList("书")));
		// AudioActivity's request, at the rallera setting
		ThreadPoolUtils.execute(new HttpGetThread(hand, System.getProperty("rallera.server", "http://203.0.113.10")
				+ "/org1/sb/ChinaRadio/CRIgetCategory?m=index&a=cat_list&cid=289&client_id=YOUR_CLIENT_ID"));
		assertTrue(AppRun.until(() -> got.size() == 2, 5000));

		Map<String, Object> map = JsonHelper.jsonObjectToMap(new JSONObject((String) got.get(1).obj),
				new HashMap<String, Object>());
		@SuppressWarnings("unchecked")
		Map<String, Object> item = ((List<Map<String, Object>>) map.get("data")).get(0);
		assertEquals("有声读物", item.get("title"));
		assertEquals("书", ((List<?>) item.get("tags")).get(0));
		assertNull(item.get("lpic"));
		assertTrue(item instanceof Serializable);
	}

	private JSONObject post(String url, List<PostInfo> form) throws Exception {
		int before = got.size();
		ThreadPoolUtils.execute(new HttpPostThread(hand, url, form));
		assertTrue(AppRun.until(() -> got.size() == before + 1, 5000));
		return new JSONObject((String) got.get(before).obj);
	}

	private static List<PostInfo> form(String... keyValues) {
		List<PostInfo> list = new ArrayList<PostInfo>();
		for (int i = 0; i < keyValues.length; i += 2) {
			PostInfo info = new PostInfo();
			info.setKey(keyValues[i]);
			info.setValue(keyValues[i + 1]);
			list.add(info);
		}
		return list;
	}
}
