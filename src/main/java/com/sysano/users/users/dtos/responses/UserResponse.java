/*
 * Copies a User's public fields once, at construction, into final fields that Lombok getters
 * expose for JSON.
 */
package com.sysano.users.users.dtos.responses;

import com.sysano.users.users.enums.IdentificationType;
import com.sysano.users.users.enums.UserType;
import com.sysano.users.users.models.FileModel;
import com.sysano.users.users.models.User;
import lombok.Getter;

/**
 * A user as answered to clients: every field but the password.
 */
@Getter
public class UserResponse {
    private final Long id;
    private final String name;
    private final String username;
    private final String lastNames;
    private final String email;
    private final IdentificationType identificationType;
    private final String institutionType;
    private final UserType type;
    private final String phone;
    private final String region;
    private final String identificationNumber;
    /**
     * Copied as the boxed value, so a user without the flag shows null rather than false.
     */
    private final Boolean active;
    /**
     * Only the file's metadata record is copied (id, name, type, length), not the image bytes,
     * which are fetched separately by that id.
     */
    private final FileModel photo;

    /**
     * Every field is read without a null check on user, so a null user fails here; the password
     * getter is never called, which keeps it out of every answer built from this class.
     */
    public UserResponse(User user) {
        this.id = user.getId();
        this.name = user.getName();
        this.username = user.getUsername();
        this.lastNames = user.getLastNames();
        this.email = user.getEmail();
        this.identificationType = user.getIdentificationType();
        this.institutionType = user.getInstitutionType();
        this.type = user.getType();
        this.phone = user.getPhone();
        this.region = user.getRegion();
        this.identificationNumber = user.getIdentificationNumber();
        this.active = user.getActive();
        this.photo = user.getPhoto();
    }
}
