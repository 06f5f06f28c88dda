/*
 * Carries a password change request: the caller's access token, the password to check and its
 * replacement, each required non-blank, with unknown JSON fields ignored.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.NotBlank;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordDto {
    @NotBlank(message = "Access token is required")
    private String accessToken;
    @NotBlank(message = "Current password is required")
    private String currentPassword;
    @NotBlank(message = "New password is required")
    private String newPassword;
}
