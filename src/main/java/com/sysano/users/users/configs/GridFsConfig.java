/*
 * Exposes one GridFS bucket on the database behind Spring's Mongo factory, for streaming file
 * bytes into GridFS directly.
 */
package com.sysano.users.users.configs;

import com.mongodb.client.gridfs.GridFSBucket;
import com.mongodb.client.gridfs.GridFSBuckets;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.MongoDatabaseFactory;

@Configuration
public class GridFsConfig {

	/**
	 * The default bucket, the one GridFsTemplate stores into.
	 */
	@Bean
	public GridFSBucket gridFSBucket(MongoDatabaseFactory factory) {
		// Without a bucket name the driver uses its default bucket, fs.
		return GridFSBuckets.create(factory.getMongoDatabase());
	}
}
