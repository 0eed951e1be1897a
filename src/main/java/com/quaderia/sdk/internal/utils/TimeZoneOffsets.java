package com.quaderia.sdk.internal.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper class to provide the time zone offset.
 */
public final class TimeZoneOffsets {
    private static DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
    /**
     * Uses an ENGLISH decimal point and always includes a sign, for example "+5.5" or "-8.0".
     */
    private static DecimalFormat offsetFormat = new DecimalFormat("+#0.0;-#0.0", symbols);
    /**
     * The default zone is read once when the class loads.
     */
    private static TimeZone timeZone = TimeZone.getDefault();

    /**
     * Returns the current offset from UTC in hours, e.g. "+2.0".
     */
    public static String getUtcOffset() {
        // The offset includes daylight saving time at the current moment. Dividing milliseconds by
        // 3,600,000 gives hours, so 19,800,000 ms becomes 5.5.
        final float hours = timeZone.getOffset(new Date().getTime()) / 3600000f;
        return offsetFormat.format(hours);
    }
}
