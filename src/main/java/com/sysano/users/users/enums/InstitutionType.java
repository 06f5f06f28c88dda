/*
 * Enumerates two institution kinds, each paired with an English string exposed through getValue.
 */
package com.sysano.users.users.enums;

public enum InstitutionType {
    privada("private"),
    publica("public");

    private final String value;

    InstitutionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
