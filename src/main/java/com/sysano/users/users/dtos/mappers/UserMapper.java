/*
 * Builds new User entities from registration and update requests by copying each profile field one
 * to one. Both overloads start from a blank User and mark it active, so the result carries no id
 * or state from any stored record. A caller updating an existing user must carry those over
 * itself.
 */
package com.sysano.users.users.dtos.mappers;

import com.sysano.users.users.dtos.requests.RegisterUserDto;
import com.sysano.users.users.dtos.requests.UpdateUserDto;
import com.sysano.users.users.models.User;

public class UserMapper {
    /**
     * Takes the registration request and returns a fresh User with no id set.
     */
    public static User toUser(RegisterUserDto registerUserDto){
        User user = new User();
        user.setName(registerUserDto.getName());
        user.setUsername(registerUserDto.getUsername());
        user.setLastNames(registerUserDto.getLastNames());
        user.setEmail(registerUserDto.getEmail());
        user.setIdentificationType(registerUserDto.getIdentificationType());
        user.setInstitutionType(registerUserDto.getInstitutionType());
        user.setType(registerUserDto.getType());
        user.setPhone(registerUserDto.getPhone());
        user.setRegion(registerUserDto.getRegion());
        user.setIdentificationNumber(registerUserDto.getIdentificationNumber());
        // New registrations start enabled.
        user.setActive(true);
        return user;
    }

    /**
     * Copies the same profile fields as the registration overload.
     */
    public static User toUser(UpdateUserDto updateUserDto){
        User user = new User();
        user.setName(updateUserDto.getName());
        user.setUsername(updateUserDto.getUsername());
        user.setLastNames(updateUserDto.getLastNames());
        user.setEmail(updateUserDto.getEmail());
        user.setPhone(updateUserDto.getPhone());
        user.setRegion(updateUserDto.getRegion());
        user.setIdentificationType(updateUserDto.getIdentificationType());
        user.setInstitutionType(updateUserDto.getInstitutionType());
        user.setType(updateUserDto.getType());
        user.setIdentificationNumber(updateUserDto.getIdentificationNumber());
        // Set to true here as well, whatever active state the stored user has.
        user.setActive(true);
        return user;
    }
}
