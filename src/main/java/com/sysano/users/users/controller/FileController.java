/*
 * Exposes files kept in MongoDB GridFS over HTTP under /api/files. Upload and delete go straight
 * to FileService. Download first gets the GridFSFile record from FileService, then streams its
 * content from the injected GridFSBucket into memory. The record must come first, because its
 * object id selects the stream and its metadata supplies the extension and content type. The
 * service and the bucket are shared by all requests.
 */
package com.sysano.users.users.controller;

import com.sysano.users.users.dtos.responses.Response;
import com.sysano.users.users.models.FileModel;
import com.sysano.users.users.services.FileService;
import com.mongodb.client.gridfs.GridFSBucket;
import com.mongodb.client.gridfs.GridFSDownloadStream;
import com.mongodb.client.gridfs.model.GridFSFile;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.mongodb.gridfs.GridFsResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api")
public class FileController {
	
	@Autowired
	private FileService service;
	
	@Autowired
	private GridFSBucket gridFSBucket;
	
	/**
	 * Takes the multipart part "file" and the form field "name", and answers 201 with the stored
	 * FileModel wrapped in Response.
	 */
	@PostMapping("/files/")
	@ResponseStatus(HttpStatus.CREATED)
	public Response<FileModel> registerFile(@RequestParam("file") MultipartFile file, @RequestParam("name") String fileName) throws IOException {
		System.out.println("FileController.registerFile()");
		FileModel response = service.addFile(file, fileName);
		return new Response<FileModel>().setPayload(response);
	}
	
	@GetMapping("/files/{id}")
	public ResponseEntity<ByteArrayResource> getFile(@PathVariable String id) {
		GridFSFile file = service.getFile(id);
		// An unknown id gives 404 with an empty body, before any stream is opened.
		if (file == null) {
            return ResponseEntity.notFound().build();
        }
		// Wraps the record only to read its stored content type for the response header.
		GridFsResource fsResource = new GridFsResource(file);

        GridFSDownloadStream downloadStream = gridFSBucket.openDownloadStream(file.getObjectId());

        try {
            // Reads the whole file into a byte array, so the entire content is held in memory
            // before the response is built.
            byte[] data = StreamUtils.copyToByteArray(downloadStream);
            downloadStream.close();
        	
            ByteArrayResource resource = new ByteArrayResource(data);
            // The download name is the stored filename, a dot, then the metadata "extension"
            // value; for example, report and pdf give report.pdf.
            String filename = file.getFilename() + "." + file.getMetadata().get("extension");
            
            return ResponseEntity.ok()
                    .contentType(MediaType.parseMediaType(fsResource.getContentType()))
                    .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + filename + "\"")
                    .body(resource);
        } catch (IOException e) {
            // A read failure while copying the stream answers 500 with no body.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(null);
        }
	}
	
	/**
	 * Answers 200 with a fixed confirmation text once the service call returns without throwing.
	 */
	@DeleteMapping("/files/{id}")
	@ResponseStatus(HttpStatus.OK)
	public Response<String> deleteFile(@PathVariable String id) {
		service.deleteFile(id);
		return new Response<String>().setPayload("File deleted");
	}
}
