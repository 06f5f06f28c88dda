/*
 * Parses request text as a Long, reporting bad input as BadRequestException.
 */
package com.sysano.users.users.utils;

import com.sysano.users.users.exceptions.BadRequestException;

public class TransformUtils {
    public static Long toLong(String value) {
        // Null, abc or 9223372036854775808 each raise NumberFormatException, answered as Invalid
        // number.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new BadRequestException("Invalid number: " + value);
        }
    }
}
