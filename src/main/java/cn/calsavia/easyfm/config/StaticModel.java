/*
 * Holds app-wide state as public static fields that any class reads or overwrites directly. These
 * cover the current track and its list, play timing and status, like and share lists, menu labels
 * with matching icon ids, shared image-loading options and many screen flags. Values persist while
 * the class stays loaded and nothing here resets them, so each screen sees whatever the last
 * writer stored.
 */
package cn.calsavia.easyfm.config;

import android.graphics.Bitmap;

import cn.calsavia.easyfm.adapter.ShitingChildAdapter;
import cn.calsavia.easyfm.vo.RandomSongInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;
import cn.calsavia.easyfm.vo.UserInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//静态变量，全局使用此
public class StaticModel {

	//音乐数据
	public static String music_name;//歌曲名称
	public static ShitingDetailInfo detailInfo; //节目类型对象用cc_id控制数据请求、json解析
	public static ShitingChildAdapter.Holder vHolder;//用holder 控制图片显示、歌词段落
	public static int item_id; //音乐下载状态的item_id

	public static int item_posi;//获取item的位置

	/**
	 * Null until some code assigns a list, so readers must handle null.
	 */
	public static List<RandomSongInfo> holes;
	public static List<ShitingChildInfo> list;  //专辑数据类
	public static int music_time_long; //播放的时间
	public static int music_long; //播放的长
	/**
	 * An int field starts at 0, the same value as AppConstant.STOP, until assigned.
	 */
	public static int playStatus;       //播放状态
	public static Object currentPlayingTag;   //音乐播放对象 ----------停止用

	/**
	 * These three lists are created once and start empty; changing them in place keeps every
	 * holder of the reference in step, while reassigning does not.
	 */
	public static List<Integer> lewanzanList = new ArrayList<Integer>();//首页乐玩的点赞状态
	public static List<Integer> shareList = new ArrayList<Integer>();    //首页乐玩的分享
	public static List<Integer> zanList = new ArrayList<Integer>();    //首页话题的点赞
	public static int info_status;   //个人信息 专辑显示或者信息显示状态 -----
	
	//URL数据
	public static String TEST_IMAGE_URL = "http://images.example/Uploads/image/icon.png";
	//用户数据类
	public static UserInfo USERINFO = null;
	
	//我的界面数据配置
	public static String[] MyMainText = {"我的积分","节目收藏","我的下载","我的商城","站内信","设置","咪咕专区" };                               //main_text
	public static String[] MyShezhiText = {"我的资料","隐私条款","意见反馈","清理缓存","关于EZFM","退出登陆" } ;                             //shezhi_text
	/**
	 * Seven ids matching MyMainText's seven labels by index; the last two entries use the same
	 * settings icon.
	 */
	public static int[] MyMainImgID = {R.drawable.wode_jifen,R.drawable.wode_shoucang, R.drawable.wode_xiazai, R.drawable.wode_shangcheng,R.drawable.wode_zhanneixin,R.drawable.wode_shezhi,R.drawable.wode_shezhi };  //main_Img
	/**
	 * Six ids paired with MyShezhiText by index, e.g. index 3 pairs the fourth label with
	 * shezhi_qingli.
	 */
	public static int[] MyShezhiImgID = {R.drawable.shezhi_wode,R.drawable.shezhi_yinsi, R.drawable.shezhi_yijian, R.drawable.shezhi_qingli,R.drawable.shezhi_guanyu,R.drawable.shezhi_tuichu} ;      //shezhi_img
	
	//图片异步加载配置
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.allview_loading) // 设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.gridviewbg) // 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.allview_load_failed) // 设置图片加载/解码过程中错误时候显示的图片
	.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
	.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
	.cacheOnDisk(true)  //设置下载的图片是否缓存在硬盘中
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build(); // 创建配置过得DisplayImageOption对象
	
	public static String pause = "drawable://" + R.drawable.ezfm_pause;//默认可播放状态
	public static String play = "drawable://" + R.drawable.ezfm_play;//默认可播放状态

	public static String music_pause = "drawable://" + R.drawable.yinyuebofang_pause;//音乐可播放状态
	public static String music_play = "drawable://" + R.drawable.yinyuebofang_play;//音乐默认播放状态
	
	public static int mms_status = 0;//默认不显示用户音率状态
	public static Map<String, RandomSongInfo> random_map = null;
	/**
	 * -1 lies outside every list index, so it marks that no position is set yet; music_item,
	 * mms_item and address_id start the same way.
	 */
	public static int mms_posi = -1;//用户平率的位置
	
	
	public static int music_item = -1;//音率已收藏
	public static int mms_item = -1;//音率已收藏
	public static int mms_id = 0;  //用户点击的cc_id 

	public static int address_id = -1;//收货地址的id
	
	public static  boolean flage = false;//用户平率的位置
	public static  boolean music_flage = false;//音率下载
	
	public static  boolean music_start = true;//用户手动停止音率
	
	public static String po = null; //点击用户下载的status记录
	public static   boolean mus_status = false; //计算时间
	
	public static   boolean musi_status = true; //计算时间

	public static   boolean shitingguanggao = true ; //时听广告默认关闭
	public static   boolean zhuyeguanggao = true ; //首页广告默认关闭
	
	public static   boolean mms_start_end = false ;//音率数据回调
	
	
	public static   boolean video_status = false ;//视频回调
	
	public static   boolean first_on = false ;//页面跳转
	
	public static   boolean video_flag = false ; //判断首页视频
	
	public static String mms_statuss = "未收听"; //音率的状态

	public static boolean is_first_play = true ;//音率是否是第一次播放

	/**
	 * Kept as text rather than a boolean, so checks compare strings, e.g. "false".equals(state).
	 */
	public static String state = "false";//闪屏广告是否显示

	public static boolean th_state = false;//第三方登陆标示

	public static String status_id = "-1";//我的动态数据状态

	public static String Third_Name = "未收听"; // 第三方登陆是否提示通过
	
	public static boolean is_first_shoppool = false ; //商品的优惠券第一次点击
	/**
	 * FIRST_IN and FIRST_ON are separate fields from first_on despite the similar names, since
	 * Java names are case-sensitive.
	 */
	public static boolean FIRST_IN = false; //主页面进入的时候，判断页面跳转


	public static boolean FIRST_ON = false; //首页Fragment 判断是第一次进入还是 从其他界面 跳转进来的
	
	
	//存入child的值
	public static  ArrayList<ShitingChildInfo>LISTCHILD =  new ArrayList<ShitingChildInfo>() ;

	
	public static boolean PlayerTag = true;
}
