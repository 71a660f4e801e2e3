package com.dorlara.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 封装日期和时间类。底层实现为java.util.Date，并针对常用时间
 * 操作，添加了可以读懂简单时间格式，如:调用parse解析日期时间时可以解析
 * #yyyy-MM-dd#、#yyyy-MM-dd HH:mm:ss#等格式
 *
 */
public class SealineDateTime {
	/**
	 * The Date passed to the constructor or to set() is stored as given, and get() returns that
	 * same object.
	 */
	private Date m_theDateTime = null;
	
	public SealineDateTime(){
		this.m_theDateTime = new Date();
	}

	public SealineDateTime(Date theDate){
		this.m_theDateTime = theDate;
	}
	
	public static SealineDateTime getNow(){
		return new SealineDateTime(); 
	}
	
	public static SealineDateTime getMin(){
		SealineDateTime time = null;
		try {
			// This parses in the default time zone, so the result is local midnight. It equals
			// epoch 0 only when that zone is UTC.
			time = SealineDateTime.parse("1970-01-01");
		} catch (ParseException e) {}
		
		return time; 
	}
	
	public static SealineDateTime getMax(){
		SealineDateTime time = null;
		try {
			time = SealineDateTime.parse("2099-12-31 23:59:59");
		} catch (ParseException e) {}
		 
		return time;
	}
	
	/**设置日期和时间
	 * @param theDate Date，表示日期和时间
	 */
	public void set(Date theDate){
		m_theDateTime = theDate;
	}
	
	/**返回日期和时间
	 * @return Date
	 */
	public Date get(){
		return this.m_theDateTime;
	}
	
	/**解析日期字符串成日期对象,only support yyyy-MM-dd and yyyy-MM-dd HH:mm:ss
	 * @param strDateTime 要解析的日期字符串
	 * @return SealineDateTime
	 * @throws ParseException
	 */
	public static SealineDateTime parse(String strDateTime) throws ParseException{
		String s = strDateTime.trim();
		
		// The format is chosen by the trimmed length: 10 characters means date only and 19 means
		// date and time. Any other length throws with error offset 0.
		if(s.length() == 10)
			return SealineDateTime.parse(s, "yyyy-MM-dd");
		else if(s.length()==19) 
			return SealineDateTime.parse(s, "yyyy-MM-dd HH:mm:ss");
		else
			throw new ParseException("本函数仅能识别yyyy-MM-dd和yyyy-MM-dd HH:mm:ss两种格式!", 0);
	}
	
	/**按指定的格式解析日期字符串成日期对象
	 * @param strDateTime 要解析的日期字符串
	 * @param strFormat 字符串中时间的格式
	 * @return SealineDateTime
	 * @throws ParseException
	 */
	public static SealineDateTime parse(String strDateTime, String strFormat) throws ParseException{
		// A new SimpleDateFormat is made on each call because instances are not thread-safe. It
		// parses leniently by default, so month 13 rolls into January of the next year.
		SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
		return new SealineDateTime(formatter.parse(strDateTime));
	}
	
	/**将日期实例以默认的格式转换成字符串
	 * @return String 将时间转化成以默认格式的字符串
	 */
	@Override
	public String toString(){
		return this.toString("yyyy-MM-dd HH:mm:ss");
	}

	/**将日期实例以短格式时间的转换成字符串 yyyy-MM-dd
	 * @return String 将时间转化成短格式的字符串
	 */
	public String toShortString(){
		return this.toString("yyyy-MM-dd");
	}
	
	/**将日期实例以长格式时间的转换成字符串 yyyy-MM-dd HH:mm:ss
	 * @return String 将时间转化成长格式的字符串
	 */
	public String toLongString(){
		return this.toString("yyyy-MM-dd HH:mm:ss");
	}
	
	/**将日期实例以strFormat的格式转换成字符串
	 * @param strFormat 字符串中保存的时间格式
	 * @return String 将时间转化成指定格式的字符串
	 */
	public String toString(String strFormat){
		// The time is formatted in the default time zone, the same one used by parse, so a
		// parse/toString round trip keeps the wall-clock text.
		SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
		return formatter.format(m_theDateTime);
	}
	
	/**对日期添加毫秒
	 * @param nMilliSeconds 要添加的毫秒
	 * @return SealineDateTime
	 */
	public SealineDateTime addMilliSeconds(int nMilliSeconds){ 
		// Each add method returns a new instance and leaves this one unchanged. Calendar works in
		// the default zone, so adding days across a daylight-saving change keeps the wall-clock
		// time. Adding one month to the 31st clamps to the last day of the shorter month.
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime);
		theCalendar.add(Calendar.MILLISECOND, nMilliSeconds);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**对日期添加秒数
	 * @param nSeconds 要添加的秒数
	 * @return SealineDateTime
	 */
	public SealineDateTime addSeconds(int nSeconds){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime); 
		theCalendar.add(Calendar.SECOND, nSeconds);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**对日期添加分钟数
	 * @param nMinutes 要添加的分钟数
	 * @return SealineDateTime
	 */
	public SealineDateTime addMinutes(int nMinutes){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime);
		theCalendar.add(Calendar.MINUTE, nMinutes);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**对日期添加小时数
	 * @param nHours 要添加的小时数
	 * @return SealineDateTime
	 */
	public SealineDateTime addHours(int nHours){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime);
		theCalendar.add(Calendar.HOUR, nHours);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**对日期添加天数
	 * @param nDays 要添加的天数
	 * @return SealineDateTime
	 */
	public SealineDateTime addDays(int nDays){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime);
		theCalendar.add(Calendar.DATE, nDays);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**对日期添加月份数
	 * @param nMonths 要添加的月份数
	 * @return SealineDateTime
	 */
	public SealineDateTime addMonths(int nMonths){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime);
		theCalendar.add(Calendar.MONTH, nMonths);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**对日期添加年份数
	 * @param nYears 要添加的年份数
	 * @return SealineDateTime
	 */
	public SealineDateTime addYears(int nYears){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(this.m_theDateTime);
		theCalendar.add(Calendar.YEAR, nYears);
		return new SealineDateTime(theCalendar.getTime());
	}
	
	/**取得日期的年分量
	 * @return int
	 */
	public int getYear(){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(m_theDateTime);
		return theCalendar.get(Calendar.YEAR);
	}
	
	/**取得日期的月分量（从0开始）
	 * @return int
	 */
	public int getMonth(){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(m_theDateTime);
		return theCalendar.get(Calendar.MONTH);
	}

	/**取得日期的日分量
	 * @return int
	 */
	public int getDay(){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(m_theDateTime);
		return theCalendar.get(Calendar.DATE);
	}
	
	/**取得日期的小时分量
	 * @return int
	 */
	public int getHour(){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(m_theDateTime);
		// HOUR_OF_DAY gives 0–23, not the 12-hour value.
		return theCalendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**取得日期的分钟分量
	 * @return int
	 */
	public int getMinute(){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(m_theDateTime);
		return theCalendar.get(Calendar.MINUTE);
	}

	/**取得日期的秒分量
	 * @return int
	 */
	public int getSecond(){
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.setTime(m_theDateTime);
		return theCalendar.get(Calendar.SECOND);
	}
}
