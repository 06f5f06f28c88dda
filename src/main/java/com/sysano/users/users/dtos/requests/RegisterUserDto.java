/*
 * Extends the user update body with a password and its confirmation, for registration.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotBlank;

/**
 * The fields and rules of UpdateUserDto, plus the password twice.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterUserDto extends UpdateUserDto {
    /**
     * Each annotation checks one field alone, so a mismatch between password and confirmPassword
     * still passes these constraints.
     */
    @NotBlank(message = "Password is required")
    private String password;
    @NotBlank(message = "Confirm password is required")
    private String confirmPassword;
}
