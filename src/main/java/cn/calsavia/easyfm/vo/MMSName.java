/*
 * Builds a list of six MMSInfo objects, each made from a fixed name string.
 */
package cn.calsavia.easyfm.vo;

import java.util.ArrayList;
import java.util.List;

public class MMSName {

  	/**
  	 * Creates a new ArrayList on every call, in the order added, so a caller may change it without
  	 * affecting later calls.
  	 */
  	public static List<MMSInfo> GetMMS(){
  		List<MMSInfo> infos=new ArrayList<MMSInfo>();
  		  MMSInfo mmsInfo=new MMSInfo("咨询环球广播");
  		  MMSInfo mmsInfo1=new MMSInfo("英语综合广播");
  		  MMSInfo mmsInfo2=new MMSInfo("英语咨询广播");
  		  MMSInfo mmsInfo3=new MMSInfo("国际流行音乐广播");
  		  MMSInfo mmsInfo4=new MMSInfo("南海之声");
  		  MMSInfo mmsInfo5=new MMSInfo("环球旅游广播"); 		 
  		  infos.add(mmsInfo);
  		  infos.add(mmsInfo1);
  		  infos.add(mmsInfo2);
  		  infos.add(mmsInfo3);
  		  infos.add(mmsInfo4);
  		  infos.add(mmsInfo5);
  		return infos;
  	}
}
