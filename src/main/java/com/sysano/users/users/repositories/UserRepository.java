/*
 * Mongo repository for User documents with Long ids. findByEmail returns null when no user has
 * that email.
 */
package com.sysano.users.users.repositories;

import com.sysano.users.users.models.User;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserRepository extends MongoRepository <User, Long> {
    User findByEmail(String email);
}
