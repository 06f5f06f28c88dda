/*
 * One log entry in MongoDB: message, time and user, with the User embedded whole rather than
 * referenced.
 */
package com.sysano.users.users.models;

import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Getter
@Setter
@Document
public class Log {
    @Id
    private String id;
    private String message;
    private User user;
    private LocalDateTime createdAt;
}
