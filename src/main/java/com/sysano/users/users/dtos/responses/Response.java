package com.sysano.users.users.dtos.responses;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The body of every answer: a payload, or the errors. The setters return the Response.
 */
@Getter
@Setter
@Accessors(chain = true)
public class Response<T> {
    private T payload;
    private String errors;
}
