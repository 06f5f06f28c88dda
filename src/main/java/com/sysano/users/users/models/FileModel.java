package com.sysano.users.users.models;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Field names are the values of FileModelFields. The bytes themselves are kept in GridFS.
 */
@Getter
@Setter
@Document
public class FileModel {
    @Id
    private String id;
    private String filename;
    private String contentType;
    private long length;
}
