/*
 * Answers a single user with exactly the fields of UserResponse.
 */
package com.sysano.users.users.dtos.responses;

import com.sysano.users.users.models.User;

public class GetUserResponse extends UserResponse {
    public GetUserResponse(User user) {
        super(user);
    }
}
