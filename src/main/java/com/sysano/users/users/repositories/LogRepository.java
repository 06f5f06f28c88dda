/*
 * Mongo repository for Log documents keyed by String ids, with no custom queries.
 */
package com.sysano.users.users.repositories;

import com.sysano.users.users.models.Log;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LogRepository extends MongoRepository<Log, String> {
}
