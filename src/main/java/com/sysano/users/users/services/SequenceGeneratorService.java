/*
 * Gives ids by atomically incrementing one counter document per name in the database_sequences
 * collection.
 */
package com.sysano.users.users.services;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * Named counters kept in MongoDB, so that ids run 1, 2, 3 and survive restarts.
 */
@Service
public class SequenceGeneratorService {
    @Autowired
    private MongoTemplate mongoTemplate;

    public long generateSequence(String name) {
        // Upsert with returnNew makes the first call create {_id: name, seq: 1} and return 1;
        // later calls return 2, 3 and so on, and as one atomic update, concurrent callers never
        // get the same number.
        Document counter = mongoTemplate.findAndModify(
                new Query(Criteria.where("_id").is(name)),
                new Update().inc("seq", 1L),
                FindAndModifyOptions.options().returnNew(true).upsert(true),
                Document.class,
                "database_sequences");
        // The counter is stored as a long because the increment is 1L.
        return counter.getLong("seq");
    }
}
