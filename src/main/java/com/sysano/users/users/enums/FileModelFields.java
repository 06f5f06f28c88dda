/*
 * Maps each searchable file field to the stored document field name that file search queries use.
 */
package com.sysano.users.users.enums;

public enum FileModelFields {
    name("filename"),
    contentType("contentType"),
    length("length");

    private final String value;

    FileModelFields(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
