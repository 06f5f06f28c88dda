/*
 * Catches a BadRequestException thrown from any controller and turns it into a 400 response. The
 * body is a Response that carries the exception message as its errors, so the client receives the
 * service's message in the standard response shape.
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
public class BadRequestHandler {

    @ExceptionHandler(BadRequestException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public ResponseEntity<Object> handleException(BadRequestException exception) {
        Response<Object> errors = new Response<>().setErrors(exception.getMessage());
        return new ResponseEntity<>(errors, HttpStatus.BAD_REQUEST);
    }
}
