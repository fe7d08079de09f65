package cn.calsavia.easyfm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.vo.MmsUrlInfo;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.PlayToInfo;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stub.server.EasyfmServer;

/** The calls FrameActivity, MMSActivity, LewanActivity and PlayInfoActivity make, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MyServerRequestTest {

	@Test
	public void channelsEventsAndTheirCommentsComeBackParsed() {
		EasyfmServer server = EasyfmServer.start();
		server.addChannel("轻松调频", server.base() + "/media/live1.wav");
		server.addChannel("英语综合", server.base() + "/media/live2.wav");
		int event = server.addActivity("周末音乐会", 1).i("id");
		int uid = server.addUser("xiaoyu01", "secret1", "小雨").i("id");
		comment(event, uid, "第一条");
		comment(event, uid, "第二条");

		List<MmsUrlInfo> channels = MyServerRequest.MMSRequest();
		assertEquals(2, channels.size());
		assertEquals("英语综合", channels.get(1).getTitle());
		assertEquals(server.base() + "/media/live1.wav", channels.get(0).getUrl());

		PlayInfo info = MyServerRequest.LeWanRequest().get(0);
		assertEquals("周末音乐会", info.getTitle());
		assertEquals("2", info.getAct_comment());

		List<PlayToInfo> comments = MyServerRequest.PlayInfoRequest(info.getId());
		assertEquals("第二条", comments.get(0).getInfo());
		assertEquals("小雨", comments.get(0).getUname());
		// PlayInfoActivity offers deletion when this equals String.valueOf(the user's id)
		assertEquals(String.valueOf(uid), comments.get(1).getUid());
	}

	@Test
	public void noServerGivesNullWhichTheScreensReportAsOffline() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String saved = URLModel.MMS_Url;
		URLModel.MMS_Url = "http://127.0.0.1:" + closed.getLocalPort() + "/index.php?m=index&a=channel";
		try {
			assertNull(MyServerRequest.MMSRequest());
		} finally {
			URLModel.MMS_Url = saved;
		}
	}

	private static void comment(int event, int uid, String text) {
		final List<String> answers = new ArrayList<String>();
		List<PostInfo> form = new ArrayList<PostInfo>();
		String[] kv = { "act", "actcomment", "cont_id", "" + event, "content", text, "uid", "" + uid };
		for (int i = 0; i < kv.length; i += 2) {
			PostInfo p = new PostInfo();
			p.setKey(kv[i]);
			p.setValue(kv[i + 1]);
			form.add(p);
		}
		ThreadPoolUtils.execute(new HttpPostThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				answers.add((String) msg.obj);
			}
		}, URLModel.PINGLUN, form));
		assertTrue(AppRun.until(() -> answers.size() == 1, 5000));
		assertTrue(answers.get(0).contains("\"status\":1"));
	}
}
