package ObnoTec.Util.Conversion;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Converts Excel date serial numbers (1900 date system) to text.
 */
public final class DateConversion {
	/** Serial 0 is 1899-12-30 once the fictitious 1900-02-29 is taken into account. */
	private static final LocalDateTime EPOCH = LocalDate.of(1899, 12, 30).atStartOfDay();

	private DateConversion() {
	}

	/**
	 * Formats a serial number as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss" when it has a time part.
	 * Serials from 1 to 59 are shifted by one day, since Excel counts a 1900-02-29 that does not
	 * exist.
	 */
	public static String formatDate(double serial) {
		double days = serial < 60 && serial >= 1 ? serial + 1 : serial;
		long whole = (long) Math.floor(days);
		long seconds = Math.round((days - whole) * 86400.0);
		if (seconds == 86400) {
			whole++;
			seconds = 0;
		}
		LocalDateTime time = EPOCH.plusDays(whole).plusSeconds(seconds);
		if (seconds == 0) {
			return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		}
		return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** Same as {@link #formatDate(double)}. */
	public static String format(double serial) {
		return formatDate(serial);
	}
}
