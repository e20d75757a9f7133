/*
 * Converts epoch milliseconds to a Date by formatting them as "dd/MM/yyyy HH:mm:ss" and parsing
 * the result back, so milliseconds are dropped; if parsing fails, the current time is returned
 * instead.
 */
package app.com.unihash.v2_function;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BFc_Time {
    public static Date getDate(Long millisecond, String format){
        CharSequence s  = android.text.format.DateFormat.format("dd/MM/yyyy HH:mm:ss", new Date(millisecond));
        String dateStr = s.toString();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        Date d = new Date();
        try {
            d = df.parse(dateStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return d;
    }
}
