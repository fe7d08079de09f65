/*
 * Shared codes for the player notification buttons: the FLAG values 1 to 4 and the broadcast
 * action names that the notification builders put on the previous, pause, next and clear buttons,
 * so a receiver can match them.
 */
package cn.calsavia.easyfm.view;

public class Model {
	 public static final int Before_Flag=1;  
	 public static final int Pause_Flag=2;  
	 public static final int Next_Flag=3;
	 public static final int Clear_Flag=4;
	 public static final String Next_BroadCast_Name="com.kuse.player.next.broadcast";  
	 public static final String Before_BroadCast_Name="com.kuse.player.before.broadcast";  
	 public static final String Pause_BroadCast_Name="com.kuse.player.pause.broadcast";
	 public static final String Clear_BroadCast_Name="com.kuse.player.clear.broadcast";
	 

}
