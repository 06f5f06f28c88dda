/*
 * Unchecked exception for requests that fail authorization, marked so an unhandled throw answers
 * with HTTP 401.
 */
package com.sysano.users.users.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class UnauthorizedException extends RuntimeException{
    public UnauthorizedException(String message) {
        super(message);
    }
}
