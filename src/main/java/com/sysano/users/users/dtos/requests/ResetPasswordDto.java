/*
 * Names the account whose password is to be reset.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetPasswordDto {
    @NotBlank(message = "Email is required")
    @Email(message = "Email is not valid")
    private String email;
}
