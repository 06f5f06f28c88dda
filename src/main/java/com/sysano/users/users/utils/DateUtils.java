/*
 * Turns request text into dates, reporting parse failures as BadRequestException.
 */
package com.sysano.users.users.utils;

import com.sysano.users.users.exceptions.BadRequestException;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

public class DateUtils {
    /**
     * Reads an ISO date (2024-01-31).
     */
    public static LocalDate toLocalDate(String value) {
        // Only parse failures are converted; a null value throws NullPointerException from parse
        // instead.
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            throw new BadRequestException("Invalid date: " + value);
        }
    }
}
