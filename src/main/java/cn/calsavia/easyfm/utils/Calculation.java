/*
 * Static helpers for delays, click debouncing and date strings. The shared string form is
 * "yyyy-MM-dd HH:mm:ss": getCurrentDate produces it, getDateByString parses it, and the
 * getSubtract methods parse both arguments with it. getSubtract and getSubtractD report the
 * absolute gap as whole days or hours, and getSubtractAll returns seconds only when the end is
 * later.
 */
package cn.calsavia.easyfm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Calculation {
	/** 
	   * 延迟秒数
	   */ 
	  public static void calculate(int sleepSeconds) { 
	      try { 
	          // Interruption and any other exception are swallowed, so the call just returns
	          // early.
	          Thread.sleep(sleepSeconds * 1000); 
	      } catch (Exception e) {} 
	  }
	  
	  
	  /**
	   * Shared by all callers; it starts at 0, so the first call returns false.
	   */
	  private static long lastClickTime;
	  public static boolean isFastClick() {
	      long time = System.currentTimeMillis();   
	      long timeD =   time - lastClickTime;   
	      // A fast click does not update lastClickTime, so the window runs from the last accepted
	      // click, e.g. clicks at 0, 1500 and 2500 ms give false, true, false; a gap of 0 ms
	      // counts as not fast.
	      if ( 0 < timeD  && timeD < 2000) {   
	          return true;   
	      }   
	      lastClickTime = time;   
	      return false;   
	  }
	  
	  /** 
	   * 取得当前日期
	   */
	  public static String getCurrentDate(){
		  SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式 
	        Calendar day=Calendar.getInstance(); 
	        // Adding 0 days leaves the current time unchanged.
	        day.add(Calendar.DATE, 0); 
	        String date= df.format(day.getTime()); 
		  return date;
	  }
	  public static String getCurrentStr(){
		  SimpleDateFormat df=new SimpleDateFormat("yyyyMMdd");//设置日期格式 
	        Calendar day=Calendar.getInstance(); 
	        day.add(Calendar.DATE, 0); 
	        String date= df.format(day.getTime()); 
		  return date;
	  }
	  public static Date getDate(){
	        Calendar day=Calendar.getInstance(); 
	        Date date= day.getTime(); 
		  return date;
	  }
	  
	  
	  public static String getCurrentYMD(){
		  SimpleDateFormat df=new SimpleDateFormat("yyyyMMdd");//设置日期格式 
	        Calendar day=Calendar.getInstance(); 
	        day.add(Calendar.DATE, 0); 
	        String date= df.format(day.getTime()); 
		  return date;
	  }
	  public static int getCurrentHH(){
		  SimpleDateFormat df=new SimpleDateFormat("HH");//设置日期格式 
	        Calendar day=Calendar.getInstance(); 
	        day.add(Calendar.DATE, 0); 
	        String date= df.format(day.getTime()); 
		  // "HH" is the 24-hour field, so "09" parses to 9.
		  return Integer.valueOf(date);
	  }
	  
	  /**
	     * 欲转化的格式
	     * @param format   "yyyy-MM-dd"
	     * @param time       2013-3-16 10:00:00
	     */
	    public static String getFormart(String format,String time){
	    	SimpleDateFormat df=new SimpleDateFormat(format);//设置日期格式 
	        // time must match the full "yyyy-MM-dd HH:mm:ss" pattern, since getDateByString parses
	        // it.
	        String date= df.format(getDateByString(time)); 
			return date;
		}
	  
	  /**
	     * 字符串转化为日期
	     * @param dateStr
	     */
	    public static Date getDateByString(String dateStr){
	    	
		   try {
			   SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式 
				Date date= df.parse(dateStr);
				return date;
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}
	  
	  /**
	     * 日期转化为字符串
	     * @param date
	     */
	    public static String getStrByDate(Date date){
	    	
		   try {
			   SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式 
				String dateStr= df.format(date.getTime());
				return dateStr;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	  
	  
	  /**
		 * 当前时间与传入时间的差值
		 */
		public static String getSubtract(String endTime){
			return getSubtract(getCurrentDate(),endTime);
		}
	  
      /**
       * 当前时间与传入时间的差值（超过30天返回日期）
       * @param endTime
       */
      public static String getSubtractD(String endTime){
			// An empty endTime returns "" before any parsing.
			if(endTime.equals("")){
				return "";
			}
			//传入
			Calendar cmax= Calendar.getInstance();   
			cmax.setTime(getDateByString(endTime));  
			  
			//当前时间
			Calendar cmin=Calendar.getInstance();   
			// The current time is formatted and parsed back, dropping milliseconds to match
			// endTime's precision.
			cmin.setTime(getDateByString(getCurrentDate()));  
			
			long times=0L;
			if(cmax.after(cmin)) {   
				times=cmax.getTimeInMillis() - cmin.getTimeInMillis();
			} else {   
				times=cmin.getTimeInMillis() - cmax.getTimeInMillis();
			}   
			//差值
			int day =(int) (times/(1000 * 60 * 60 * 24));
			int hour =(int) (((times % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)));
			
			String time=hour<9?"0"+hour:hour+"";
			time="\u524d"+time;
			String temp="\u524d";
			if(day>0){
				temp=temp+day+" \u5929";
			}else{
				temp=temp+hour+" \u5c0f\u65f6";
			}
			
			// Gaps over 30 days replace the relative text with endTime as "yyyy-MM-dd".
			if(day>30){
				temp=getFormart("yyyy-MM-dd", endTime);
			}
			
			
			return temp;
		}  
		
		public static String getSubtract(String startTime,String endTime){
			if(endTime.equals("")){
				return "";
			}
			//传入
			Calendar cmax= Calendar.getInstance();   
			cmax.setTime(getDateByString(endTime));  
			  
			//开始时间
			Calendar cmin=Calendar.getInstance();   
			cmin.setTime(getDateByString(startTime));  
			
			long times=0L;
			// Taking the larger minus the smaller makes the argument order irrelevant.
			if(cmax.after(cmin)) {   
				times=cmax.getTimeInMillis() - cmin.getTimeInMillis();
			} else {   
				times=cmin.getTimeInMillis() - cmax.getTimeInMillis();
			}   
			//差值
			int day =(int) (times/(1000 * 60 * 60 * 24));
			int hour =(int) (((times % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)));
			
			String time=hour<9?"0"+hour:hour+"";
			String temp="";
			// At least one whole day gives days, otherwise hours, so gaps under an hour give 0
			// hours.
			if(day>0){
				temp=day+" \u5929";
			}else{
				temp=hour+" \u5c0f\u65f6";
			}
			return temp;
		}  
		
		public static Long getSubtractAll(String endTime){
			return getSubtractAll(getCurrentDate(),endTime);
		}
		
		public static Long getSubtractAll(String startTime,String endTime){
			//传入
			Calendar cmax= Calendar.getInstance();   
			cmax.setTime(getDateByString(endTime));  
			  
			//开始时间
			Calendar cmin=Calendar.getInstance();   
			cmin.setTime(getDateByString(startTime));  
			
			Long times=0l;
			// An end equal to or before the start returns 0, e.g. 10:00:00 to 10:01:30 gives 90.
			if(cmax.after(cmin)) {   
				//秒
				times=(cmax.getTimeInMillis() - cmin.getTimeInMillis())/1000;
			} 
			return times;
		}  

}
