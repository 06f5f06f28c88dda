package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for a MongoDB server: the served package mongo-java-server with its memory backend,
 * speaking the MongoDB wire protocol on localhost. Its data is gone when it stops.
 */
public class MongoStub {

	public static void start(int port) {
		new MongoServer(new MemoryBackend()).bind("localhost", port);
		System.out.println("MongoDB stand-in listening on localhost:" + port);
	}
}
