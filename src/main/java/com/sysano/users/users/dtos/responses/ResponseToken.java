/*
 * Holds the token fields of a token endpoint's JSON reply. Snake-case field names match the JSON
 * keys directly, and expiry values stay strings that callers must parse.
 */
package com.sysano.users.users.dtos.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseToken {
    private String access_token;
    private String expires_in;
    private String refresh_expires_in;
    private String refresh_token;
}
