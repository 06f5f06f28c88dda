/*
 * Request body for recording a log entry. Jackson skips unknown JSON properties, and bean
 * validation rejects a missing userId or message.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotNull;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterLogDto {
    @NotNull(message = "UserId is required")
    private Long userId;
    @NotNull(message = "Message is required")
    private String message;
}
