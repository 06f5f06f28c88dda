/*
 * Request body listing permission ids as strings. An empty list still passes, because @NotNull
 * only rejects a missing list.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

import javax.validation.constraints.NotNull;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatePermissionProjectDto {
    @NotNull(message = "Ids are required")
    private List<String> permissionsIds;
}
