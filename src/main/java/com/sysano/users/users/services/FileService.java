/*
 * Stores uploaded file content in GridFS together with a matching FileModel document, linked by
 * one random UUID. That UUID becomes both the FileModel id and the GridFS metadata.id. Lookups by
 * that id read metadata from the FileModel repository or content from GridFS, and deletion removes
 * both. A paged search filters FileModel documents by case-insensitive patterns, and a missing
 * file surfaces as BadRequestException.
 */
package com.sysano.users.users.services;

import com.sysano.users.users.enums.FileModelFields;
import com.sysano.users.users.exceptions.BadRequestException;
import com.sysano.users.users.models.FileModel;
import com.sysano.users.users.repositories.FileRepository;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.client.gridfs.model.GridFSFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.gridfs.GridFsTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileService {
    @Autowired
    private FileRepository repository;

    @Autowired
    private GridFsTemplate gridFsTemplate;

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * The UUID is written into both the FileModel and the GridFS metadata, so getFile and
     * deleteFile can find the content by the same id. GridFS is written first, so if store throws,
     * no FileModel is saved.
     */
    public FileModel addFile(MultipartFile file, String fileName) throws IOException {
        System.out.println("FileService.addFile()");
        InputStream inputStream = file.getInputStream();

        FileModel newFile = new FileModel();
        newFile.setId(UUID.randomUUID().toString());
        newFile.setFilename(fileName);
        newFile.setContentType(file.getContentType());
        newFile.setLength(file.getSize());
        DBObject metaData = new BasicDBObject();
        metaData.put("id", newFile.getId());
        // getFilenameExtension gives null when the original name has no dot, so the extension
        // falls back to an empty string. For example, report.pdf gives pdf.
        metaData.put("extension", Objects.requireNonNullElse(StringUtils.getFilenameExtension(file.getOriginalFilename()), ""));

        // try-with-resources closes the upload stream after GridFS has read it, even when storing
        // fails.
        try (inputStream) {
            gridFsTemplate.store(inputStream, fileName, newFile.getContentType(), metaData);
        }

        return repository.save(newFile);
    }

    public FileModel getFileModel(String id) {
        FileModel file = repository.findById(id).orElse(null);

        if (file == null) {
            throw new BadRequestException("File not found");
        }

        return file;
    }

    /**
     * Null or empty ids return an empty list without a query. The size check makes the call
     * all-or-nothing. Duplicate ids also fail it: [a, a] finds one document against two ids.
     */
    public List<FileModel> getFilesModelByIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }

        List<FileModel> files = repository.findAllById(ids);

        if (files.size() != ids.size()) {
            throw new BadRequestException("Not all files were found");
        }

        return files;
    }

    public FileModel updateMetadata(String id) {
        FileModel file = getFileModel(id);
        return repository.save(file);
    }

    public void updateMetadataForAnyFiles(List<String> ids, Long userId) {
        List<FileModel> files = getFilesModelByIds(ids);

        for (FileModel model : files) {
        }

        repository.saveAll(files);
    }

    public GridFSFile getFile(String id) {
        GridFSFile gridFsFile = gridFsTemplate.findOne(new Query(Criteria.where("metadata.id").is(id)));

        if (gridFsFile == null) {
            throw new BadRequestException("File not found");
        }

        return gridFsFile;
    }

    public void deleteFile(String id) {
        gridFsTemplate.delete(new Query(Criteria.where("metadata.id").is(id)));
        repository.deleteById(id);
    }

    /**
     * field and value are paired by index. A pair is skipped when value is shorter than field, or
     * when either side is null or the value is empty. For example, field [name] with value [rep]
     * matches any filename containing rep, in any case. Values act as regex patterns, so a.b also
     * matches axb. The count reruns the filter without paging, so the Page total covers every
     * match.
     */
    public Page<FileModel> getFileModels(PageRequest pageRequest, FileModelFields[] field, String[] value) {
        Criteria criteria = new Criteria();

        for (int i = 0; i < field.length; i++) {
            if (value.length <= i || field[i] == null || value[i] == null || value[i].isEmpty()) {
                continue;
            }

            FileModelFields currentField = field[i];
            String currentValue = value[i];

            criteria = criteria.and(currentField.getValue()).regex(currentValue, "i");
        }

        Query query = new Query(criteria).with(pageRequest);

        List<FileModel> files = mongoTemplate.find(query, FileModel.class);
        long count = mongoTemplate.count(new Query(criteria), FileModel.class);
        return new PageImpl<>(files, pageRequest, count);
    }

}
