/*
 * Shows the exchange basket. Stored basket items are listed through ShowShopCarAdapter, the
 * signed-in user's points are displayed, and the point total of the selected items is recomputed
 * each time a PAY_BROADRECEIVER broadcast arrives. A second broadcast receiver updates the points
 * label on login and logout. The submit button checks the terms box, login, a positive total and
 * enough points, in that order, before it opens the ticket screen with the total and an item. Both
 * receivers are registered during creation and unregistered in onDestroy, and
 * StaticModel.is_first_shoppool is set true on create and false on destroy.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.ShowShopCarAdapter;
import cn.calsavia.easyfm.adapter.ShowShopPoolAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.db.ShopPoolInfoData;
import cn.calsavia.easyfm.utils.Airth;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AddAndSubView;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.vo.Shop;
import cn.calsavia.easyfm.vo.ShopPoolInfo;

import com.pelvolio.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ShopPoolActivity extends Activity {

	private ImageView Header_Layout_Back;
	private TextView  Header_Layout_More,Header_Layout_Title;
	public TextView textView;
	@ViewInject(R.id.show_shop_pool_check_status_intent)//我的积分规则
	private TextView show_shop_pool_check_status_intent;
	@ViewInject(R.id.show_shop_pool_list_view)//商品详细
	private ListView show_shop_pool_list_view;
	@ViewInject(R.id.show_shop_pool_count_title_num) //商品数量
	private TextView show_shop_pool_count_title_num;
	@ViewInject(R.id.show_shop_pool_my_grade_count) //我积分的多少
	private TextView show_shop_pool_my_grade_count;
	@ViewInject(R.id.show_shop_pool_other_grade_count)
	public TextView show_shop_pool_other_grade_count;
	@ViewInject(R.id.show_shop_pool_check_status_btn)//条款以及状态
	private CheckBox show_shop_pool_check_status_btn;
	@ViewInject(R.id.show_shop_pool_go_btn)//提交去支付按钮
	private Button show_shop_pool_go_btn;

	private ShowShopCarAdapter poolAdapter;

	private List<ShopPoolInfo> poolInfos;

	public static int num;
	/**
	 * Set to 1 by the terms checkbox listener and to 0 otherwise, and the submit handler goes on
	 * only when it is 1. It is static, so onCreate resets it to make a new screen start unticked
	 * even though the value outlives the instance.
	 */
	static int check_status = 0;

	public ShopPoolActivity shopPoolActivity = this;

	public static List<String> grade_count;

	public static AddAndSubView addAndSubView1;
	private int shop_jf;
	/**
	 * Point total of the selected items as a string. It is null until jiesuan first runs, and
	 * after that the submit handler parses it into shop_jf.
	 */
	private String sum ;
	public static int grade;
	private static String price;
	private static Shop shop;
    /**
     * jiesuan's loop sets this to each basket item in turn, so after a run it holds the last item
     * visited. The submit handler passes it on as the goods extra.
     */
    private ShopPoolInfo goods;


	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_shop_pool_view);
		ViewUtils.inject(this);
		check_status = 0;
		StaticModel.is_first_shoppool=true;
		//头部
		Header_Layout_Back	   = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title    = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More     = (TextView) findViewById(R.id.Header_Layout_More);

		Header_Layout_Title.setText("兑换蓝");
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show_shop_pool_check_status_intent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		show_shop_pool_check_status_intent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),WodeJifenGuiZeActivity.class));

			}
		});

		// initData registers the total receiver and the login-state receiver is registered just
		// below. onDestroy unregisters both, which Android requires for receivers registered this
		// way.
		initData();
		IntentFilter counterActionFilter = new IntentFilter("cn.cri.easyfm.WODEINFO");
		registerReceiver(counterActionReceiver, counterActionFilter);


	}


	@SuppressWarnings("static-access")
	public void initData() {
		grade_count = ShowShopPoolAdapter.goods_num_grade;
		Intent intent = getIntent();
		price = intent.getStringExtra("shop_price");
		shop = (Shop) intent.getSerializableExtra("shop");
		grade_count =ShowShopPoolAdapter.goods_num_grade;
		// The same list instance is handed to the adapter and later read by jiesuan, so jiesuan
		// sums the isState flags of the items the adapter shows.
		poolInfos = ShopPoolInfoData.GetData(this);
		poolAdapter = new ShowShopCarAdapter(poolInfos, this);

		show_shop_pool_count_title_num.setText(poolInfos.size()+"件商品");
		//判断是否登陆
		if(StaticModel.USERINFO!=null){

			// The integral is shown only for a logged-in user. Otherwise the label keeps its
			// layout text, which the submit handler later parses as an int.
			String name = String.valueOf(StaticModel.USERINFO.getIntegral());

			show_shop_pool_my_grade_count.setText(name);
		}
		show_shop_pool_list_view.setAdapter(poolAdapter);
		registerReceiver(myBroadCast, new IntentFilter("cn.cri.easyfm.PAY_BROADRECEIVER"));
		//同意条款复选框的点击监听
		show_shop_pool_check_status_btn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
						if (show_shop_pool_check_status_btn.isChecked()) {
							check_status = 1;
						} else {
							check_status = 0;
						}
					}
				});
		//去支付按钮的点击监听
		show_shop_pool_go_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both labels are parsed as integers: the user's points and the total that jiesuan
				// writes.
				int my_jif = Integer.valueOf(show_shop_pool_my_grade_count.getText().toString());
				int num = Integer.valueOf(show_shop_pool_other_grade_count.getText().toString());
				// With no total yet, the toast is shown but shop_jf keeps its previous value (0 on
				// a fresh screen), and the checks below still run.
				if (sum == null) {
					CommonUtils.toast(ShopPoolActivity.this, "小主，请选择商品");
				}else {
					shop_jf = Integer.valueOf(sum);
				}

				// The checks run in order: terms accepted, then logged in, then a positive total,
				// then enough points. For example, 120 points against a total of 150 opens the
				// shortfall dialog, while 150 against 150 goes on to the ticket screen.
				if (check_status == 1) {
					if (StaticModel.USERINFO == null) {
						CommonUtils.toast(ShopPoolActivity.this, "小主，还没登录哦");
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					} else if (num <= 0) {
						CommonUtils.toast(ShopPoolActivity.this, "小主，请选择商品");
					}else {
						if (my_jif < shop_jf) {
							// The negative button does nothing of its own. The positive button,
							// added below, opens the points rules and dismisses the dialog.
							final AlertDialog dialog =new AlertDialog(ShopPoolActivity.this).builder()
									.setTitle("积分不足")
									.setMsg("前往《积分规则》查看获取积分的方式")
									.setNegativeButton("　　取消　　", new OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
							dialog.setPositiveButton("前往积分规则", new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ShopPoolActivity.this, WodeJifenGuiZeActivity.class);
									startActivity(intent);
									dialog.dismis();
								}
							});
							dialog.show();
						} else {
							// With enough points, the total string and the goods field are handed
							// to the ticket screen.
							Intent intent=new Intent();
							intent.putExtra("goods_value", String.valueOf(sum));
							intent.putExtra("goods",goods);
							intent.setClass(ShopPoolActivity.this, ShowShopTitcketActivity.class);
							startActivity(intent);
						}
					}
				}else {
					CommonUtils.toast(ShopPoolActivity.this, "小主，条款没同意哦！");
				}
			}
		});

	}

	//计算商品价格方法
	private void jiesuan() {
		// Starting from "0" on every broadcast means the total is rebuilt from scratch rather than
		// adjusted, so items deselected since the last run drop out.
		sum = "0" ;
		int numSum = 0;
		for (int i = 0; i < poolInfos.size(); i++) {
			goods = poolInfos.get(i);
			boolean state = goods.isState();
			if (state) {
				// Each selected item contributes Airth.mul of its quantity and grade, and
				// Airth.add folds that into the running string total.
				sum = Airth.add(String.valueOf(sum),(Airth.mul(String.valueOf(goods.getNumber()), (goods.getGoods_grade()))));
				numSum = numSum+ Integer.valueOf(goods.getNumber());
			}
		}
		// This label is the one the submit handler parses as num and compares against zero.
		show_shop_pool_other_grade_count.setText(sum);
	}

	//计算商品价格广播接受者
	BroadcastReceiver myBroadCast = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if("cn.cri.easyfm.PAY_BROADRECEIVER".equals(intent.getAction())){
				jiesuan();
			}
		}
	};

	//获取我的积分情况的广播接受者
	private BroadcastReceiver counterActionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The login state arrives as a string extra keyed by the action name. Only the two
			// values below change the label, and each one also needs USERINFO to match it:
			// non-null for login, null for logout.
			String str = intent.getStringExtra("cn.cri.easyfm.WODEINFO");
			if ("已登陆".equals(str)) {
				if (StaticModel.USERINFO!=null) {

					if (StaticModel.USERINFO!=null) {
						show_shop_pool_my_grade_count.setText(String.valueOf(StaticModel.USERINFO.getIntegral()));
					}
				}
			}
			if ("已退出".equals(str)) {
				if (StaticModel.USERINFO==null) {
					show_shop_pool_my_grade_count.setText("0");
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Both receivers registered during creation are removed here before the static flag is
		// cleared.
		unregisterReceiver(myBroadCast);
		unregisterReceiver(counterActionReceiver);
		StaticModel.is_first_shoppool=false;
		super.onDestroy();
	}

}
