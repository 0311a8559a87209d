/*
 * Prints millisecond instants as ISO 8601 in the JVM's default zone and parses such text back to a
 * Date.
 */
package eu.bratavex.miscutils.datetime;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * ISO 8601 dates with milliseconds and the zone offset, e.g. 2024-05-01T10:15:30.000+02:00.
 */
public class DateUtils {

    /**
     * XXX prints Z for a zero offset, so hosts on UTC produce ...Z instead of +00:00.
     */
    private static final DateTimeFormatter ISO8601 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    public static String now_ISO8601() {
        return calculate_ISO8601(System.currentTimeMillis());
    }

    public static String calculate_ISO8601(final long millis) {
        return ISO8601.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    public Date parse(final String date) {
        return Date.from(OffsetDateTime.parse(date, ISO8601).toInstant());
    }
}
