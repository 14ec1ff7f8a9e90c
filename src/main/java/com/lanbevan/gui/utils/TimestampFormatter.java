/*
 * Formats a Timestamp by splitting the pattern around its run of S letters. The part before the
 * first S and the part after the last S go through SimpleDateFormat, and the run itself becomes
 * microsecond digits. The constructor does the split once; format then joins prefix, digits and
 * suffix in that order.
 */
package com.lanbevan.gui.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Formats timestamps with a pattern whose run of 'S' letters is rendered
 * as that many leading digits of the microsecond fraction.
 */
public class TimestampFormatter {
    private DateFormat format = null;
    private int fractionDigits = 0;
    private DateFormat suffixFormat = null;

    public TimestampFormatter(final String formatStr) {
        final int sFirstIndex = formatStr.indexOf("S");
        if (sFirstIndex < 0) {

            this.format = new SimpleDateFormat(formatStr);
        } else {
            this.format = new SimpleDateFormat(formatStr.substring(0, sFirstIndex));
            final int sLastIndex = formatStr.lastIndexOf("S");

            // Counts every character from the first S to the last, so "ss.SSS" gives 3. The count
            // must be at most 6 to fit the six-digit microsecond string.
            this.fractionDigits = sLastIndex - sFirstIndex + 1;

            if (!formatStr.substring(sLastIndex + 1).isEmpty()) {
                this.suffixFormat = new SimpleDateFormat(formatStr.substring(sLastIndex + 1));
            }
        }
    }

    public String format(final Timestamp time) {

        String str = "";
        if (this.format != null) {
            str += this.format.format(time);

            if (this.fractionDigits > 0) {
                // Example with 3 digits: nanos 123456789 give 123456 microseconds, padded to
                // "123456" and cut to "123". Nanos 5000 give "000005" and then "000".
                final int microSec = time.getNanos() / 1000;
                final String microStr = String.format("%06d", microSec);
                str += microStr.substring(0, this.fractionDigits);
            }

            if (this.suffixFormat != null) {
                str += this.suffixFormat.format(time);
            }
        }
        return str;
    }
}
