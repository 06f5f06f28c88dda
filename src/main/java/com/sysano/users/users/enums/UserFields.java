/*
 * Lists the searchable user fields, each paired with its document field name. The user search
 * treats admissionDate as a date, id as a number and every other field as text.
 */
package com.sysano.users.users.enums;

public enum UserFields {
    id("id"),
    name("name"),
    lastName("lastName"),
    color("color"),
    motherLastName("motherLastName"),
    dni("dni"),
    phone("phone"),
    personalEmail("personalEmail"),
    workEmail("workEmail"),
    workArea("workArea"),
    workPosition("workPosition"),
    type("type"),
    admissionDate("admissionDate"),
    contractType("contractType"),
    active("active");
    
    private final String value;

    UserFields(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
