/*
 * Unchecked exception the services throw for rejected input or failed lookups, marked to answer
 * with HTTP 400.
 */
package com.sysano.users.users.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class BadRequestException extends RuntimeException{
    public BadRequestException(String message) {
        super(message);
    }
}
