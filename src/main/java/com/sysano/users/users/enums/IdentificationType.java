/*
 * Identification kinds; JSON carries the constant names, getValue a separate English label.
 */
package com.sysano.users.users.enums;

public enum IdentificationType {
    dni("dni"),
    pasaporte("passport");

    private final String value;

    IdentificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
