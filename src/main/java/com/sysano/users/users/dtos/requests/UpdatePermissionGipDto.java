/*
 * Request body with one required on/off flag per section of a second permission set. A partial
 * update fails validation, and unknown JSON properties are ignored.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotNull;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatePermissionGipDto {
    /**
     * Boxed Boolean lets a missing field be caught as null rather than read as false.
     */
    @NotNull(message = "inbox is required")
    private Boolean inbox;
    @NotNull(message = "record is required")
    private Boolean record;
    @NotNull(message = "documents is required")
    private Boolean documents;
    @NotNull(message = "projects is required")
    private Boolean projects;
    @NotNull(message = "searcher is required")
    private Boolean searcher;
    @NotNull(message = "inContract is required")
    private Boolean inContract;
    @NotNull(message = "inPortfolio is required")
    private Boolean inPortfolio;
    @NotNull(message = "others is required")
    private Boolean others;
}
