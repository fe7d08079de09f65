/*
 * Robolectric tests that drive the points shop screens against a stub server: browsing goods,
 * asking about an item, collecting it, filling the cart, adding and correcting an address, placing
 * an order, and forms refusing bad input. Tests skip the login screen and set StaticModel.USERINFO
 * from a server user record. The cart is seeded by writing rows straight into the local goods_car
 * table. Each step opens the activity whose intent the previous click started, so a step depends
 * on the click before it having launched the expected screen. Static state shared by these screens
 * is put back after each test.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.ShowShopTicketAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.db.DatabaseHelpder;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.vo.Address;
import cn.calsavia.easyfm.view.GuideGallery;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.EasyfmServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Started anew for every test, since JUnit 4 builds a new instance of the class for each test
	 * method. Goods, users and stored records are added through it and read back to check what the
	 * screens sent.
	 */
	private final EasyfmServer server = EasyfmServer.start();

	/**
	 * Static fields outlive a single test in the shared JVM, so the login, the cart's terms state,
	 * the address list and the chosen address id are put back here. Otherwise a later test could
	 * start logged in or with an address already picked.
	 */
	@After
	public void logOut() {
		StaticModel.USERINFO = null;
		ShopPoolActivity.check_status = 0;
		// as ShowShopTitcketActivity.onDestroy does
		ShowShopTicketAdapter.addresse_stat_list.clear();
		StaticModel.address_id = -1;
	}

	@Test
	public void goodsFromTheShopTabAreAskedAboutAndCountedInTheCart() throws Exception {
		// The "shop" ad slot feeds the shop tab, whose title is checked below.
		server.addAd("shop", "积分商城", "http://example.com/shop");
		// Priced at 30 points. The brief is what the detail screen shows, and goods_id is the id
		// the server assigned, later matched against the user's c_collect field.
		int mug = server.addGoods("纪念杯", 30).with("goods_brief", "陶瓷杯").i("goods_id");
		// Zero points are enough here because nothing is ordered.
		logIn(0);

		ShopFirstActivity shop = AppRun.start(ShopFirstActivity.class);
		// The shop tab loads its grid on a connectivity broadcast, so one is sent after the
		// activity starts.
		shop.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final GridView grid = (GridView) shop.findViewById(R.id.show_shop_grid_info_view);
		// AppRun.until polls the condition for up to 5000 ms. One grid child means the single
		// goods item arrived.
		assertTrue(AppRun.until(() -> grid.getChildCount() == 1, 5000));
		assertTrue(AppRun.texts(shop).contains("积分商城"));
		shop.findViewById(R.id.show_shop_first_query_grade_btn).performClick();
		assertEquals(WodeJifenActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The detail screen is started for a result, so its intent comes from the result queue
		// rather than the plain started-activity queue.
		ShopInfoActivity info = (ShopInfoActivity) AppRun.open(shadowOf(shop).getNextStartedActivityForResult().intent);
		assertTrue(AppRun.texts(info).contains("陶瓷杯"));
		// The gallery's first item is the server's image path joined to its base URL.
		assertEquals(server.base() + "/media/pic.png",
				((GuideGallery) info.findViewById(R.id.show_shop_pager_view)).getAdapter().getItem(0));
		info.findViewById(R.id.show_shop_info_good_btn).performClick();
		// The collect button stores the goods id in the user's c_collect field. With one collected
		// item, the field is exactly that id.
		assertTrue(AppRun.until(() -> server.user("xiaoyu01").s("c_collect").equals("" + mug), 5000));

		info.findViewById(R.id.show_shop_info_chat_btn).performClick();
		// Kept so the chat screen's result can be handed back to the detail screen below.
		Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
		final StoreChatViewActivity chat = (StoreChatViewActivity) AppRun.open(ask);
		fill(chat, R.id.show_store_send_content, "能装热水吗？");
		chat.findViewById(R.id.Header_Layout_More).performClick();
		// The header's right button sends the question and finishes the chat screen. The first
		// stored comment then holds the text.
		assertTrue(AppRun.until(() -> chat.isFinishing(), 5000));
		assertEquals("能装热水吗？", server.stored("comments").get(0).s("info"));
		// The result is passed back by hand from the chat screen to the detail screen, which then
		// lists the one question.
		shadowOf(info).receiveResult(ask, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
		final ListView chats = (ListView) info.findViewById(R.id.show_shop_info_list_chat_view);
		assertTrue(AppRun.until(() -> chats.getAdapter().getCount() == 1, 5000));

		info.findViewById(R.id.show_shop_info_content_go_btn).performClick();
		// The go button asks for confirmation, and the dialog's positive button opens the cart.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		ShopPoolActivity cart = (ShopPoolActivity) AppRun.open(shadowOf(info).getNextStartedActivity());
		// Lets the cart read its rows before the first row is used.
		AppRun.settle(100);
		ListView goods = (ListView) cart.findViewById(R.id.show_shop_pool_list_view);
		// Worked numbers: the row starts at quantity 1 and 30 points. Plus makes it 2, and the
		// total becomes 2 × 30 = 60.
		goods.findViewById(R.id.addTextView).performClick();
		AppRun.settle(100);
		assertEquals("2", text(goods, R.id.numTextView));
		assertEquals("60", text(cart, R.id.show_shop_pool_other_grade_count));
		// Two minus clicks from 2 end at 1, not 0, because the second click leaves the count
		// unchanged. A row never drops below one, and the total returns to 30.
		goods.findViewById(R.id.mulTextView).performClick();
		goods.findViewById(R.id.mulTextView).performClick();
		AppRun.settle(100);
		assertEquals("1", text(goods, R.id.numTextView));
		assertEquals("30", text(cart, R.id.show_shop_pool_other_grade_count));
	}

	@Test
	public void cartIsOrderedToAnAddressAddedOnTheWay() throws Exception {
		int mug = server.addGoods("纪念杯", 30).i("goods_id");
		// 100 points leaves room for the 60-point order and a checked balance of 40.
		logIn(100);
		// Seeds the local cart directly instead of going through the detail screen.
		putInCart(mug, "纪念杯", "30");

		ShopPoolActivity cart = AppRun.start(ShopPoolActivity.class);
		ListView goods = (ListView) cart.findViewById(R.id.show_shop_pool_list_view);
		goods.findViewById(R.id.addTextView).performClick();
		AppRun.settle(100);
		// The terms box must be ticked before go is accepted (see shopFormsStopAtMistakes).
		cart.findViewById(R.id.show_shop_pool_check_status_btn).performClick();
		cart.findViewById(R.id.show_shop_pool_go_btn).performClick();
		ShowShopTitcketActivity order = (ShowShopTitcketActivity) AppRun.open(AppRun.nextStarted());
		// With no address on file, the order screen shows a dialog, and its positive button leads
		// to the add-address form.
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

		final ShopAddAddressActivity address = (ShopAddAddressActivity) AppRun.open(AppRun.nextStarted());
		fill(address, R.id.show_mypage_info_name_value_view, "王小雨");
		fill(address, R.id.show_mypage_info_phone_value_view, "13812345678");
		fill(address, R.id.show_mypage_info_country_value_view, "北京");
		fill(address, R.id.show_mypage_info_city_value_view, "北京市");
		fill(address, R.id.show_mypage_info_email_value_view, "100000");
		fill(address, R.id.show_mypage_info_address_value_view, "朝阳区建国路1号");
		address.findViewById(R.id.show_mypage_info_btn_view).performClick();
		// Saving finishes the form, and the server has then stored the street line as its first
		// address.
		assertTrue(AppRun.until(() -> address.isFinishing(), 5000));
		assertEquals("朝阳区建国路1号", server.stored("addresses").get(0).s("address"));

		// The form then opens a new cart, which starts again from the stored row. Plus is clicked
		// again to reach quantity 2.
		cart = (ShopPoolActivity) AppRun.open(AppRun.nextStarted());
		goods = (ListView) cart.findViewById(R.id.show_shop_pool_list_view);
		goods.findViewById(R.id.addTextView).performClick();
		AppRun.settle(100);
		cart.findViewById(R.id.show_shop_pool_check_status_btn).performClick();
		cart.findViewById(R.id.show_shop_pool_go_btn).performClick();
		final ShowShopTitcketActivity order2 = (ShowShopTitcketActivity) AppRun.open(AppRun.nextStarted());
		// The order screen now finds the saved address and shows the recipient's name.
		assertTrue(AppRun.until(() -> AppRun.texts(order2).contains("王小雨"), 5000));
		order2.findViewById(R.id.show_queinfo_btn).performClick();
		assertTrue(AppRun.until(() -> server.stored("orders").size() == 1, 5000));
		// order_brief is "goodsId-quantity", so two mugs give the id followed by -2.
		assertEquals(mug + "-2", server.stored("orders").get(0).s("order_brief"));
		// 100 points minus 2 × 30 = 60 leaves 40 on the server.
		assertEquals(40, server.user("xiaoyu01").i("integral"));

		AppRun.settle(100);
		// After the order, the app opens a summary screen showing name×quantity and the total.
		ShopInfoGoActivity done = (ShopInfoGoActivity) AppRun.open(AppRun.nextStarted());
		assertEquals("纪念杯×2", text(done, R.id.wodedingdan_item_title));
		assertEquals("60", text(done, R.id.wodedingdan_item_zongjifen));
		done.findViewById(R.id.Header_Layout_Back).performClick();
		// Back from the summary returns to the main frame rather than the cart.
		assertEquals(FrameActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void addressIsCorrectedOnItsOwnFormAndTheShopScreenRuns() throws Exception {
		logIn(0);
		// The address is created straight on the server so the form edits a real record. The
		// returned id ties the Address below to it.
		int id = post("goods/maddress", "uid", "" + StaticModel.USERINFO.getId(), "name", "王小雨", "phone", "13812345678",
				"province", "北京", "postcode", "100000", "address", "朝阳区建国路1号").getInt("id");
		Address old = new Address();
		old.setId("" + id);
		old.setUid("" + StaticModel.USERINFO.getId());
		old.setName("王小雨");
		old.setPhone("13812345678");
		old.setProvince("北京");
		old.setPostcode("100000");
		old.setAddress("朝阳区建国路1号");

		// The form takes the Address as the serializable extra addresse_list and fills its fields
		// from it.
		final ShopReInfoAddressActivity form = AppRun.start(ShopReInfoAddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopReInfoAddressActivity.class).putExtra("addresse_list", old));
		assertEquals("朝阳区建国路1号", text(form, R.id.show_reinfo_address_value));
		// A two-character address is refused with a toast, and the form stays open.
		fill(form, R.id.show_reinfo_address_value, "海淀");
		form.findViewById(R.id.show_reinfo_go_btn).performClick();
		assertEquals("小主,地址书写错误", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.show_reinfo_address_value, "海淀区中关村大街2号");
		// A full street line and a new province are both saved to the same record, which stays the
		// first stored address.
		fill(form, R.id.show_reinfo_country_value, "上海");
		form.findViewById(R.id.show_reinfo_go_btn).performClick();
		assertTrue(AppRun.until(() -> form.isFinishing(), 5000));
		assertEquals("海淀区中关村大街2号", server.stored("addresses").get(0).s("address"));
		assertEquals("上海", server.stored("addresses").get(0).s("province"));
		// Saving leads on to the cart.
		assertEquals(ShopPoolActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

		// Only checks that the shop screen starts without failing.
		AppRun.start(ShangdianActivity.class);
	}

	@Test
	public void shopFormsStopAtMistakes() throws Exception {
		// Logged out. Only the local cart row is needed here.
		putInCart(1, "纪念杯", "30");
		ShopPoolActivity cart = AppRun.start(ShopPoolActivity.class);
		// Go checks the terms box first, then the login.
		cart.findViewById(R.id.show_shop_pool_go_btn).performClick();
		assertEquals("小主，条款没同意哦！", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.show_shop_pool_check_status_btn).performClick();
		cart.findViewById(R.id.show_shop_pool_go_btn).performClick();
		assertEquals("小主，还没登录哦", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		// a new cart asks again
		AppRun.start(ShopPoolActivity.class).findViewById(R.id.show_shop_pool_go_btn).performClick();
		assertEquals("小主，条款没同意哦！", ShadowToast.getTextOfLatestToast());

		logIn(0);
		// Started directly with a goods_value of 30 and no address chosen.
		ShowShopTitcketActivity order = AppRun.start(ShowShopTitcketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShowShopTitcketActivity.class).putExtra("goods_value", "30"));
		// The no-address dialog is awaited but left unanswered, and confirming the order anyway is
		// refused.
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null, 5000));
		order.findViewById(R.id.show_queinfo_btn).performClick();
		assertEquals("您还未选择地址哦小主~", ShadowToast.getTextOfLatestToast());

		ShopAddAddressActivity address = AppRun.start(ShopAddAddressActivity.class);
		fill(address, R.id.show_mypage_info_name_value_view, "王小雨");
		// A seven-digit phone is refused before anything is posted. The postcode field is also
		// left empty.
		fill(address, R.id.show_mypage_info_phone_value_view, "1381234");
		fill(address, R.id.show_mypage_info_country_value_view, "北京");
		fill(address, R.id.show_mypage_info_city_value_view, "北京市");
		fill(address, R.id.show_mypage_info_address_value_view, "朝阳区建国路1号");
		address.findViewById(R.id.show_mypage_info_btn_view).performClick();
		AppRun.settle(300);
		assertEquals("小主,手机不能为空，记得11位哦", ShadowToast.getTextOfLatestToast());
		// Neither the address endpoint nor the order endpoint was called by the refused forms.
		assertEquals(0, server.calls("goods/maddress").size() + server.calls("goods/suborder").size());
	}

	/**
	 * Posts a form to the server's index.php through the app's HttpPostThread and returns the
	 * reply parsed as JSON. kv alternates keys and values, so an odd count fails with an index
	 * error. ma is "module/action": for example, "goods/maddress" becomes ?m=goods&a=maddress. The
	 * reply arrives as msg.obj on a main-looper handler, and the method waits up to 5000 ms for
	 * exactly one answer.
	 */
	private JSONObject post(String ma, String... kv) throws Exception {
		final List<String> answers = new ArrayList<String>();
		List<PostInfo> form = new ArrayList<PostInfo>();
		for (int i = 0; i < kv.length; i += 2) {
			PostInfo p = new PostInfo();
			p.setKey(kv[i]);
			p.setValue(kv[i + 1]);
			form.add(p);
		}
		String[] mOfA = ma.split("/");
		ThreadPoolUtils.execute(new HttpPostThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add((String) msg.obj);
			}
		}, URLModel.Main + "/index.php?m=" + mOfA[0] + "&a=" + mOfA[1], form));
		assertTrue(AppRun.until(() -> answers.size() == 1, 5000));
		return new JSONObject(answers.get(0));
	}

	/**
	 * Adds a user with the given points and sets StaticModel.USERINFO from that server record,
	 * which stands in for a completed login.
	 */
	private void logIn(int points) throws Exception {
		server.addUser("xiaoyu01", "secret1", "小雨").with("integral", points);
		StaticModel.USERINFO = UserJson.getUserInfo(new JSONObject(server.user("xiaoyu01").toString()));
	}

	/** A row of the cart, as ShopInfoActivity's "加入兑换篮" writes it. */
	private static void putInCart(int id, String name, String price) {
		ContentValues row = new ContentValues();
		row.put("id", id);
		row.put("name", name);
		row.put("price", price);
		// Writes straight into the goods_car table of the app's database named "Country", which is
		// where the cart screen finds its rows.
		new DatabaseHelpder(RuntimeEnvironment.getApplication(), "Country").getWritableDatabase().insert("goods_car", null, row);
	}

	/**
	 * Accepts an Activity or a View, since both offer findViewById without a common type. Anything
	 * else fails the cast to View.
	 */
	private static String text(Object parent, int id) {
		TextView view = (TextView) (parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: ((android.view.View) parent).findViewById(id));
		return view.getText().toString();
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
