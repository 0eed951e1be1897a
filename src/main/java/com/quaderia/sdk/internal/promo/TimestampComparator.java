/*
 * Sorts cache files newest first, using the number before the first "#" in each file name as a
 * timestamp, so the largest timestamp ends up at index 0.
 */
package com.quaderia.sdk.internal.promo;

import java.io.File;
import java.util.Comparator;

final class TimestampComparator implements Comparator {

    final MediaCache owner;

    TimestampComparator(final MediaCache owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final File lhsFile = (File)lhs;
        final File rhsFile = (File)rhs;
        final String lhsName = lhsFile.getName();
        final String rhsName = rhsFile.getName();
        final String[] lhsSplit = lhsName.split("#");
        final String[] rhsSplit = rhsName.split("#");
        // A name without "#" gives the whole name as element 0, and a non-numeric prefix makes
        // parseLong throw NumberFormatException out of the sort.
        final long lhsTimestamp = Long.parseLong(lhsSplit[0]);
        final long rhsTimestamp = Long.parseLong(rhsSplit[0]);
        final int returnValue;
        // The order is reversed on purpose: for timestamps 200 and 100 this returns -1, so 200
        // sorts ahead of 100.
        if (lhsTimestamp > rhsTimestamp) {
            returnValue = -1;
        } else if (lhsTimestamp < rhsTimestamp) {
            returnValue = 1;
        } else {
            returnValue = 0;
        }

        return returnValue;
    }
}
