/*
 * Static helpers shared across the app: hex color strings for the light and dark themes, and date
 * utilities that work on compact digit strings such as yyyyMM, yyyyMMdd or yyyyMMddHHmmss. The
 * current-time getters format the device clock in the default time zone. The shifting and
 * conversion helpers parse their input with SimpleDateFormat, move it with Calendar, and format it
 * back either as digits or in the default locale's styles. Every parsing helper except getDayCount
 * catches ParseException, prints it and carries on with the current instant, so bad input yields a
 * result based on now rather than an error. Each call builds its own format objects, so no format
 * state is shared between calls.
 */
package com.talnolix.android.simplenote;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Common {

	//텍스트 색깔
	static String memoTColor = "#2E2E2E";		//Text
	static String memoLColor = "#BDBDBD";		//Line
	static String memoBColor = "#FFFFFF";		//Line Bakcground
	static String memoWColor = "#F2F2F2";		//Workspace Background
	
	//
	static String memoDarkTColor = "#F2F2F2";		//Text
	static String memoDarkLColor = "#585858";		//Line
	static String memoDarkBColor = "#202123";		//Line Background
	
	static String memoDarkWColor = "#202123";		//Workspace Background
	static String memoDarkCColor = "#1C1C1C";
	
	/**
	 * The title bar color also replaces a stored plain white title setting in CommonYmDialog.
	 */
	static String titleBarColor = "#424242";		//Title bar Background
	static String statusBarBColor = "#BDBDBD";		//Status bar Background
		
	static String buttonColor = "#6E6E6E";		//Button Background
	static String toolBarColor = "#FFFFFF";		//Tool Backgroun
	
	//현재 년월(YYYYMM)
	static public String getCurrentMonth(){
		String ret="";
		// Uses the default time zone; a clock reading of 5 March 2012 gives "201203".
		SimpleDateFormat sdfYYYYMM = new SimpleDateFormat("yyyyMM");
		ret = sdfYYYYMM.format(new java.util.Date());
		return ret;			
	}
	//현재 일자(YYYYMMDD)
	static public String getCurrentDate(){
		String ret="";
		SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyyMMdd");
		ret = sdfYYYYMMDD.format(new java.util.Date());
		return ret;			
	}  
	//현재 시간(HHMMSS)
	static public String getCurrentTime(){
		String ret="";
		SimpleDateFormat sdfHHMMSS = new SimpleDateFormat("HHmmss");
		ret = sdfHHMMSS.format(new java.util.Date());
		return ret;			
	} 
	//현재 시간(HHMM)
	static public String getCurrentTime2(){
		String ret="";
		// Hours and minutes only, zero-padded, so 9:05 gives "0905".
		SimpleDateFormat sdfHHMM = new SimpleDateFormat("HHmm");
		ret = sdfHHMM.format(new java.util.Date());
		return ret;			
	} 
	//현재 시간(+30분HHMM) 
	static public String getCurrentTimeAdd30Minute(){
		String ret ="";
		Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only HHmm is kept, so the sum wraps past midnight and the day change is lost: 23:45
        // gives "0015".
        cal.add(Calendar.MINUTE, 30); // 현재분 +30분 연산
        ret = (new SimpleDateFormat("HHmm")).format(cal.getTime());		
        return ret;					
	}  	
	//현재 일시(YYYYMMDDHHMMSS)
	static public String getCurrentDateTime(){
		String ret="";
		SimpleDateFormat sdfYYYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss");
		ret = sdfYYYYMMDDHHMMSS.format(new java.util.Date());
		return ret;			
	} 
	//두 날자 사이 일자 Count
	static public long getDayCount(String staDt, String endDt) throws Exception
	{
		// Both bounds must be yyyyMMdd strings; unlike the other helpers, a parse failure is
		// thrown to the caller.
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyyMMdd");
		Date startDate = simpleDateformat.parse(staDt);
		Date endDate = simpleDateformat.parse(endDt);
		
		// date3 = date2 - date1
	    long Duration =  endDate.getTime() - startDate.getTime() ;
	     
	    // A day is 86,400,000 ms, and the division truncates: 20120101 to 20120111 gives 10, and a
	    // start after the end gives a negative count.
	    long ecart_jour = Duration / (24 * 60 * 60 * 1000);
	    
	    return ecart_jour;
	}    
	//인자로 넘어온 년의 이전,다음 년 리턴(ex. 2012이면 2011)
	static public String getBfAfYear(String pDate, String bfAfDs) {
		String ret="";
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		
		   try {
		    // Appending "0101" turns a year such as "2012" into the parsable date 20120101; on
		    // failure date keeps the current instant.
		    date = dateFormat.parse(pDate+"0101");
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTime(date);

		   // This compares string references, so the literal "1" passed by CommonYmDialog steps
		   // back one year and any other value steps forward.
		   if(bfAfDs=="1")
			{
			   calendar.add(Calendar.YEAR, -1);
			}else{
			   calendar.add(Calendar.YEAR, 1);				
			}
		   // Only the year digits are returned: "2012" with "1" gives "2011".
		   ret =  dateFormat.format(calendar.getTime()).substring(0,4);
		return ret;			
	}   
	//인자로 넘어온 년월의 이전,다음 년월 리턴(ex. 201201이면 201112)
	static public String getBfAfMonth(String pDate, String bfAfDs) {
		String ret="";
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		
		   try {
		    // Day 01 is appended so a yyyyMM value parses, and shifting from the first of a month
		    // never has to clamp the day.
		    date = dateFormat.parse(pDate+"01");
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTime(date);

		   if(bfAfDs=="1")
			{
			   calendar.add(Calendar.MONTH, -1);
			}else{
			   calendar.add(Calendar.MONTH, 1);				
			}
		   // "201201" stepped back becomes 20111201 and is cut to "201112"; "201212" stepped
		   // forward gives "201301".
		   ret =  dateFormat.format(calendar.getTime()).substring(0,6);
		return ret;			
	}  	
	//인자로 넘어온 일자의 다음일자 리턴(ex. 20120630이면 20120701
	static public String getNextDt(String pDate) {
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		
		   try {
		    date = dateFormat.parse(pDate);
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTime(date);
		   // Calendar carries over month and year ends: 20120630 becomes 20120701, and 20121231
		   // becomes 20130101.
		   calendar.add(Calendar.DAY_OF_MONTH, 1);

		   //여기에서 다시 string으로 바꿈!
		   
		return dateFormat.format(calendar.getTime());				

	}
	//인자로 넘어온 일자의 이전일자 리턴(ex. 20120701이면 20120630
	static public String getBeforeDt(String pDate) {
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		
		   try {
		    date = dateFormat.parse(pDate);
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTime(date);
		   // Borrows across month ends the same way: 20120301 becomes 20120229 in a leap year.
		   calendar.add(Calendar.DAY_OF_MONTH, -1);

		   //여기에서 다시 string으로 바꿈!
		   
		return dateFormat.format(calendar.getTime());				

	}	
	
	//인자로 넘어온 년월일을 Date형으로 변환한다. (년월일 포맷 : yyyy.MM.dd)
	static public Date getDateFromString(String pDate) {
		
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		
		   try {
		    // Dots are stripped first, so "2012.07.01" and "20120701" parse alike; on failure the
		    // current date and time are returned.
		    date = dateFormat.parse(pDate.replace(".", ""));
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		return date;						

	}		
	//인자로 넘어온 일시를 Date형으로 변환한다. (년월일시분초 포맷 : yyyy.MM.dd.HHmmss )
	static public Date getDateFromString2(String pDate) {
		
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		
		   try {
		    // As above but with a time part: "2012.07.01.153000" becomes 20120701153000 before
		    // parsing.
		    date = dateFormat.parse(pDate.replace(".", ""));
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		return date;						

	}	
	//인자로 넘어온 일자에서 월일부분만의 포맷을 리턴(ex. 20120701이면 07.01
	static public String toDotdateFormat2(String pDate) {
		String ret="";
		// Needs at least eight characters: "20120701" gives "07.01", and a shorter string throws
		// StringIndexOutOfBoundsException.
		ret = pDate.substring(4,6)+"."+pDate.substring(6,8);
		return ret;
	}	
	
	//인자로 넘어온 일자를 폰 Locale에 맞는 날짜 포맷으로 변환한다.
	static public String getTzdateYmd(String pDate, int dateFormatDs) {
		String ret="";
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		   try {
		    // The input must carry the HHmmss part as well, even though only the date is shown.
		    date = dateFormat.parse(pDate);
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		  
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTime(date);
		   // All five styles are built and formatted on every call, and styles 1 and 3 are both
		   // MEDIUM.
		   DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM);
		   DateFormat df2 = DateFormat.getDateInstance(DateFormat.SHORT);
		   DateFormat df3 = DateFormat.getDateInstance(DateFormat.MEDIUM);
		   DateFormat df4 = DateFormat.getDateInstance(DateFormat.LONG);
		   DateFormat df5 = DateFormat.getDateInstance(DateFormat.FULL);
		  
		   df1.setTimeZone(calendar.getTimeZone());
		   df2.setTimeZone(calendar.getTimeZone());
		   df3.setTimeZone(calendar.getTimeZone());
		   df4.setTimeZone(calendar.getTimeZone());
		   df5.setTimeZone(calendar.getTimeZone());
		   
		   String ymd1 = df1.format(calendar.getTime());
		   String ymd2 = df2.format(calendar.getTime());		
		   String ymd3 = df3.format(calendar.getTime());
		   String ymd4 = df4.format(calendar.getTime());
		   String ymd5 = df5.format(calendar.getTime());
		   
		   if(dateFormatDs==1)
		   {
			   ret = ymd1;			   
		   }else if(dateFormatDs==2){
			   ret = ymd2;
		   }else if(dateFormatDs==3){
			   ret = ymd3;
		   }else if(dateFormatDs==4){
			   ret = ymd4;
		   }else if(dateFormatDs==5){
			   ret = ymd5;
		   }else
		   {
			   // Any code outside 1 to 5 falls back to LONG, the same output as code 4.
			   ret = ymd4;
		   }

		return ret;
	}	
	//인자로 넘어온 년월을 폰 Locale에 맞는 날짜 포맷으로 변환한다.(yyyyMM)
	static public String getTzdateYm(String pDate) {

		String ret="";
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		   try {
		    date = dateFormat.parse(pDate+"01");
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		   // The skeleton asks Android for a pattern holding the full month name and the year,
		   // ordered and punctuated for the default locale.
		   String skel = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMyyyy");
		   ret = new SimpleDateFormat(skel).format(date);
		   
		return ret;
	}	
	//인자로 넘어온 일자를 폰 Locale에 맞는 날짜 포맷으로 변환한다.(yyyyMMdd)
	static public String getTzdateMd(String pDate) {
		String ret="";
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		   try {
		    date = dateFormat.parse(pDate);
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		   // Same approach with full month name and day, so the year in the input is not shown.
		   String skel = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMdd");
		   ret = new SimpleDateFormat(skel).format(date);
		   
		return ret;
	}	
	
	//인자로 넘어온 일시를 폰 Locale에 맞는 날짜 포맷으로 변환한다.(yyyyMMddHHmmss)
	static public String getTzdateYmdHm(String pDate) {
        
		String ret = "";
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
           try {
            date = dateFormat.parse(pDate);
           } catch (ParseException e) {
            e.printStackTrace();
           }
  
        // MEDIUM date style with SHORT time style, both for the default locale.
        DateFormat df =  DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT, Locale.getDefault());
        ret = df.format(date);

        return ret;
	}	
	//인자로 넘어온 일시를 폰 Locale에 맞는 짧은 날짜 포맷으로 변환한다.(yyyyMMddHHmmss)
	static public String getTzdateYmdHm2(String pDate) {
		String ret="";		
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		   try {
		    date = dateFormat.parse(pDate);
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }
		   
		   // SHORT for both date and time, the compact form of getTzdateYmdHm.
		   DateFormat df =  DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT, Locale.getDefault());
	       ret = df.format(date);

		return ret;
	}	
	//인자로 넘어온 일시를 폰 Locale에 맞는 시간 포맷으로 변환한다.(yyyyMMddHHmmss)
	static public String getTzdateHm(String pDate) {
		String ret = "";
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
           try {
            date = dateFormat.parse(pDate);
           } catch (ParseException e) {
            e.printStackTrace();
           }
           // Only the time of day is shown, in the locale's SHORT style; the date part is parsed
           // but not displayed.
           DateFormat df =  DateFormat.getTimeInstance(DateFormat.SHORT,  Locale.getDefault());
           ret = df.format(date);
           return ret;
	}			
}
