/*
 * Tests that drive the me tab and each screen its rows open, checking what reaches the stub server
 * and what the screens show. A user is made logged in by setting StaticModel.USERINFO from the
 * server's record. Data a screen only reads (addresses, orders, favourites) is posted straight to
 * the server with the app's MyPost. Screens are reached by tapping rows of a fresh me tab or its
 * settings list and opening the intent each tap started. Row 0 is points, 1 favourites, 3
 * collected goods, 4 messages and 5 settings.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.network.MyPost;
import cn.calsavia.easyfm.utils.PreferencesUtils;
import cn.calsavia.easyfm.view.wheelcity.WheelView;
import cn.calsavia.easyfm.vo.Address;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import stub.server.EasyfmServer;
import stub.server.EasyfmServer.Item;

/** The me tab and the screens its rows open, as a logged-in user, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WodeTest {

	/**
	 * Started for every test instance. Screens fetch from it, and its stored records show what
	 * they saved.
	 */
	private final EasyfmServer server = EasyfmServer.start();
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void logOut() {
		// USERINFO is static, so the login is dropped after each test.
		StaticModel.USERINFO = null;
	}

	/** A registered user whose login the app holds, as after LoginActivity. */
	private Item logIn(String name) throws Exception {
		// The user is added only when missing, so a test can first create it with extra fields
		// (sex 2, for one) and keep them.
		if (server.user(name) == null) {
			server.addUser(name, "secret1", "小雨");
		}
		// Builds the app's user info from the server's JSON for that user.
		StaticModel.USERINFO = UserJson.getUserInfo(new JSONObject(server.user(name).toString()));
		return server.user(name);
	}

	/** Posts to the server as the app's other screens do (favourites, orders...). */
	private static String post(String ma, String... keyValues) throws Exception {
		List<PostInfo> list = new ArrayList<PostInfo>();
		// keyValues alternates keys and values, so an odd count fails with an index error.
		for (int i = 0; i < keyValues.length; i += 2) {
			PostInfo p = new PostInfo();
			p.setKey(keyValues[i]);
			p.setValue(keyValues[i + 1]);
			list.add(p);
		}
		String[] m = ma.split("/");
		// ma is "module/action", so "goods/suborder" becomes ?m=goods&a=suborder. doPost returns
		// the raw reply body, which callers parse when they need an id.
		return new MyPost().doPost(URLModel.Main + "/index.php?m=" + m[0] + "&a=" + m[1], list);
	}

	private static void clickRow(AbsListView list, int position) {
		// Builds the row's view from the adapter instead of using a laid-out child, and passes the
		// position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a row of the me tab; returns the me tab. */
	private static WodeActivity meRow(int position) {
		// Starts a fresh me tab on every call.
		WodeActivity wode = AppRun.start(WodeActivity.class);
		clickRow((AbsListView) wode.findViewById(R.id.My_Main_ListView), position);
		return wode;
	}

	private static Activity next() throws Exception {
		// Opens the activity most recently started by a click.
		return AppRun.open(AppRun.nextStarted());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void clickText(ViewGroup group, String text) {
		// Searches only direct children and clicks the first TextView with exactly that text.
		// Fails with an AssertionError when none matches.
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	// ---------------------------------------------------------------- profile

	@Test
	public void meTabShowsTheUserAndTheProfileEditWithPhotoIsSavedOnTheServer() throws Exception {
		logIn("xiaoyu01");
		WodeActivity wode = AppRun.start(WodeActivity.class);
		assertEquals("小雨", text(wode, R.id.My_Main_UserName));
		wode.findViewById(R.id.My_Main_TouxiangImg).performClick();
		final WodeDetailActivity detail = (WodeDetailActivity) next();

		// Each field opens a dialog, and btn_pos accepts the typed value.
		detail.findViewById(R.id.nicheng).performClick();
		((EditText) dialog().findViewById(R.id.edittxt_result)).setText("小雨点");
		dialog().findViewById(R.id.btn_pos).performClick();
		detail.findViewById(R.id.gexingqianming).performClick();
		((EditText) dialog().findViewById(R.id.edittxt_result)).setText("爱听歌");
		dialog().findViewById(R.id.btn_pos).performClick();
		detail.findViewById(R.id.xingbie).performClick();
		// The sex dialog's options are text views. Choosing "男" is saved as sex 1.
		clickText((ViewGroup) dialog().findViewById(R.id.lLayout_content), "男");
		detail.findViewById(R.id.shengri).performClick();
		// The birthday dialog is accepted unchanged, which still yields a date to save.
		dialog().findViewById(R.id.btn_pos).performClick();

		// the album hands a picture to the photo screen, which gives it to the profile
		detail.findViewById(R.id.touxiang).performClick();
		clickText((ViewGroup) dialog().findViewById(R.id.lLayout_content), "去相册选择头像");
		ImagePhotoActivity photo = (ImagePhotoActivity) next();
		ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
		// The photo screen asks the system picker for an image.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/1");
		// A 40×40 PNG is served under a content URI, so the photo screen can read what the picker
		// returns.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// The picked URI comes back with RESULT_OK, and the photo screen takes the picture and
		// finishes.
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		AppRun.settle(50);
		assertTrue(photo.isFinishing());

		// Saving posts the profile, then finishes the detail screen.
		detail.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(detail::isFinishing, 5000));
		Item saved = server.user("xiaoyu01");
		assertEquals("小雨点", saved.s("nickname"));
		assertEquals("爱听歌", saved.s("brief"));
		assertEquals(1, saved.i("sex"));
		// The birthday is saved as yyyy-MM-dd under the key brithday.
		assertTrue(saved.s("brithday").matches("\\d{4}-\\d\\d-\\d\\d"));
		// The uploaded picture sits under the server's /media/avatar path.
		assertTrue(saved.s("img").contains("/media/avatar"));
		// The same me tab already shows the new nickname.
		assertEquals("小雨点", text(wode, R.id.My_Main_UserName));
	}

	@Test
	public void birthdayAndAddressPickersGiveTheirFormats() throws Exception {
		logIn("xiaoyu01");
		// January 31 of a leap year sets up the day clamp below.
		StaticModel.USERINFO.setBrithday("2000-01-31");
		WodeDetailActivity detail = AppRun.start(WodeDetailActivity.class);

		detail.findViewById(R.id.shengri).performClick();
		((WheelView) dialog().findViewById(R.id.month)).setCurrentItem(1);
		dialog().findViewById(R.id.btn_pos).performClick();
		AppRun.settle(20);
		assertEquals("2000-02-29", text(detail, R.id.shengrimain));

		detail.findViewById(R.id.dizhi).performClick();
		WheelView city = (WheelView) dialog().findViewById(R.id.wheelcity_city);
		WheelView county = (WheelView) dialog().findViewById(R.id.wheelcity_ccity);
		// City and county are moved first. Choosing province index 0 then resets both to 0.
		city.setCurrentItem(1);
		county.setCurrentItem(2);
		((WheelView) dialog().findViewById(R.id.wheelcity_country)).setCurrentItem(0);
		assertEquals(0, city.getCurrentItem());
		assertEquals(0, county.getCurrentItem());
		dialog().findViewById(R.id.btn_pos).performClick();
		AppRun.settle(20);
		// Province, city and county are joined with " | ".
		assertEquals("河北 | 石家庄 | 长安区", text(detail, R.id.dizhimain));
	}

	@Test
	public void editDialogStaysOpenOnABadPhoneOrEmail() throws Exception {
		// sex 2 is what the save step treats as not chosen, as the toast below shows.
		server.addUser("xiaoyu01", "secret1", "小雨").with("sex", 2);
		logIn("xiaoyu01");
		WodeDetailActivity detail = AppRun.start(WodeDetailActivity.class);
		detail.findViewById(R.id.shouji).performClick();
		((EditText) dialog().findViewById(R.id.edittxt_result)).setText("1381234567");
		dialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("小主，手机格式不正确啊~", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());

		detail.findViewById(R.id.youxiang).performClick();
		((EditText) dialog().findViewById(R.id.edittxt_result)).setText("xiaoyu@mail");
		dialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("小主，邮箱格式不正确啊~", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		AppRun.settle(20);
		assertEquals("", text(detail, R.id.youxiangmain));

		// a sex never chosen is asked for, not saved
		detail.findViewById(R.id.gexingqianming).performClick();
		((EditText) dialog().findViewById(R.id.edittxt_result)).setText("爱听歌");
		dialog().findViewById(R.id.btn_pos).performClick();
		AppRun.settle(20);
		// Saving with sex unset stops at a toast, before any edit reaches the server.
		detail.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("小主是男是女？~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.calls("member/edit").size());
	}

	@Test
	public void loggedOutTheRowsAskForLoginAndLogoutIsRefused() throws Exception {
		// Logged out, rows 0, 1, 3 and 4 each send the user to the login screen.
		for (int row : new int[] { 0, 1, 3, 4 }) {
			meRow(row);
			assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		}
		// Settings at row 5 opens even when logged out, but its row 5, logout, is refused with a
		// toast.
		meRow(5);
		WodeShezhiActivity shezhi = (WodeShezhiActivity) next();
		clickRow((AbsListView) shezhi.findViewById(R.id.Shezhi_List), 5);
		assertEquals("小主，你还没有登陆哦~", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- points and addresses

	@Test
	public void sharingEarnsPointsAndTheRulesOpen() throws Exception {
		logIn("xiaoyu01");
		meRow(0);
		final WodeJifenActivity jifen = (WodeJifenActivity) next();
		// A new user starts at 0 points, and sharing awards 10, shown on screen and saved on the
		// server.
		assertEquals("0", text(jifen, R.id.wodejifen_jifen));
		jifen.findViewById(R.id.wodejifen_fenxiang).performClick();
		assertTrue(AppRun.until(() -> "10".equals(text(jifen, R.id.wodejifen_jifen)), 5000));
		assertEquals(10, server.user("xiaoyu01").i("integral"));
		assertEquals("分享成功了小主~", ShadowToast.getTextOfLatestToast());

		// The rules button opens a screen with the points rules text.
		jifen.findViewById(R.id.wodejifen_jifenguize).performClick();
		assertTrue(AppRun.texts(next()).contains("分享节目可获得积分"));
	}

	@Test
	public void shippingAddressesAreAddedEditedAndDeleted() throws Exception {
		logIn("xiaoyu01");
		meRow(0);
		next().findViewById(R.id.wodejifen_xinxi).performClick();
		final WodeShouhuoDizhiActivity list = (WodeShouhuoDizhiActivity) next();
		// With no addresses, the list shows an empty message.
		assertTrue(AppRun.until(() -> AppRun.texts(list).contains("您还没有添加收货地址"), 5000));

		// The header's right button opens the add form for a result.
		list.findViewById(R.id.Header_Layout_More).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		final WodeJifenAddAddressActivity form = (WodeJifenAddAddressActivity) AppRun.open(add.intent);
		type(form, R.id.add_address_name, "小雨");
		type(form, R.id.add_address_phonenum, "13812345678");
		type(form, R.id.add_address_shengfen, "广东");
		type(form, R.id.add_address_chengshi, "广州");
		type(form, R.id.add_address_quxian, "天河区");
		// A five-digit postcode is refused, and the form stays open. Six digits pass.
		type(form, R.id.add_address_youbian, "51000");
		type(form, R.id.add_address_xiangxi, "体育西路1号");
		form.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("邮编不正确哦小主~", ShadowToast.getTextOfLatestToast());
		type(form, R.id.add_address_youbian, "510000");
		form.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(form::isFinishing, 5000));
		// Province, city and district are joined with hyphens into the province field.
		assertEquals("广东-广州-天河区", server.stored("addresses").get(0).s("province"));
		// The form's result is passed back by hand, and the list then holds one row.
		shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		AbsListView rows = (AbsListView) list.findViewById(R.id.Wode_ShouhuoDizhi_ListView);
		assertEquals(1, rows.getAdapter().getCount());

		// A long press opens a dialog with edit and delete buttons. A null view is enough for the
		// listener.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		dialog().findViewById(R.id.show_Dialog_btn_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
		final WodeJifenAddAddressActivity editForm = (WodeJifenAddAddressActivity) AppRun.open(edit.intent);
		// The edit form opens filled with the stored address.
		assertEquals("天河区", text(editForm, R.id.add_address_quxian));
		type(editForm, R.id.add_address_xiangxi, "体育东路2号");
		editForm.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(editForm::isFinishing, 5000));
		assertEquals("体育东路2号", server.stored("addresses").get(0).s("address"));
		shadowOf(list).receiveResult(edit.intent, shadowOf(editForm).getResultCode(),
				shadowOf(editForm).getResultIntent());
		// The returned result replaces the row's Address in the list.
		assertEquals("体育东路2号", ((Address) rows.getAdapter().getItem(0)).getAddress());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		dialog().findViewById(R.id.show_Dialog_btn_delete).performClick();
		// Delete removes the row at once. The server record goes afterwards, so it is polled.
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(AppRun.until(() -> server.stored("addresses").isEmpty(), 5000));
	}

	@Test
	public void ordersAndCollectedGoodsComeFromTheServer() throws Exception {
		Item user = logIn("xiaoyu01");
		String uid = String.valueOf(user.i("id"));
		Item mug = server.addGoods("纪念杯", 0);
		// An address, an order of one mug and a collect mark are posted directly, so the screens
		// under test only read them.
		String aid = new JSONObject(post("goods/maddress", "uid", uid, "name", "小雨", "phone", "13812345678",
				"province", "广东-广州-天河区", "postcode", "510000", "address", "体育西路1号")).getString("id");
		// order_brief "goodsId-1" is one mug.
		post("goods/suborder", "uid", uid, "aid", aid, "order_brief", mug.i("goods_id") + "-1", "shop_price", "0");
		post("index/collect", "uid", uid, "act", "c_collect", "id", String.valueOf(mug.i("goods_id")));

		meRow(0);
		next().findViewById(R.id.wodejifen_dingdan).performClick();
		final Activity orders = next();
		// The server assigns the order number, and the orders screen shows it after "订单号：".
		String number = server.stored("orders").get(0).s("order_number");
		assertTrue(AppRun.until(() -> AppRun.texts(orders).contains("订单号：" + number), 5000));

		// Row 3 lists the goods the user collected.
		meRow(3);
		final WodeShangchengActivity mall = (WodeShangchengActivity) next();
		final AbsListView grid = (AbsListView) mall.findViewById(R.id.show_shop_grid_info_view);
		assertTrue(AppRun.until(() -> grid.getAdapter().getCount() == 1, 5000));
		clickRow(grid, 0);
		Intent info = AppRun.nextStarted();
		assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
		// The tapped item is passed as the serializable shop_info extra.
		assertEquals("纪念杯", ((Shop) info.getSerializableExtra("shop_info")).getGoods_name());
	}

	// ---------------------------------------------------------------- favourites

	@Test
	public void favouritesAreListedDeletedByTheRowMenuAndOpenTheColumn() throws Exception {
		Item user = server.addUser("xiaoyu01", "secret1", "小雨");
		int group = server.addGroup("音乐").i("id");
		Item first = server.addColumn(group, "怀旧金曲", 1);
		Item second = server.addColumn(group, "音乐现场", 1);
		// Both columns are favourited through index/collect with act a_collect before the login.
		for (Item column : new Item[] { first, second }) {
			post("index/collect", "uid", String.valueOf(user.i("id")), "act", "a_collect", "id",
					String.valueOf(column.i("id")));
		}
		logIn("xiaoyu01");

		meRow(1);
		final WodeShoucangActivity shoucang = (WodeShoucangActivity) next();
		final AbsListView rows = (AbsListView) shoucang.findViewById(R.id.Wode_Shuocang_ListView);
		assertTrue(AppRun.until(() -> rows.getAdapter().getCount() == 2, 5000));

		View row = rows.getAdapter().getView(0, null, rows);
		// A long press opens a popup menu whose first child deletes the row.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		menu.getChildAt(0).performClick();
		// The row goes from the list at once. The server's a_collect then holds only the second
		// column's id.
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(AppRun.until(() -> server.user("xiaoyu01").s("a_collect").equals(String.valueOf(second.i("id"))),
				5000));

		clickRow(rows, 0);
		Intent open = AppRun.nextStarted();
		assertEquals(ShitingXiangqingActivity.class.getName(), open.getComponent().getClassName());
		// The column travels in the Value bundle under ShitingDetail.
		ShitingChildInfo column = (ShitingChildInfo) open.getBundleExtra("Value").getSerializable("ShitingDetail");
		assertEquals("音乐现场", column.getClassname());
	}

	// ---------------------------------------------------------------- messages

	@Test
	public void messagesFromTheServerOpenTheirDetail() throws Exception {
		// One server message, whose body the detail screen shows.
		server.addMessage("欢迎", "欢迎使用轻松调频");
		logIn("xiaoyu01");
		meRow(4);
		final WodeZhanneixinActivity box = (WodeZhanneixinActivity) next();
		final AbsListView rows = (AbsListView) box.findViewById(R.id.zhanneixin_list);
		assertTrue(AppRun.until(() -> rows.getAdapter().getCount() == 1, 5000));
		// a pushed message reaches the open mailbox too
		box.sendBroadcast(new Intent("cn.cri.easyfm.MESSAGE_RECEIVED_ACTION").putExtra("message", "新消息")
				.putExtra("extras", "{\"id\":1}"));
		AppRun.settle(20);

		// The first row is still the server's message after the push, and opening it shows the
		// body.
		clickRow(rows, 0);
		assertTrue(AppRun.texts(next()).contains("欢迎使用轻松调频"));
	}

	// ---------------------------------------------------------------- settings

	@Test
	public void settingsClearTheCacheShowTheTextsAndLogOut() throws Exception {
		logIn("xiaoyu01");
		// Login method 0 is saved so the logout below can be seen to overwrite it.
		PreferencesUtils.setParam(app, "loginStype", 0);
		// A 4096-byte file in the cache dir gives the cache clear something to delete.
		File cached = new File(app.getCacheDir(), "old.bin");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[4096]);
		out.close();

		WodeActivity wode = meRow(5);
		WodeShezhiActivity shezhi = (WodeShezhiActivity) next();
		AbsListView rows = (AbsListView) shezhi.findViewById(R.id.Shezhi_List);
		// Row 3 clears the cache after confirmation. The file is gone, and the toast reports what
		// was cleared.
		clickRow(rows, 3);
		dialog().findViewById(R.id.btn_pos).performClick();
		assertFalse(cached.exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已清理缓存:"));

		// Rows 1 and 4 open screens with the privacy and about texts.
		clickRow(rows, 1);
		assertTrue(AppRun.texts(next()).contains(app.getString(R.string.yinsitiaokuan)));
		clickRow(rows, 4);
		assertTrue(AppRun.texts(next()).contains(app.getString(R.string.guanyuwomen)));

		// Row 5 logs out after confirmation: the user is cleared, loginStype becomes 99, and the
		// same me tab shows the logged-out name.
		clickRow(rows, 5);
		dialog().findViewById(R.id.btn_pos).performClick();
		AppRun.settle(20);
		assertNull(StaticModel.USERINFO);
		// 999 is passed as the default so a missing key cannot be mistaken for the stored 99.
		assertEquals(99, PreferencesUtils.getParam(app, "loginStype", 999));
		assertEquals("未登录", text(wode, R.id.My_Main_UserName));
	}

	@Test
	public void feedbackIsPostedAndTooShortTextRefused() throws Exception {
		meRow(5);
		clickRow((AbsListView) next().findViewById(R.id.Shezhi_List), 2);
		final YijianFankuiActivity fankui = (YijianFankuiActivity) next();
		// Empty feedback is refused with a toast, and nothing is posted.
		fankui.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("小主，请把信息填写的详细点吧~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.calls("index/opinion").size());

		type(fankui, R.id.YijianFankui_editText, "希望能增加更多的怀旧金曲节目");
		// A full sentence is posted to index/opinion and stored as feedback, and the screen
		// finishes.
		fankui.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(fankui::isFinishing, 5000));
		assertEquals("希望能增加更多的怀旧金曲节目", server.stored("feedback").get(0).s("content"));
	}
}
