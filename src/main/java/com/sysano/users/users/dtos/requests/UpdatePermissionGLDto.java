/*
 * Request body carrying one on/off flag per section of a permission set. Every flag is required,
 * so a client has to send the full set rather than a partial change. Extra JSON properties are
 * ignored.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotNull;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatePermissionGLDto {
    @NotNull(message = "dashboard is required")
    private Boolean dashboard;
    @NotNull(message = "inbox is required")
    private Boolean inbox;
    @NotNull(message = "register is required")
    private Boolean register;
    @NotNull(message = "activities is required")
    private Boolean activities;
    @NotNull(message = "searcher is required")
    private Boolean searcher;
    @NotNull(message = "documents is required")
    private Boolean documents;
    @NotNull(message = "courtRecord is required")
    private Boolean courtRecord;
    @NotNull(message = "administrativeRecord is required")
    private Boolean administrativeRecord;
    @NotNull(message = "arbitration is required")
    private Boolean arbitration;
    @NotNull(message = "operation is required")
    private Boolean operation;
    @NotNull(message = "records is required")
    private Boolean records;
    @NotNull(message = "judicial is required")
    private Boolean judicial;
    @NotNull(message = "administrative is required")
    private Boolean administrative;
}
