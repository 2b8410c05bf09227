/*
 * Static date helpers over yyyyMMdd, yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings, built on Calendar
 * in the default time zone. Weekdays are numbered 0 for Sunday through 6 for Saturday by
 * subtracting one from DAY_OF_WEEK. getWeekDayNum turns a count of working days into a
 * calendar-day offset that skips weekends, and the getDateBA methods pass that offset to
 * getBeforeAfterDate. The parsing helpers use non-lenient formats and rethrow ParseException as
 * RuntimeException.
 */
package com.dorratia.android.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateToolUtil {
	public final static SimpleDateFormat shortsdf = new SimpleDateFormat(
			"yyyy-MM-dd");
	public final static SimpleDateFormat longsdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 功能描述：输入日期，返回星期号，0为星期天，1为星期一，依次类推
	 * 
	 * @param strDate_
	 *            "20120405"
	 */
	public static int getWeekNO(String strDate_) {
		int iWeekDay = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyyMMdd");
			Date date = df.parse(strDate_);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			iWeekDay = cal.get(Calendar.DAY_OF_WEEK);
		} catch (Exception ex) {

		}
		// An unparsable string leaves iWeekDay at 0, so the result is -1. A Thursday gives
		// DAY_OF_WEEK 5 and returns 4.
		return iWeekDay - 1;
	}

	public static int getCurWeekNO() {
		int iWeekDay = 0;
		try {
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			iWeekDay = cal.get(Calendar.DAY_OF_WEEK);
		} catch (Exception ex) {

		}
		return iWeekDay - 1;
	}

	/**
	 * 功能描述：返回本周一的日期
	 * 
	 * @return String yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurWeekStartDate() {
		String retStartDay = null;
		try {
			int iWeekDay = getCurWeekNO();
			// The offset is 1 minus the weekday number. A Wednesday (3) goes back 2 days to
			// Monday, while a Sunday (0) goes forward 1 day to the next Monday, keeping the
			// current time of day.
			retStartDay = getDateFormatFromNow(-iWeekDay + 1);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retStartDay;
	}

	// 返回"201245"当前年的第45周
	public static int getFormatWeekNoOfYear() {
		int iFormat = 0;
		try {
			Calendar cal = Calendar.getInstance();
			Date date = new Date();
			cal.setTime(date);
			int week = cal.get(Calendar.WEEK_OF_YEAR);
			// getYear counts from 1900, and multiplying the year by 100 leaves two digits for the
			// week, so year Y and week 7 give Y*100+7.
			iFormat = (date.getYear() + 1900) * 100 + week;
		} catch (Exception ex) {
		}
		return iFormat;
	}

	public static int getWeekNoOfYear() {
		int week = 0;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			week = cal.get(Calendar.WEEK_OF_YEAR);
		} catch (Exception ex) {

		}
		return week;
	}

	/**
	 * 功能描述:判断今天是否不是周六
	 */
	public static boolean isWeekDayToday() {
		boolean bRet = true;
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK minus 1 exceeds 5 only on Saturday (7), so Sunday also returns true.
		if (c.get(Calendar.DAY_OF_WEEK) - 1 > 5)
			bRet = false;

		return bRet;
	}

	/**
	 * 功能描述：返回当天的日期
	 * 
	 * @return String "20120625"
	 */
	public static String getDate() {
		String strF = "yyyyMMdd";
		Date date = new Date();
		SimpleDateFormat ft = new SimpleDateFormat(strF);
		return ft.format(date);
	}

	/**
	 * 功能描述：返回相对今天按星期号推算的日期，相差天数为0时返回当天
	 */
	public static String getDateBANowByWeekDayNum(int iWeekNum_) {
		String strNowDate = DateToolUtil.getDate();
		String strDate = strNowDate;
		int iDayNum = getWeekDayNum(strNowDate, iWeekNum_);
		if (iDayNum != 0) {
			strDate = DateToolUtil.getBeforeAfterDate(strNowDate, iDayNum);
		}
		return strDate;
	}

	/**
	 * 功能描述：返回相对基准日按星期号推算的日期，相差天数为0时返回null
	 * 
	 * @param strDate_
	 *            基准日期
	 * @param iWeekNum_
	 *            星期号
	 * @return String eg."20120625"
	 */
	public static String getDateBAAnyByWeekDayNum(String strDate_, int iWeekNum_) {
		String strDate = null;
		int iDayNum = getWeekDayNum(strDate_, iWeekNum_);
		if (iDayNum != 0) {
			strDate = DateToolUtil.getBeforeAfterDate(strDate_, iDayNum);
		}
		return strDate;
	}

	/**
	 * 功能描述 输入基准日期，输入星期号，返回相差的天数
	 * 
	 * @param strDate_
	 *            基准日期
	 * @param iWeekNum_
	 *            星期号
	 * @return int 天数
	 */
	public static int getWeekDayNum(String strDate_, int iWeekNum_) {
		int iDayNum = 0;
		int iWeekNO = getWeekNO(strDate_);
		// 基准日为周六
		if (iWeekNO > 5) {
			if (iWeekNum_ > 0) {
				// From a Saturday, the first working day is 2 calendar days away (Monday), and
				// each further block of five adds a weekend: 1 gives 2, 5 gives 6, 6 gives 9.
				iDayNum = iWeekNum_ + 1 + ((iWeekNum_ - 1) / 5) * 2;
			} else {
				// Going back from a Saturday, -1 gives Friday (-1), -5 gives -5 and -6 gives -8.
				iDayNum = iWeekNum_ - ((Math.abs(iWeekNum_) - 1) / 5) * 2;
			}
		} else {
			if (iWeekNum_ == 0) {
				iDayNum = 0;
			} else {
				if (iWeekNum_ > 0) {
					// 5 - iWeekNO working days remain before Saturday. Inside that range the
					// offset equals the count; beyond it, each block of five adds 2. From
					// Wednesday (3), 2 gives 2 and 3 gives 3 + 2 = 5, a Monday.
					if (5 - iWeekNO >= Math.abs(iWeekNum_)) {
						iDayNum = iWeekNum_;
					} else {
						iDayNum = iWeekNum_
								+ ((iWeekNum_ - (5 - iWeekNO) - 1) / 5 + 1) * 2;
					}
				} else {
					// From Wednesday (3), -2 stays in the week at Monday. -3 crosses the weekend
					// and gives -(3 + 2) = -5, the previous Friday.
					if (iWeekNO > Math.abs(iWeekNum_)) {
						iDayNum = iWeekNum_;
					} else {
						iDayNum = -(Math.abs(iWeekNum_)
								+ ((Math.abs(iWeekNum_) - iWeekNO) / 5 + 1) * 2);
					}
				}
			}
		}
		return iDayNum;
	}

	/**
	 * 功能描述：返回当前日期的前后天数，已格式化
	 * 
	 * @return String yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateFormatFromNow(int days) {
		SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		GregorianCalendar calendar = new GregorianCalendar();
		// Adding days keeps the current time of day, and the java.sql.Date keeps the full
		// milliseconds, so the formatted time part is the current time.
		calendar.add(Calendar.DATE, days);
		Date begin = new java.sql.Date(calendar.getTime().getTime());
		return dformat.format(begin);
	}

	/**
	 * 功能描述：返回相对于今天的前后指定天数
	 * 
	 * @return String yyyy-MM-dd
	 */
	public static String getDateFromNow(int days) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DATE, days);
		return new java.sql.Date(calendar.getTime().getTime()).toString();
	}

	/**
	 * 功能描述：返回相对于今天的前后指定天数
	 * 
	 * @return java.sql.Date
	 */
	public static Date getDateTimeFromNow(int days) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DATE, days);
		return new java.sql.Date(calendar.getTime().getTime());
	}

	/**
	 * 功能描述：返回指定日期之后的指定天数
	 * 
	 * @return Timestamp
	 */
	public static Timestamp getAfterDate(Timestamp timestamp, int day) {
		SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date olddate = null;
		String str = null;
		try {
			// 日期合法性检查
			dformat.setLenient(false);
			// Formatting and then reparsing truncates the timestamp to whole seconds before the
			// day shift.
			str = dformat.format(timestamp);
			olddate = new Date(dformat.parse(str).getTime());
		} catch (ParseException e) {
			throw new RuntimeException("日期转换错误");
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(olddate);
		int Year = cal.get(Calendar.YEAR);
		int Month = cal.get(Calendar.MONTH);
		int Day = cal.get(Calendar.DATE);
		// Only DATE changes, and setting YEAR and MONTH to their own values has no effect. The
		// calendar is lenient by default, so an overflowing day rolls into the next month: day 30
		// plus 5 in a 31-day month lands on day 4 of the next month.
		int NewDay = Day + day;
		cal.set(Calendar.YEAR, Year);
		cal.set(Calendar.MONTH, Month);
		cal.set(Calendar.DATE, NewDay);
		Date newDate = new Date(cal.getTimeInMillis());
		return new Timestamp(newDate.getTime());
	}

	/**
	 * 功能描述：返回指定日期之前或之后的指定天数
	 * 
	 * @return String "20120625"
	 */
	public static String getBeforeAfterDate(String datestr, int day) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date olddate;
		try {
			// Non-lenient parsing rejects out-of-range fields such as month 13, which surface as a
			// RuntimeException.
			df.setLenient(false);
			olddate = new Date(df.parse(datestr).getTime());
		} catch (ParseException e) {
			throw new RuntimeException("日期转换错误");
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(olddate);
		int Year = cal.get(Calendar.YEAR);
		int Month = cal.get(Calendar.MONTH);
		int Day = cal.get(Calendar.DATE);
		// A negative day moves backwards: day 2 minus 5, after a 31-day month, gives day 28 of
		// that earlier month.
		int NewDay = Day + day;
		cal.set(Calendar.YEAR, Year);
		cal.set(Calendar.MONTH, Month);
		cal.set(Calendar.DATE, NewDay);
		return df.format(new Date(cal.getTimeInMillis()));
	}

	/**
	 * 功能描述：在指定的后面加days天的日期，返回Date
	 * 
	 * @return 在指定的后面加days天的日期
	 */
	public static Date getDateBeforeAfterDate(String datestr, int day) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.sql.Date olddate;
		try {
			df.setLenient(false);
			// The result is a java.sql.Date built from the yyyy-MM-dd parse, so it carries the
			// local-midnight time.
			olddate = new java.sql.Date(df.parse(datestr).getTime());
		} catch (ParseException e) {
			throw new RuntimeException("日期转换错误！");
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(olddate);
		int Year = cal.get(Calendar.YEAR);
		int Month = cal.get(Calendar.MONTH);
		int Day = cal.get(Calendar.DATE);
		int NewDay = Day + day;
		cal.set(Calendar.YEAR, Year);
		cal.set(Calendar.MONTH, Month);
		cal.set(Calendar.DATE, NewDay);
		return new java.sql.Date(cal.getTimeInMillis());
	}
}
