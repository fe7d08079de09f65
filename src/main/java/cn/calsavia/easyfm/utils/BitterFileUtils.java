/*
 * Formats a byte count as B, KB, MB or GB with two decimals, using 1024-based thresholds.
 */
package cn.calsavia.easyfm.utils;

import java.text.DecimalFormat;

public class BitterFileUtils {
	
	/**
	 * 文件长度格式化
	 * @param fileS 文件长度（字节）
	 */
	public static String FormetFileSize(long fileS){ 
        // Pattern "#.00" always prints two decimals, e.g. 1536 gives "1.50KB" and 5242880 gives
        // "5.00MB", while 0 returns "0B".
        DecimalFormat df = new DecimalFormat("#.00"); 
        String fileSizeString = "0B"; 
        if (fileS ==0){
        	 fileSizeString  = "0B";
        }else{
        if (fileS < 1024) { 
            fileSizeString = df.format((double) fileS) + "B"; 
        } else if (fileS < 1048576) { 
            fileSizeString = df.format((double) fileS / 1024) + "KB"; 
        } else if (fileS < 1073741824) { 
            fileSizeString = df.format((double) fileS / 1048576) + "MB"; 
        } else { 
            fileSizeString = df.format((double) fileS / 1073741824) + "GB"; 
        } 
        }
        return fileSizeString; 
    } 

}
