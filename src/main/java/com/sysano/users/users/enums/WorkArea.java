/*
 * Enumerates two work areas, each paired with a string value exposed through getValue.
 */
package com.sysano.users.users.enums;

public enum WorkArea {
    legal("legal"),
    privateInvestment("privateInvestment");

    private final String value;

    WorkArea(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
