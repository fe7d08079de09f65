/*
 * Shows the user's saved goods in a grid. onCreate sends a request for the list, and the hand
 * handler fills the shared shops list or shows a message in the loading panel. A long press on the
 * grid flips the static cross flag and redraws the adapter. Back and onResume clear that flag
 * before the page is allowed to close. The adapter is given the handler field, and a message with
 * what 1 on it removes the item at the static Position index. The item is removed from the list
 * first, and then the deletion is posted to the server.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.adapter.MyShopEzfmAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.WodeShangchengJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeShangchengActivity extends Activity implements View.OnClickListener {

    private ImageView Header_Layout_Back;
    private TextView Header_Layout_Title;
    private TextView Header_Layout_More;

    /**
     * Static delete-mode flag. It is flipped by a long press and cleared by back and onResume,
     * each time followed by a redraw of the adapter.
     */
    public static boolean cross = false;

    /**
     * Loading panel. It stays visible and shows the error or empty-list text until goods are
     * loaded, and only then is hidden.
     */
    private LinearLayout loading_data_pro;
    private ProgressBar loading_data_pro_p;
    private TextView loading_data_pro_t;

    @ViewInject(R.id.show_shop_grid_info_view)
    private GridView gridView;

    public MyShopEzfmAdapter shopEzfmAdapter;
    private List<Shop> shops = new ArrayList<Shop>();
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wode_shangcheng);
        // The grid is looked up by hand and also injected by ViewUtils through its annotation, so
        // both set the same field.
        gridView = (GridView) findViewById(R.id.show_shop_grid_info_view);
        ViewUtils.inject(this);
        context = getApplicationContext();

        Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
        Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
        Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
        Header_Layout_Title.setText("我的商城");
        Header_Layout_More.setText("编辑");
        Header_Layout_More.setVisibility(View.GONE);
        Header_Layout_More.setOnClickListener(this);
        Header_Layout_Back.setOnClickListener(this);

        loading_data_pro = (LinearLayout) findViewById(R.id.loading_data_pro);
        loading_data_pro_p = (ProgressBar) findViewById(R.id.loading_data_pro_p);
        loading_data_pro_t = (TextView) findViewById(R.id.loading_data_pro_t);

        // The list request always sends act=c_collect, and adds uid only when a user is logged in.
        List<PostInfo> postInfos = new ArrayList<>();
        PostInfo postInfo = new PostInfo();
        postInfo.setKey("act");
        postInfo.setValue("c_collect");
        postInfos.add(postInfo);

        if (StaticModel.USERINFO != null) {
            PostInfo postInfo3 = new PostInfo();
            postInfo3.setKey("uid");
            postInfo3.setValue(StaticModel.USERINFO.getId() + "");
            postInfos.add(postInfo3);
        }

        ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.HUIYUANSHOUCANG,
                postInfos));
        loading_data_pro.setVisibility(View.VISIBLE);

        // The adapter shares the shops list, so changes to shops show up after
        // notifyDataSetChanged. It also receives the handler used for deletion.
        shopEzfmAdapter = new MyShopEzfmAdapter(shops, getApplicationContext(), handler);
        gridView.setAdapter(shopEzfmAdapter);
        gridView.setOnItemClickListener(new GridItemClick());
        gridView.setOnItemLongClickListener(new GridItemLongClick()) ;
    }

    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(getApplicationContext(), "请求失败，服务器故障",
                        Toast.LENGTH_SHORT).show();
                loading_data_pro_p.setVisibility(View.GONE);

                loading_data_pro_t.setText("请求失败，服务器故障~");

            } else if (msg.what == 100) {
                Toast.makeText(getApplicationContext(), "服务器无响应",
                        Toast.LENGTH_SHORT).show();
                loading_data_pro_p.setVisibility(View.GONE);
                loading_data_pro_t.setText("服务器无响应");
            } else if (msg.what == 200) {
                String info = (String) msg.obj;
                JSONObject jObject;
                try {
                    jObject = new JSONObject(info);
                    int status = jObject.getInt("status");

                    // Status 0 means there are no saved goods. Any status other than 0 or 1
                    // changes nothing on screen.
                    if (status == 0){
                        Toast.makeText(getApplicationContext(), "您还没有收藏商品哦小主~",
                                Toast.LENGTH_SHORT).show();
                        loading_data_pro_p.setVisibility(View.GONE);
                        loading_data_pro_t.setText("您还没有收藏商品哦小主~");
                    }else if (status == 1) {
                        // The shop list is parsed from the same reply text, then each item is
                        // appended to the shared list.
                        List<Shop> shopinfos = WodeShangchengJson.getMyACTShopList(info);
                        shops.remove(shops);
                        for (Shop shop : shopinfos) {
                            shops.add(shop);
                        }
                        // The panel is hidden only when at least one item was added. An empty
                        // result shows the same "no saved goods" text as status 0.
                        if (shops != null && shops.size() > 0) {
                            loading_data_pro.setVisibility(View.GONE);
                            shopEzfmAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), "您还没有收藏商品哦小主~",
                                    Toast.LENGTH_SHORT).show();
                            loading_data_pro_p.setVisibility(View.GONE);
                            loading_data_pro_t.setText("您还没有收藏商品哦小主~");
                        }
                    }
                } catch (JSONException e) {
                    loading_data_pro_p.setVisibility(View.GONE);
                    loading_data_pro_t.setText("请求失败了小主~");
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Static index of the grid item that message 1 on the handler deletes.
     */
    public static int Position ;

    /**
     * Only what == 1 is handled. It deletes the item at Position.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    delete(Position);
                    break;
            }
        }

    };

    /**
     * Builds the delete request from the item's goods_id, then removes the item locally and
     * redraws before the request is sent. A position outside the list throws when the item is
     * read.
     */
    protected void delete(int position) {
        List<PostInfo> postInfos = new ArrayList<PostInfo>();
        PostInfo postInfo = new PostInfo();
        postInfo.setKey("uid");

        if (StaticModel.USERINFO != null) {
            postInfo.setValue(StaticModel.USERINFO.getId() + "");
        }else{
            // With no logged-in user, uid is sent as "0".
            postInfo.setValue("0");
        }
        postInfos.add(postInfo);

        PostInfo postInfo1 = new PostInfo();
        postInfo1.setKey("act");
        postInfo1.setValue("c_collect");
        postInfos.add(postInfo1);

        PostInfo postInfo2 = new PostInfo();
        postInfo2.setKey("id");
        postInfo2.setValue(shops.get(position).getGoods_id() + "");
        postInfos.add(postInfo2);

        //修改本地模板
        shops.remove(position);
        shopEzfmAdapter.notifyDataSetChanged();

        ThreadPoolUtils.execute(new HttpPostThread(handdelete, URLModel.DELETESHOUCANG, postInfos));
    }

    /**
     * Reports only the two failure codes. A 200 reply is ignored because the item was already
     * removed locally.
     */
    Handler handdelete = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(getApplicationContext(), "请求失败，服务器故障",
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 100) {
                Toast.makeText(getApplicationContext(), "服务器无响应",
                        Toast.LENGTH_SHORT).show();
            }
        };
    };


    public class GridItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {

            Intent intent = new Intent();
            // Opens the product page, passing the tapped Shop as a Serializable extra.
            intent.putExtra("shop_info", (Serializable) shops.get(position));
            intent.setClass(getApplicationContext(), ShopInfoActivity.class);
            startActivity(intent);
        }
    }

    public class GridItemLongClick implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Each long press flips delete mode, whichever item was pressed, and redraws the
            // adapter.
            if (cross) {
                cross = false;
                shopEzfmAdapter.notifyDataSetChanged();
            } else {
                cross = true;
                shopEzfmAdapter.notifyDataSetChanged();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        int mID = v.getId();
        switch (mID) {
            case R.id.Header_Layout_Back:
                // While delete mode is on, the back arrow only leaves that mode. A second tap
                // closes the page.
                if(cross){
                    cross = false ;
                    shopEzfmAdapter.notifyDataSetChanged();
                }else{
                    finish();
                }
                break;
            case R.id.Header_Layout_More:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the header's back arrow and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(cross){
                cross = false ;
                shopEzfmAdapter.notifyDataSetChanged();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delete mode is cleared each time the page comes back to the front, because the static
        // flag would otherwise stay set.
        cross = false ;
        shopEzfmAdapter.notifyDataSetChanged();
    }

}
