/*
 * Catches an UnauthorizedException thrown from any controller and turns it into a 401 response.
 * The body is a Response that carries the exception message as its errors, so the client gets the
 * reason in the same shape as other error replies.
 */
package com.sysano.users.users.exceptions;

import com.sysano.users.users.dtos.responses.Response;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
@ResponseBody
public class UnauthorizedRequestHandler {

    @ExceptionHandler(UnauthorizedException.class)
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public ResponseEntity<Object> handleException(UnauthorizedException exception) {
        Response<Object> errors = new Response<>().setErrors(exception.getMessage());
        return new ResponseEntity<>(errors, HttpStatus.UNAUTHORIZED);
    }
}
