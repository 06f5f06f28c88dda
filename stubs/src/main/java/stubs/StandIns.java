package stubs;

/**
 * Starts both stand-ins of stubs/ on this machine: MongoDB on localhost:27017 and SendGrid's
 * mail API on localhost:8025. Other ports may be given as the two arguments.
 */
public class StandIns {

	public static void main(String[] args) throws Exception {
		MongoStub.start(args.length > 0 ? Integer.parseInt(args[0]) : 27017);
		SendGridStub.start(args.length > 1 ? Integer.parseInt(args[1]) : 8025);
	}
}
