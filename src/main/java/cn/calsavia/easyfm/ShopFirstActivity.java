/*
 * Shows the shop hall: a banner carousel on top and a grid of goods below, both filled from one
 * server response. Connectivity broadcasts and pull-to-refresh both start a background thread that
 * fetches MyShopServerRequest.myJsonShopGrid and hands the text to the main-thread handler, which
 * parses it with EzfmJson. One parsed list is turned into the banner's AdInfo entries and the
 * other backs the grid adapter. The shops field is shared between grid clicks and results coming
 * back from ShopInfoActivity, and toLoadData holds back a pull refresh until the previous load has
 * delivered.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.calsavia.easyfm.adapter.ShopEzfmAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.EzfmJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.MyShopServerRequest;
import cn.calsavia.easyfm.network.NetUtils;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.view.MyPagerGalleryView;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.vo.AdInfo;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 商品大厅  
public class ShopFirstActivity extends Activity implements PullToRefreshLayout.OnRefreshListener{
     @ViewInject(R.id.show_shop_grid_info_view)
     private GridView gridView;
    public Context context;

     public ShopEzfmAdapter shopEzfmAdapter;
    private List<Shop> shops;
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so those two calls
     * have to stay paired.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    private PullToRefreshLayout pullToRefreshLayout;

    @ViewInject(R.id.show_shop_first_query_grade_btn)
    private Button show_shop_first_query_grade_btn;//查询


    /**
     * Mode of the last pull: 1 marks a refresh, 2 a load-more request.
     */
    private int loadOrRefresh = 1;
    /**
     * False until a grid load delivers. The pull callbacks start work only while it is true and
     * then clear it, and loadShopGrid sets it again when data arrives.
     */
    private boolean toLoadData =  false;


    private MyPagerGalleryView mMyPagerGalleryViewery;// 轮回器上面的布局
    private LinearLayout mMyPagerGalleryVieweryFlag;// 轮回器下面的点点
    private LinearLayout shop_First_BannerLayout;//整个布局
    /**
     * Banner entries converted from the server's grid response; it stays null until the first
     * load, which the banner click handler checks for.
     */
    private ArrayList<AdInfo> ShopAdInfoList;

    /**
     * Local images and captions passed to the banner together with ShopAdInfoList, three of each.
     */
    private int[] imageId = new int[] { R.drawable.main_banner_img,
            R.drawable.main_banner_img, R.drawable.main_banner_img };

    private String[] txtViewpager = { "怀旧频道", "潮流频道", "潮流频道" };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_main_info);
        gridView = (GridView) findViewById(R.id.show_shop_grid_info_view);
        shop_First_BannerLayout=(LinearLayout)findViewById(R.id.Shop_First_BannerLayout);
        // gridView is already found by hand above; inject then sets it from its annotation along
        // with the query button.
        ViewUtils.inject(ShopFirstActivity.this);
        context = this;
        //监听网络变化
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // On each connectivity change that leaves the device connected, NetReceiver starts a grid
        // load.
        registerReceiver(mReceiver, mFilter);
        //查询
        show_shop_first_query_grade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to the points screen, anyone else to the login screen.
                if (StaticModel.USERINFO != null) {
                    Intent intent = new Intent(ShopFirstActivity.this, WodeJifenActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ShopFirstActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        initBanneView();
    }

    private void initBanneView() {
        mMyPagerGalleryViewery = (MyPagerGalleryView) findViewById(R.id.mMyPagerGalleryViewery);
        mMyPagerGalleryVieweryFlag = (LinearLayout) findViewById(R.id.mMyPagerGalleryVieweryFlag);
        // 更新轮回控件
        updataBannerView();
      }

    /**
     * Reports a banner click by appending the banner id to URLModel.OnChick and running the
     * request on the shared thread pool; handonchick does nothing with the reply.
     */
    public  void  OnChick(String id){
        ThreadPoolUtils.execute(new HttpGetThread(handonchick, URLModel.OnChick+id));
    }


    Handler handonchick=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs from initBanneView before any data exists and again after each load, so the carousel is
     * restarted with the latest ShopAdInfoList every time.
     */
    private void updataBannerView() {

        mMyPagerGalleryViewery.start(getApplicationContext(),
                ShopAdInfoList, imageId, 3000,
                mMyPagerGalleryVieweryFlag, R.drawable.dot_focused,
                R.drawable.dot_normal, txtViewpager);

        mMyPagerGalleryViewery
                .setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

                    @Override
                    public void onItemClick(int curIndex) {
                        if (ShopAdInfoList != null) { // 取到数据集合时

                            // curIndex indexes ShopAdInfoList, so banner positions follow the
                            // order in which loadShopGrid built the entries.
                            String url = ShopAdInfoList.get(curIndex).getUrl();

                            if((!url.equals("")) && (url.startsWith("http://"))){

                                int chickid = ShopAdInfoList.get(curIndex).getId();
                                OnChick(String.valueOf(chickid));
                                // 跳转到服务器上的链接。
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }


                        }
                    }

                });
    }

    /**
     * Runs off the main thread: it fetches the grid JSON and posts it as msg.obj with what 0, so
     * parsing and view updates happen on the main thread through handler.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            String url=MyShopServerRequest.myJsonShopGrid();
            Message message=handler.obtainMessage();
            message.obj= url;
            message.what =0;
            handler.sendMessage(message);
        }
    };

    /**
     * 启动线程加载商品数据
     */
    private void isConnected(){
        // Each call starts a new plain Thread that runs the shared runnable.
        Thread thread = new Thread(runnable);
        thread.start();
    }
    /**
     * This handler is created together with the activity on the main thread, so loadShopGrid runs
     * where views can be touched; only what 0 is handled.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadShopGrid(msg);
                    break;
            }

        }
    };

    /**
     * Parses the fetched text and splits the result. The second list becomes banner entries, and
     * the first list backs the grid and the shops field.
     */
    void loadShopGrid(Message msg) {
        String img_url=(String)msg.obj;
        EzfmJson.getPlayInfoGrid(img_url, new EzfmJson.MainCallBack() {
            @Override
            public void getList(List<Shop> AdInfoList,
                                List<Shop> MainGridInfoList) {
                ShopAdInfoList = new ArrayList<AdInfo>();
//				数据格式转化
                for (Shop info : MainGridInfoList) {
                    AdInfo playinfo = new AdInfo();
                    // Shop ids arrive as strings; parseInt throws NumberFormatException for a
                    // non-numeric id such as an empty one, which ends the whole callback before
                    // the grid is set.
                    playinfo.setId(Integer.parseInt(info.getId()));
                    playinfo.setTitle(info.getTitle());
                    playinfo.setLpic(info.getLpic());
                    playinfo.setUrl(info.getUrl());
                    ShopAdInfoList.add(playinfo);
                }
                updataBannerView();


                // shops is the same list that is passed to the adapter; onActivityResult replaces
                // entries in it and then calls notifyDataSetChanged.
                shops=AdInfoList;
                shopEzfmAdapter=new ShopEzfmAdapter(AdInfoList,getApplicationContext());
                gridView.setAdapter(shopEzfmAdapter);
                gridView.setOnItemClickListener(new GridItemClick());
                // Closes the refresh header with code 0, and the next line re-enables pull
                // refresh.
                pullToRefreshLayout.refreshFinish(0);

                toLoadData = true;
            }
        });
    }
    public  class  GridItemClick implements  AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent();
            // The grid position doubles as the request code, so onActivityResult knows which entry
            // to replace; for example, tapping the fourth item sends request code 3.
            intent.putExtra("shop_info", (Serializable) shops.get(position));
            Log.e("shop_info:",""+shops.get(position));
            intent.setClass(ShopFirstActivity.this,ShopInfoActivity.class);
            startActivityForResult(intent,position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results without data. A Shop stored under info inside the
        // bundle extra replaces shops at index requestCode.
        if(data!=null && resultCode!=RESULT_CANCELED){
            Bundle bundle=data.getBundleExtra("bundle");
            if(bundle!=null){
                Shop result_playInfo = (Shop) bundle.getSerializable("info");
                if(shops!=null && result_playInfo!=null){
                    shops.set(requestCode, result_playInfo);
                    shopEzfmAdapter.notifyDataSetChanged();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    public class NetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                boolean b = NetUtils.isNetworkConnected(context);
                if (b) {
                    isConnected();
                }
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull reloads only after the previous load has delivered; otherwise the header is
        // closed at once so it does not stay open.
        if(toLoadData){
            loadOrRefresh = 1;
            isConnected();

            toLoadData = false;
        }else{
            pullToRefreshLayout.refreshFinish(0);
        }
    }



    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(toLoadData){
            loadOrRefresh = 2;

            toLoadData = false;
        }else{
            // Without a delivered load, the footer is closed straight away.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }


    @Override
    protected void onStop() {
    	// The banner timer is stopped while the screen is hidden and started again in onRestart.
    	mMyPagerGalleryViewery.stopTimer();
    	super.onStop();
    }
    @Override
    protected void onRestart() {
    	mMyPagerGalleryViewery.startTimer();
    	super.onRestart();
    }
}
