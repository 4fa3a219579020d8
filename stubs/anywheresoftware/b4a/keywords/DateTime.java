// Stand-in for the B4A runtime's DateTime keyword (ticks and their text), written from this app's callers; runs on java.text.SimpleDateFormat.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	public static final long TicksPerMinute = 60000L;

	public static long getNow() {
		return System.currentTimeMillis();
	}

	/**
	 * The pattern is fixed in this stub, unlike B4A, whose DateTime.Date follows the settable
	 * DateTime.DateFormat.
	 */
	public static String Date(long ticks) {
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(ticks));
	}
}
