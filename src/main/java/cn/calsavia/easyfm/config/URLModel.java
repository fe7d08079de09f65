/*
 * Builds every server endpoint as a string by appending a query to Main, the base address read
 * from the system property easyfm.server with a fallback. The concatenations run once when the
 * class initializes, so assigning Main later leaves the other fields unchanged. URLs ending in an
 * open parameter such as id=, cid= or uid= expect the caller to append the value. Several fields
 * hold the same string as another, so editing one does not change its twin.
 */
package cn.calsavia.easyfm.config;

//网络请求数据
public class URLModel {
	
	// 网络请求路径
	public static String Main = System.getProperty("easyfm.server", "https://service.example");
	
					
	//网路请求类
	public static String MAINURL = Main+"/index.php?m=index&a=recommend";                     //99---首页UrL
	/**
	 * Unlike SHITINGXIANGQINGURL it takes no appended parameter.
	 */
	public static String SHITINGurl = Main+"/index.php?m=index&a=category";                   //99---时听首页Url
	/**
	 * Caller appends the category id, e.g. 12 gives .../a=cat_list&cid=12.
	 */
	public static String SHITINGXIANGQINGURL = Main+"/index.php?m=index&a=cat_list&cid=";     //99--时听分类数据
	
	//用户中心路径
	public static String ZHUCEURL =Main+"/index.php?m=member&a=register";  //注册链接-------使用post提交数据
	public static String LOGINURL =Main+"/index.php?m=member&a=login";   //登陆链接-------使用post提交数据
	public static String XIUGAIXINXIURL = Main+"/index.php?m=member&a=edit";    //用户信息修改-----使用post提交数据

	public static String SINALOGINURL = Main+"/index.php?m=member&a=sinalogin";  //新浪登录链接-------使用post提交数据
	public static String QQLOGINURL = Main+"/index.php?m=member&a=qqlogin";   //QQ登陆链接-------使用post提交数据

	
	//用户设置路径
	public static String YINSITIAOKUAN =Main+"/index.php?m=index&a=article";  //  隐私条款链接
	public static String YIJIANFANKUI =Main+"/index.php?m=index&a=opinion";  // 意见反馈链接--------使用post提交数据
	/**
	 * Expects the content id appended, e.g. id=7.
	 */
	public static String BOFANGPINGLUN = Main+"/index.php?m=index&a=contents_show&id=";      //播放页面的评论接口-------使用GET提交数据，后面加ID显示评论
	/**
	 * Same string as BOFANGPINGLUN; both expect the content id appended.
	 */
	public static String NEWSPING = Main+"/index.php?m=index&a=contents_show&id=";      //首页音率评论的评论接口-------用GET提交请求，提交ID号
	public static String SHOUCANG =Main+"/index.php?m=index&a=collect";  //点击播放页面 收藏---------使用POST提交，提交id号，ip地址
	public static String HUIYUANSHOUCANG =Main+"/index.php?m=member&a=collect";  //个人中心已收藏页面-----
	public static String PINGLUN = Main+"/index.php?m=comment&a=add";     //手机请求评论的接口------ 使用POST提交数据，提交userid token id  com_info
	public static String WODEDINGDAN = Main+"/index.php?m=member&a=myorder";  //我的订单页面 -----提交局限userID
	public static String ZHANNEIXIN = Main+"/index.php?m=index&a=zemail"; //站内信route-----提交数据使用用 id = 、、id，niname = 昵称，ip = ip
	public static String ADDRESSLIST = Main+"/index.php?m=goods&a=addresslist"; //地址列表
	/**
	 * Complete as written; nothing is appended, unlike the id= routes above.
	 */
	public static String DELETESHOUCANG =Main+"/index.php?m=index&a=delCollect";  //删除收藏
	
	//分享的地址
	public static String shareMy = Main+"/index.php?m=member&a=share";  //------------我
	public static String shareShiting = Main+"/index.php?m=index&a=share";  //------------时听
	public static String shareHuodong =  Main+"/index.php?m=index&a=ashare";  //活动--专区-----
	
	public static String dianzan = Main+"/index.php?m=index&a=jacking";  //点赞的url
	public static String pinglunshanchuURL = Main+"/index.php?m=member&a=del_comment";  //消息的删除URL
	public static String huodongpinglun =  Main+"/index.php?m=index&a=activity_show&id=";//活动评论的链接
	
	//商品接口
	public static String deleteAddress = Main+"/index.php?m=goods&a=deladdress";
	public static String addAddress =  Main+"/index.php?m=goods&a=maddress";
	public static String editAddress =  Main+"/index.php?m=goods&a=editaddress";//编辑地址
	
	//广告地址
	public static String adAddresUrl =  Main+"/index.php?m=index&a=appad";//广告
	
	
	///////////////////////////////////////接口
	public static String shitingxiazai =  Main+"/index.php?m=index&a=download&id=";//首页点击下载
	public static String jifenzengjia =  Main+"/index.php?m=member&a=get_integral";//积分增加
	
	
	/**
	 * Same string as jifenzengjia.
	 */
	public static String tuichujiekou =  Main+"/index.php?m=member&a=get_integral";//积分增加
	
	public static String Play_First_Url = Main+"/index.php?m=index&a=activity_list"; //活动专区首页  参数：page 
	/**
	 * The activity id is appended after id=, and it is the same string as huodongpinglun.
	 */
	public static String Play_Second_Url = Main+"/index.php?m=index&a=activity_show&id=";//活动专区的详情接口接口  参数 ：page 。id（要拼接在以前的链接后面）
		
	public static String MMS_Url = Main+"/index.php?m=index&a=channel";//音率接口
	
	
	/**
	 * Without uid; the next field is the variant for a logged-in user, to which the user id is
	 * appended after uid=, e.g. uid=42.
	 */
	public static String Shop_First_Url_No = Main+"/index.php?m=goods&a=index";//商城首页接口  参数：无  (如果已经登录，则参数为userid=Id)
	public static String Shop_First_Url_Ok = Main+"/index.php?m=goods&a=index&uid=";//商城首页接口  参数：无  (如果已经登录，则参数为userid=Id)
	/**
	 * Same string as editAddress.
	 */
	public static String Shop_Info_Url = Main+"/index.php?m=goods&a=editaddress";//获取个人信息接口  参数：userid /page
	public static String Shop_Commont_Url = Main+"/index.php?m=goods&a=goods_show";//商品详情接口----参数：id/userid
	/**
	 * Same string as deleteAddress.
	 */
	public static String Shop_Delete_Url = Main+"/index.php?m=goods&a=deladdress";//删除商品地址--参数：userid. id
	/**
	 * Same string as ADDRESSLIST.
	 */
	public static String Shop_Hole_Url = Main+"/index.php?m=goods&a=addresslist";//商品的收货地址  -----参数 uid
	/**
	 * No parameters are encoded here; uid, gid, address and the rest listed beside it must be sent
	 * with the request.
	 */
	public static String Shop_Qurty_Url = Main+"/index.php?m=goods&a=suborder";//商品的下单提交数据----参数:uid，userip,gid，consignee(收货人),address（详细地址）：provinceId，cityId,areaId,mobile
	
    public static String Verify_Url = Main+"/index.php?m=index&a=home";//广告
    
	public static String PlayInfo_Url = Main+"/index.php?m=index&a=message";//播放提示接口
    
	/**
	 * Expects the ad id appended after id=.
	 */
	public static String OnChick = Main+"/index.php?m=index&a=clickad&id=";//点击之后的接口
}
