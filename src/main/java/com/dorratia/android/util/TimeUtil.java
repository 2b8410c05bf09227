/*
 * Converts between a count of seconds and a colon-separated clock string, in both directions.
 */
package com.dorratia.android.util;

public class TimeUtil {
	/**
	 * 该方法将long类型转换成字符串，
	 * @param time
	 * @return String
	 */
	public static String getStrFromNumric(long time) {
		
		// Zero or less gives "00:00". Otherwise hours appear only from 3600 up, parts are padded
		// to two digits and a zero minute part becomes "00:": 45 gives "00:45", 125 gives "02:05",
		// 3661 gives "01:01:01".
		String str = "00:00";
		if (time > 0)
		{
			str = "";

			int tmp = 0;
			if (time >= 3600) {
				tmp = (int)time/3600;
				if(tmp > 9)
				{
					str += tmp + ":";
				}
				else
				{
					str = str + "0" + tmp + ":"; 
				}
			}
			time = time % 3600; //一个小时以内
			
			if (time >= 60)	{
				tmp = (int)time/60;
				if(tmp > 9)
				{
					str = str + tmp + ":";
				}
				else
				{
					str = str + "0" + tmp + ":"; 
				}
				
			}
			else
			{
				tmp = 0;
			}
			if(tmp == 0)
			{
				str = str + "00:";
			}
			tmp = (int)time%60;  //剩余的秒
			if(tmp > 9)
			{
				str = str + tmp;
			}
			else
			{
				str = str + "0" + tmp;
			}
		}

		return str;
	}

	/**
	 * 该方法将字符类型00：00：00转换成long类型
	 * @param str
	 * @return long
	 */
	public static long getNumricFromStr(String str) {
		
		long time = 0;
		// Each field is weighted by 60 to the power of its distance from the end: "01:02:03" gives
		// 3600 + 120 + 3 = 3723; a non-numeric field throws NumberFormatException.
		String[] strs = str.split(":");
		int strsLen = strs.length;
		if (strs == null)
		{
			time = 0;
		}
		else
		{
			for (int i = 0; i <= strsLen - 1; i++) {
				time += Integer.valueOf(strs[i]) * Math.pow(60, strsLen - 1 - i);
			}
		}
		return time;
	}

}
