package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for SendGrid's mail API, over plain http on localhost: takes POST /v3/mail/send,
 * prints each mail it receives (to, subject, text) and answers 202, as the real API does.
 * It sends nothing.
 */
public class SendGridStub {

	public static void start(int port) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/v3/mail/send", exchange -> {
			int status = 405;
			if ("POST".equals(exchange.getRequestMethod())) {
				JsonNode mail = mapper.readTree(exchange.getRequestBody());
				StringBuilder to = new StringBuilder();
				for (JsonNode personalization : mail.path("personalizations")) {
					for (JsonNode address : personalization.path("to")) {
						to.append(to.length() > 0 ? ", " : "").append(address.path("email").asText());
					}
				}
				System.out.println("--- mail to: " + to + "\nsubject: " + mail.path("subject").asText()
						+ "\n" + mail.path("content").path(0).path("value").asText() + "\n---");
				status = 202;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("SendGrid stand-in listening on localhost:" + port);
	}
}
