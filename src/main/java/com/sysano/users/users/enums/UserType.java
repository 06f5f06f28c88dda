/*
 * User kinds; JSON carries the constant names, getValue a separate English label.
 */
package com.sysano.users.users.enums;

public enum UserType {
    interno("internal"),
    externo("external");

    private final String value;

    UserType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
