/*
 * Converts between Date and epoch-millisecond Long in both directions, mapping null to null so
 * that absent timestamps stay absent either way.
 */
package app.convert;

import java.util.Date;

public final class DateConverter {
    public final Long toTimestamp(Date date) {
        if (date != null) {
            return date.getTime();
        }
        return null;
    }

    public final Date fromTimestamp(Long value) {
        if (value != null) {
            long time = value.longValue();
            return new Date(time);
        }
        return null;
    }
}
