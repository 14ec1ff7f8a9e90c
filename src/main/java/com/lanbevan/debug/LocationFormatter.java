/*
 * Turns a code location into a one-line text for messages.
 */
package com.lanbevan.debug;

import com.sun.jdi.Location;

/**
 * Formats a code location as "Class.method(), line=N".
 */
public class LocationFormatter {

    private LocationFormatter() {
    }

    public static String format(Location location) {
        // A null location yields placeholder text instead of throwing.
        if (location == null) {
            return "unknown location";
        }
        return location.declaringType().name() + "." + location.method().name() + "(), line="
                + location.lineNumber();
    }
}
