package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotNull;

/**
 * Unknown JSON keys are ignored rather than rejected.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterLogDto {
    /**
     * A primitive cannot be null, so a missing userId binds as 0.
     */
    @NotNull(message = "UserId is required")
    private long userId;
    @NotNull(message = "Message is required")
    private String message;
}
