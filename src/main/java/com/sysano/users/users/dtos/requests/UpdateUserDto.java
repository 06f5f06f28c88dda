/*
 * Request body for editing a user's profile, whose fields UserMapper copies into a new User.
 * Unknown JSON properties are ignored.
 */
package com.sysano.users.users.dtos.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sysano.users.users.enums.IdentificationType;
import com.sysano.users.users.enums.UserType;
import lombok.Getter;
import lombok.Setter;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateUserDto {
    @NotBlank(message = "Username is required")
    private String username;
    @NotBlank(message = "Name is required")
    private String name;
    @NotBlank(message = "Last names is required")
    private String lastNames;
    @NotBlank(message = "Identification number is required")
    private String identificationNumber;
    @NotBlank(message = "Email is required")
    @Email(message = "Email is not valid")
    private String email;
    @NotNull(message = "Identification type is required")
    private IdentificationType identificationType;
    /**
     * The four fields from here on have no constraints and may arrive null.
     */
    private String institutionType;
    private String photoId;
    private String region;
    private String phone;
    @NotNull(message = "User type is required")
    private UserType type;
}
