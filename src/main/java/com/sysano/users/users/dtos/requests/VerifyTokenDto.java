/*
 * Carries a single token string to be checked. It is filled from JSON through the no-args
 * constructor, or built in code from an access token.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import javax.validation.constraints.NotBlank;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
public class VerifyTokenDto {
    public VerifyTokenDto(String accessToken) {
        this.token = accessToken;
    }
    @NotBlank(message = "Name is required")
    private String token;
}
