/*
 * Formats a day-month-year timestamp string as a day number followed by a local month name.
 */
package com.zalmevia.radios.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFormat {

   /**
    * Turns "dd-MM-yyyy HH:mm:ss" into the day plus a month name. For example, day 05 of month 03
    * gives "05. Mart". Null input, or text not in that pattern, returns null.
    */
   public static String parseDateToddMMyyyy (String time){
       if(time == null) return null;

       String inputPattern = "dd-MM-yyyy HH:mm:ss";
       String date = null;
       String month = null;


       // Each call builds its own formatters in the default locale. The input formatter is
       // lenient, so 31-02-2021 00:00:00 rolls over to 3 March and gives 03. Mart.
       SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
       SimpleDateFormat dateFormat = new SimpleDateFormat("dd. ");
       SimpleDateFormat monthFormat = new SimpleDateFormat("MM");

       try {

           // parse reads from the start of the text and may ignore trailing characters; the time
           // part is parsed but never used in the result.
           Date d = inputFormat.parse(time);
           date = dateFormat.format(d);
           // MM formats to two digits, so March gives "03" and parseInt yields 3.
           int m = Integer.parseInt(monthFormat.format(d));

           switch(m){
               // 01 to 07 are octal literals equal to 1 to 7; 8 and 9 are written without a
               // leading zero because 08 and 09 are not valid octal.
               case 01:
                   month = "Januar";
                   break;
               case 02:
                   month = "Februar";
                   break;
               case 03:
                   month = "Mart";
                   break;
               case 04:
                   month = "April";
                   break;
               case 05:
                   month = "Maj";
                   break;
               case 06:
                   month = "Jun";
                   break;
               case 07:
                   month = "Jul";
                   break;
               case 8:
                   month = "Avgust";
                   break;
               case 9:
                   month = "Septembar";
                   break;
               case 10:
                   month = "Oktobar";
                   break;
               case 11:
                   month = "Novembar";
                   break;
               case 12:
                   month = "Decembar";
                   break;
               default:
                   month = "";
                   break;

           }

       }catch (ParseException p){
           return null;
       }

       return date+month;
   }
}
