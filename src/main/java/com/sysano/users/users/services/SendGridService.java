/*
 * Sends plain-text mails through SendGrid's v3 API using settings from configuration; both public
 * methods build a text and hand it to one private sender, which fails with IOException on an error
 * status.
 */
package com.sysano.users.users.services;

import com.sendgrid.Method;
import com.sendgrid.Request;
import com.sendgrid.Response;
import com.sendgrid.SendGrid;
import com.sendgrid.helpers.mail.Mail;
import com.sendgrid.helpers.mail.objects.Content;
import com.sendgrid.helpers.mail.objects.Email;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SendGridService {
    @Value("${sendgrid.api-key}")
    private String apiKey;

    @Value("${sendgrid.from}")
    private String from;

    @Value("${sendgrid.host}")
    private String host;

    /**
     * Plain http, for a stand-in of the mail API on this machine.
     */
    @Value("${sendgrid.http}")
    private boolean http;

    /**
     * The welcome text includes the account's password in plain form, as does the reset text
     * below.
     */
    public void sendEmail(String email, String name, String password) throws IOException {
        send(email, "Welcome", "Hello " + name + ", your account has been created.\n"
                + "Email: " + email + "\nPassword: " + password);
    }

    public void sendResetPasswordEmail(String email, String name, String password) throws IOException {
        send(email, "Password reset", "Hello " + name + ", your password has been reset.\n"
                + "New password: " + password);
    }

    /**
     * A new client is built on each call from the configured key, http flag and host, then posts
     * the mail's JSON to mail/send, which the client prefixes with its API version.
     */
    private void send(String to, String subject, String text) throws IOException {
        Mail mail = new Mail(new Email(from), subject, new Email(to), new Content("text/plain", text));
        SendGrid sendGrid = new SendGrid(apiKey, http);
        sendGrid.setHost(host);
        Request request = new Request();
        request.setMethod(Method.POST);
        request.setEndpoint("mail/send");
        request.setBody(mail.build());
        Response response = sendGrid.api(request);
        // Statuses of 400 and above become an IOException carrying the answer body; lower ones,
        // such as 202, return normally.
        if (response.getStatusCode() >= 400) {
            throw new IOException("SendGrid answered " + response.getStatusCode() + ": " + response.getBody());
        }
    }
}
