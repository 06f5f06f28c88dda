/*
 * Mongo repository for FileModel documents with String ids. findAllById returns the found
 * documents as a List.
 */
package com.sysano.users.users.repositories;

import com.sysano.users.users.models.FileModel;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FileRepository extends MongoRepository<FileModel, String> {
    List<FileModel> findAllById(Iterable<String> ids);
}
