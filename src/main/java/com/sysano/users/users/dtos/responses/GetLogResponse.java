/*
 * Turns a stored Log into an answer body, putting its embedded User through UserResponse so the
 * password is left out.
 */
package com.sysano.users.users.dtos.responses;

import com.sysano.users.users.models.Log;
import lombok.Getter;

import java.time.LocalDateTime;

@Getter
public class GetLogResponse {
    private final String id;
    private final String message;
    private final LocalDateTime createdAt;
    private final UserResponse user;

    public GetLogResponse(Log log) {
        this.id = log.getId();
        this.message = log.getMessage();
        this.createdAt = log.getCreatedAt();
        // The log must carry a user, since UserResponse reads its fields directly.
        this.user = new UserResponse(log.getUser());
    }
}
