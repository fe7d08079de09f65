/*
 * Lets the signed-in user pick a delivery address, then place an order that pays for a goods item
 * with points, and also add, edit or delete addresses. onCreate sends the address request, and the
 * res callback parses the reply through AddressJson and fills the list through
 * ShowShopTicketAdapter. If AddressJson.status is 0, it prompts the user to add an address. The
 * button handlers read the current selection from ShowShopTicketAdapter's static fields
 * addresse_stat_list and show_add_list. That shared selection is cleared after each list rebuild,
 * after a delete request and in onDestroy. Add and edit open WodeJifenAddAddressActivity for a
 * result, which onActivityResult merges into addresse_list, while the confirm button posts the
 * order to URLModel.Shop_Qurty_Url.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.adapter.ShowShopTicketAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.AddressJson;
import cn.calsavia.easyfm.network.HttpRequest;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.vo.Address;
import cn.calsavia.easyfm.vo.ShopPoolInfo;

import com.pelvolio.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowShopTitcketActivity extends Activity {
	//Address info
	private static String uid,address,province,phone,name,address_json,postcode,default_d,id,update_time,recycle,grade;
	/**
	 * Holds the goods total price from the "goods_value" extra; it is shown in the total view and
	 * sent as shop_price.
	 */
	private static String name_u,num_grade_value;
	public static int check_status = 0;
	@ViewInject(R.id.show_shop_goods_name_value_view)private TextView show_shop_goods_name_value_view ;
	@ViewInject(R.id.show_shop_goods_phone_email_value_view)private TextView show_shop_goods_phone_email_value_view ;
	@ViewInject(R.id.show_shop_goods_address_value_view)private TextView show_shop_goods_address_value_view ;
	@ViewInject(R.id.show_shop_goods_phone_name_value_view)private TextView show_shop_goods_phone_name_value_view ;
	
	@ViewInject(R.id.show_shop_ticket_info_list)private ListView show_shop_ticket_info_list;  //商品详情信息listview
	/**
	 * Total price of the goods being bought.
	 */
	@ViewInject(R.id.show_goods_all_grade_name_value)private TextView show_goods_all_grade_name_value;
	/**
	 * User's remaining points, taken from StaticModel.USERINFO.
	 */
	@ViewInject(R.id.show_my_all_grade_name_value)private TextView show_my_all_grade_name_value;
	
	@ViewInject(R.id.show_queinfo_btn)private Button show_queinfo_btn;          //确定按钮
	@ViewInject(R.id.show_reinfo_btn)private Button show_reinfo_btn;            //编辑按钮
	@ViewInject(R.id.show_deleteinfo_btn)private Button show_deleteinfo_btn;    //删除按钮
	
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private ImageView Header_Layout_Back;
	/**
	 * Raw order reply, passed on to ShopInfoGoActivity under "result".
	 */
	private String result;
	/**
	 * Backing list for the adapter: it is replaced by the parsed reply, then mutated by add, edit
	 * and delete, and each change builds a new adapter.
	 */
	private List<Address> addresse_list;
	private ShowShopTicketAdapter shopTicketAdapter;
	private ProgressDialog  progressDialog;
	/**
	 * Goods passed in as a serializable extra; its id and number form order_brief.
	 */
	private ShopPoolInfo goods;
	/**
	 * Address the current action works on, copied from the adapter's selection before a delete or
	 * submit, or during an edit.
	 */
	private Address addresses2;
	/**
	 * order_brief value, built as goods id and count joined by a dash, e.g. id 12 with number 3
	 * gives "12-3".
	 */
	private String info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
		// Android throws.
		requestWindowFeature(1);
		setContentView(R.layout.show_shop_titcket_info_view);
		// Fills the @ViewInject fields, so it must come after setContentView and before any
		// listener is set on them.
		ViewUtils.inject(this);
		name = String.valueOf(StaticModel.USERINFO.getId());
		grade = String.valueOf(StaticModel.USERINFO.getIntegral());
		addresse_list = new ArrayList<Address>();	
		//请求地址
		HttpRequest.getAddress_add(name,res);
		//得到商品价格
		Intent intent = getIntent();
		// The cast throws ClassCastException if the caller sent this extra as a non-String.
		num_grade_value = (String)intent.getSerializableExtra("goods_value");
		goods=  (ShopPoolInfo)intent.getSerializableExtra("goods");
		//设置按钮监听事件
		show_queinfo_btn.setOnClickListener(new OnClickListener());
		show_reinfo_btn.setOnClickListener(new OnClickListener());
		show_deleteinfo_btn.setOnClickListener(new OnClickListener());
		//设置listview 选择监听
		show_shop_ticket_info_list.setOnItemSelectedListener(new onItemClick());
		show_shop_ticket_info_list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("地址信息");
		Header_Layout_More.setText("添加");
		//返回按钮
		Header_Layout_Back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowShopTitcketActivity.this.finish();
			}
		});
		//添加按钮
		Header_Layout_More.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Request code 0; onActivityResult tells add from edit by resultCode, not by
				// request code.
				Intent intent=new Intent(ShowShopTitcketActivity.this,WodeJifenAddAddressActivity.class);
				intent.putExtra("open_status", "add");
				startActivityForResult(intent,0);
			}	
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, such as when the form is left without a result, leaves the list
		// untouched.
		if(data!=null){
			Address address = (Address)data.getSerializableExtra("info");
			// resultCode 0 appends the returned address, while 1 replaces the row at
			// ShowShopTicketAdapter.Select.
			if(resultCode == 0){//添加
				addresse_list.add(address);
			}else if(resultCode == 1){//修改
				// Select of -1 means no row index is recorded, and set(-1, …) would throw, so it
				// toasts and returns before rebuilding.
				if(ShowShopTicketAdapter.Select==-1){
					Toast.makeText(getApplicationContext(), "出错了小主~~~", Toast.LENGTH_SHORT).show();
					return;
				}
				addresse_list.set(ShowShopTicketAdapter.Select, address);
			}
			// The adapter is rebuilt rather than notified, then the static selection is reset so
			// an old pick cannot be submitted or deleted.
			shopTicketAdapter = new ShowShopTicketAdapter(addresse_list, ShowShopTitcketActivity.this);
			show_shop_ticket_info_list.setAdapter(shopTicketAdapter);
			ShowShopTicketAdapter.addresse_stat_list.clear();
			ShowShopTicketAdapter.show_add_list=null;
		}
	}
	/**
	 * Callback for the address fetch sent in onCreate.
	 */
	RequestCallBack<String> res = new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error,
				String msg) {
			CommonUtils.toast(ShowShopTitcketActivity.this, "亲，请检查网络！");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			//获取得到服务器回传的收货地址
			address_json = responseInfo.result;
			//解析收货地址
			AddressJson.getAddressData(address_json, new AddressJson.MainBack(){
				@Override
				public void getadd_list(List<Address> add_list) {
					addresse_list = add_list;
					//地址详情适配器
					shopTicketAdapter = new ShowShopTicketAdapter(addresse_list,ShowShopTitcketActivity.this);
					//加载收货地址
					show_shop_ticket_info_list.setAdapter(shopTicketAdapter);
					//设置商品总价格
					show_goods_all_grade_name_value.setText(num_grade_value);
					//设置我的充余积分
					show_my_all_grade_name_value.setText(grade);
				}
			});
			//判断请求数据的状态
			if(AddressJson.status==0){
				Window();
			}
		}
		
	};
	//未添加地址提醒
	public void Window(){
		// Cancel only shows a toast. Add opens ShopAddAddressActivity with startActivity, not for
		// a result, so onActivityResult does not receive that address.
		AlertDialog dialog = new AlertDialog(this).builder().setTitle("小主，你还没有收货地址哦！")
		 .setNegativeButton("取消", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.toast(ShowShopTitcketActivity.this, "小主，你还没有收货地址哦！");
				
			}
		});
		dialog.setPositiveButton("添加", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent intent = new Intent();
                  intent.setClass(ShowShopTitcketActivity.this, ShopAddAddressActivity.class);
                  startActivity(intent);
			}
		});
	dialog.show();
	}
	/**
	 * Progress dialog for deletion only; it is shown by the confirm button and dismissed on
	 * success.
	 */
	private ProgressDialog  progressDialogs;
	/**
	 * Needs a row picked through show_add_list; with none it shows a toast, otherwise it asks for
	 * confirmation before deleteAddress runs.
	 */
	private void delete_address(){
		//获取选中的地址
		 addresses2 = ShowShopTicketAdapter.show_add_list;
		 if(addresses2 == null){
			 Toast.makeText(getApplicationContext(),"您还未选择地址哦小主~", Toast.LENGTH_SHORT).show();
		 }else{
			 //显示删除确认对话框
			 AlertDialog dialog = new AlertDialog(this).builder().setTitle("删除地址")
			 .setMsg("您确定要删除该地址吗？删除后将不可恢复")
			 .setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			dialog.setPositiveButton("确认删除", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the confirm dialog before the progress dialog replaces it.
				dialog.dismis();
				//并显示对话框
				progressDialogs = ProgressDialog.show(ShowShopTitcketActivity.this, "删除中",
						"正在删除，请稍后", true,true);
				progressDialogs.setCancelable(true);
				deleteAddress();
			}
			});
			dialog.show();
		 }
	}
	//删除操作,
	protected void deleteAddress() {
	       //开启一个新的线程进行
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Selection is cleared before the request is sent, so even a failed delete
					// leaves nothing selected.
					ShowShopTicketAdapter.addresse_stat_list.clear();
	   				ShowShopTicketAdapter.show_add_list = null;
    				// FIRST_IN becomes true only when address_id is 0.
    				if(StaticModel.address_id==0){
	   					StaticModel.FIRST_IN = true;
	   				}else{
	   					StaticModel.FIRST_IN = false;
	   				}
					RequestParams params = new RequestParams();
					params.addBodyParameter("id", addresses2.getId());
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpMethod.POST, URLModel.Shop_Delete_Url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,
								String msg) {
							CommonUtils.toast(ShowShopTitcketActivity.this, "亲，请检查网络！");
						}
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							//2.移除当前地址信息
			                addresse_list.remove(addresses2);
			                //更新适配器
			                shopTicketAdapter = new ShowShopTicketAdapter(addresse_list,ShowShopTitcketActivity.this);
							//加载收货地址
							show_shop_ticket_info_list.setAdapter(shopTicketAdapter);
							//3.关闭删除提示
				            progressDialogs.dismiss();
				            //4.提示信息
				            CommonUtils.toast(ShowShopTitcketActivity.this,"地址删除成功！");
				            // Resets address_id to -1, the same value onDestroy sets.
				            StaticModel.address_id = -1;
						}
					});
				}
			}).start();
	}
	/**
	 * The caller shows progressDialog first, because both callbacks here dismiss it.
	 */
	private void query_info() {
		addresses2 = ShowShopTicketAdapter.show_add_list;
		 if(addresses2 == null){
			 Toast.makeText(getApplicationContext(),"您还未选择地址哦小主~", Toast.LENGTH_SHORT).show();
		 }else{
			 // Built on the UI thread before the worker starts, so the worker only reads the
			 // field.
			 info = goods.getGoods_id()+"-"+goods.getNumber();//将商品的包括数量加入
			 new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestParams params = new RequestParams();
					params.addBodyParameter("aid", addresses2.getId());
					params.addBodyParameter("uid", StaticModel.USERINFO.getId()+"");
					params.addBodyParameter("order_brief",info);
					params.addBodyParameter("shop_price", num_grade_value);
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpMethod.POST, URLModel.Shop_Qurty_Url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,
								String msg) {
							CommonUtils.toast(ShowShopTitcketActivity.this, "亲，提交失败！");
							progressDialog.dismiss();
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							result = responseInfo.result;
							try {
								JSONObject job = new JSONObject(result);
								// Status 1 means the order went through and the reply carries the
								// new points balance; any other status shows the not-enough-points
								// toast.
								if(job.getInt("status")==1){
				                	//积分更新
				                	int newIntegral=job.getInt("integral");
				                	//将积分赋予代码
				                	StaticModel.USERINFO.setIntegral(newIntegral);
				                	Intent intent_toyes = new Intent();
				                	intent_toyes.putExtra("result", result);
				                	intent_toyes.setClass(ShowShopTitcketActivity.this, ShopInfoGoActivity.class);
				                	startActivity(intent_toyes);
				                	CommonUtils.toast(ShowShopTitcketActivity.this,"亲，下单成功，静候佳音");
				                	
				               }else{
				            	   CommonUtils.toast(ShowShopTitcketActivity.this, "购买失败了，可能是积分不够了~"); 
				               }
								// Dismissed in both branches, and also on a JSON error below.
								progressDialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								CommonUtils.toast(ShowShopTitcketActivity.this, "亲，提交失败！");
								progressDialog.dismiss();
							}
							
						}
					});
				}
				
		}
			 ).start();
	}
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static selection so the next opening of the screen does not start with old
		// picks.
		ShowShopTicketAdapter.addresse_stat_list.clear();
		StaticModel.address_id = -1;
	}
	

	
	//点击事件监听
	class OnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.show_reinfo_btn:  //修改按钮跳转到地址编辑页面
				List<Address> addresses = ShowShopTicketAdapter.addresse_stat_list;
				if(addresses.size()>1){
					CommonUtils.toast(ShowShopTitcketActivity.this,"亲，最多选一个收货地址");
					return;
				}if(addresses.size()<1){
					CommonUtils.toast(ShowShopTitcketActivity.this,"您还未选择地址哦小主~");
				}else{
					// Size is exactly 1 here, so the loop runs once with request code 0.
					for(int i = 0; i < addresses.size(); i++){
						addresses2 = addresses.get(i);
						Intent intent = new Intent(ShowShopTitcketActivity.this, WodeJifenAddAddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", addresses2);
						intent.putExtra("bundle", bundle);
						intent.putExtra("open_status", "edit");
						// The edit form should return resultCode 1 so onActivityResult replaces
						// the row instead of appending.
						startActivityForResult(intent, i);
					}
				}
				break;
	          case R.id.show_queinfo_btn:// 确定按钮，提交订单
	        	 List<Address> addresses_queinfo = ShowShopTicketAdapter.addresse_stat_list;
	        	 if(addresses_queinfo.size()>1){
						CommonUtils.toast(ShowShopTitcketActivity.this,"亲，最多选一个收货地址");
						return;
					}if(addresses_queinfo.size()<1){
						CommonUtils.toast(ShowShopTitcketActivity.this,"您还未选择地址哦小主~");
					}else{
						// Shown before query_info, which dismisses it from its callbacks.
						progressDialog = ProgressDialog.show(ShowShopTitcketActivity.this, "亲，请稍后","正在拼命加载中。。。" ,true);
						//下单方法
						query_info();
					}
				break;
			case R.id.show_deleteinfo_btn: //删除按钮
				delete_address();
				break;
			}
		}
	}
	//listview 列表选择监听
	class onItemClick implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			show_shop_ticket_info_list.setItemChecked(position, true);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}

}
