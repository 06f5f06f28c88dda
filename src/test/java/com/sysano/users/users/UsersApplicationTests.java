/*
 * Runs the whole Spring Boot application with MockMvc against an in-memory MongoDB server and a
 * mocked SendGridService, driving the user, token, file, log and docs endpoints through JSON
 * bodies. Helpers build requests and pull ids and tokens out of answers with JsonPath, so a test
 * can chain register, login and follow-up calls. The database lives for the whole class and is
 * never cleared, so each test uses its own emails and reads ids relative to what it created.
 */
package com.sysano.users.users;

import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.sysano.users.users.models.User;
import com.sysano.users.users.repositories.UserRepository;
import com.sysano.users.users.services.SendGridService;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Each job through the controllers, services and repositories as the application joins them,
 * against an in-process MongoDB; the mail is checked at SendGridService.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UsersApplicationTests {
    /**
     * Static, so one server is created with the class and serves every test and the shared
     * application context.
     */
    private static final MongoServer MONGO = new MongoServer(new MemoryBackend());

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        // The supplier runs when the property is read, binding the server to a free local port;
        // /users selects the database name.
        registry.add("spring.data.mongodb.uri", () -> MONGO.bindAndGetConnectionString() + "/users");
    }

    @AfterAll
    static void stopMongo() {
        // Releases the server's port once every test has run.
        MONGO.shutdownNow();
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserRepository userRepository;

    /**
     * Replaces the real mail sender in the context, so no mail leaves and each call can be checked
     * with verify.
     */
    @MockBean
    private SendGridService sendGridService;

    /**
     * extra is raw JSON, comma first, inserted before the closing brace; values are pasted
     * unescaped, so they must hold no quotes. Every user gets the last names Diaz, which the reset
     * test expects in the mailed name.
     */
    private static String userJson(String name, String email, String extra) {
        return "{\"username\":\"u\",\"name\":\"" + name + "\",\"lastNames\":\"Diaz\",\"identificationNumber\":\"1\","
                + "\"email\":\"" + email + "\",\"identificationType\":\"dni\",\"type\":\"interno\"" + extra + "}";
    }

    private ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Returns the raw result, so callers can assert failures.
     */
    private ResultActions register(String name, String email, String password, String confirm) throws Exception {
        return call(post("/api/users/register"), userJson(name, email,
                ",\"password\":\"" + password + "\",\"confirmPassword\":\"" + confirm + "\""));
    }

    /**
     * Requires 201 Created and reads the new id; JsonPath may give Integer or Long, hence the cast
     * through Number.
     */
    private long register(String email, String password) throws Exception {
        String body = register("Ana", email, password, password).andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
        return ((Number) JsonPath.read(body, "$.payload.id")).longValue();
    }

    private ResultActions login(String path, String email, String password) throws Exception {
        return call(post(path), "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
    }

    /**
     * which names the payload field to return, access_token or refresh_token; the login must
     * answer 200.
     */
    private String token(String email, String password, String which) throws Exception {
        String body = login("/api/users/login", email, password).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.payload." + which);
    }

    private ResultActions verifyToken(String token) throws Exception {
        return call(post("/api/users/verify"), "{\"token\":\"" + token + "\"}");
    }

    /**
     * Posts a three-byte PNG as part file with name photo and returns the stored file's id; 201 is
     * required.
     */
    private String upload(String originalName) throws Exception {
        String body = mvc.perform(multipart("/api/files/")
                .file(new MockMultipartFile("file", originalName, "image/png", new byte[] {1, 2, 3}))
                .param("name", "photo")).andExpect(status().isCreated()).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.payload.id");
    }

    /**
     * Requires 201 and returns the whole answer body as text.
     */
    private String postLog(long userId, String message) throws Exception {
        return call(post("/api/logs/"), "{\"userId\":" + userId + ",\"message\":\"" + message + "\"}")
                .andExpect(status().isCreated()).andReturn().getResponse().getContentAsString();
    }

    @Test
    void registerGivesSequentialIdsAndMailsThePassword() throws Exception {
        // Counters persist across tests, so only the step from this id to the next is checked.
        long first = register("seq1@example.com", "pw1");
        register("Ana", "seq2@example.com", "pw2", "pw2")
                .andExpect(jsonPath("$.payload.id").value(first + 1))
                .andExpect(jsonPath("$.payload", not(hasKey("password"))));
        // The plain password given at registration is what reaches the mailer.
        verify(sendGridService).sendEmail(eq("seq2@example.com"), anyString(), eq("pw2"));
    }

    @Test
    void loginGivesBothTokens() throws Exception {
        register("login@example.com", "pw");
        // expires_in is compared as the string 60000, not as a number.
        login("/api/users/login", "login@example.com", "pw").andExpect(status().isOk())
                .andExpect(jsonPath("$.payload.access_token").isNotEmpty())
                .andExpect(jsonPath("$.payload.refresh_token").isNotEmpty())
                .andExpect(jsonPath("$.payload.expires_in").value("60000"));
    }

    @Test
    void loginAdminOnlyForTheAdministrator() throws Exception {
        // The first account is the one the application treats as administrator; the second is
        // refused by login-admin with 400 and an error text.
        register("admin@company.example", "root");
        register("notadmin@example.com", "pw");
        login("/api/users/login-admin", "admin@company.example", "root").andExpect(status().isOk())
                .andExpect(jsonPath("$.payload.access_token").isNotEmpty());
        login("/api/users/login-admin", "notadmin@example.com", "pw").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").isNotEmpty());
    }

    @Test
    void verifyGivesTheTokensUserWithoutPassword() throws Exception {
        long id = register("verify@example.com", "pw");
        // The user read from the access token is the one just registered, and its payload leaves
        // out the password.
        verifyToken(token("verify@example.com", "pw", "access_token")).andExpect(status().isOk())
                .andExpect(jsonPath("$.payload.id").value(id))
                .andExpect(jsonPath("$.payload", not(hasKey("password"))));
    }

    @Test
    void refreshGivesAnAccessTokenThatVerifies() throws Exception {
        long id = register("refresh@example.com", "pw");
        // The refresh answer's payload is the new access token itself, a bare string, fed straight
        // into verify.
        String body = call(post("/api/users/refresh"),
                "{\"token\":\"" + token("refresh@example.com", "pw", "refresh_token") + "\"}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        verifyToken(JsonPath.read(body, "$.payload")).andExpect(jsonPath("$.payload.id").value(id));
    }

    @Test
    void listPagesFiltersAndSortsUsersWithTheTotalOfAllPages() throws Exception {
        // Twelve users named Paged; other tests use Ana, so the name filter isolates them.
        for (int i = 0; i < 12; i++) {
            register("Paged", "paged" + i + "@example.com", "pw", "pw");
        }
        // Ids are read back rather than assumed, since earlier tests have advanced the counter.
        long last = userRepository.findByEmail("paged11@example.com").getId();
        // Trace: ids descend from last to last-11; page numbers are zero-based, so page 1 at size
        // 5 holds last-5 down to last-9, and 12 matches give 3 pages. PAGED matches Paged, so the
        // name match ignores case.
        mvc.perform(get("/api/users/").param("page", "1").param("size", "5").param("queryBy", "name")
                .param("queryValue", "PAGED").param("sortBy", "id").param("ascending", "false"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.payload.totalElements").value(12))
                .andExpect(jsonPath("$.payload.totalPages").value(3))
                .andExpect(jsonPath("$.payload.content.length()").value(5))
                .andExpect(jsonPath("$.payload.content[0].id").value(last - 5));
        // queryBy id treats the value as a number and finds exactly one user.
        mvc.perform(get("/api/users/").param("queryBy", "id").param("queryValue", String.valueOf(last)))
                .andExpect(jsonPath("$.payload.totalElements").value(1))
                .andExpect(jsonPath("$.payload.content[0].email").value("paged11@example.com"));
    }

    @Test
    void resetPasswordMailsANewPasswordThatLogsIn() throws Exception {
        register("reset@example.com", "old");
        String body = call(post("/api/users/reset-password"), "{\"email\":\"reset@example.com\"}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // Captures the generated password, which the answer never shows.
        ArgumentCaptor<String> mailed = ArgumentCaptor.forClass(String.class);
        // The mailed name is the name and last names joined by one space.
        verify(sendGridService).sendResetPasswordEmail(eq("reset@example.com"), eq("Ana Diaz"), mailed.capture());
        assertFalse(body.contains(mailed.getValue()), "the new password goes only by mail");
        login("/api/users/login", "reset@example.com", mailed.getValue()).andExpect(status().isOk());
        // The old password stops working after the reset.
        login("/api/users/login", "reset@example.com", "old").andExpect(status().isBadRequest());
    }

    @Test
    void updateReplacesFieldsKeepsThePasswordAndSetsThePhoto() throws Exception {
        long id = register("update@example.com", "pw");
        String photoId = upload("face.png");
        // The PUT body carries no password; the later login with pw shows the stored one is kept.
        call(put("/api/users/" + id), userJson("Beatriz", "update@example.com", ",\"photoId\":\"" + photoId + "\""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.payload.name").value("Beatriz"))
                .andExpect(jsonPath("$.payload.photo.id").value(photoId));
        login("/api/users/login", "update@example.com", "pw").andExpect(status().isOk());
    }

    @Test
    void changePasswordReplacesIt() throws Exception {
        register("change@example.com", "old");
        String json = "{\"accessToken\":\"" + token("change@example.com", "old", "access_token")
                + "\",\"currentPassword\":\"old\",\"newPassword\":\"new\"}";
        // A successful change answers 204 with no body.
        call(put("/api/users/change-password"), json).andExpect(status().isNoContent());
        login("/api/users/login", "change@example.com", "new").andExpect(status().isOk());
    }

    @Test
    void deleteRemovesTheUser() throws Exception {
        long id = register("delete@example.com", "pw");
        // Delete answers 200, and the repository confirms the document is gone.
        mvc.perform(delete("/api/users/delete/" + id)).andExpect(status().isOk());
        assertFalse(userRepository.existsById(id));
    }

    @Test
    void uploadDownloadAndDeleteAFile() throws Exception {
        // A name without an extension is stored too; its id is not used further.
        upload("notes");
        String id = upload("report.v2.png");
        mvc.perform(get("/api/files/" + id)).andExpect(status().isOk())
                .andExpect(content().bytes(new byte[] {1, 2, 3}))
                .andExpect(content().contentType("image/png"))
                .andExpect(header().string("Content-Disposition", "attachment; filename=\"photo.png\""));
        mvc.perform(delete("/api/files/" + id)).andExpect(status().isOk());
        // Reading a deleted file answers 400, as for any unknown id.
        mvc.perform(get("/api/files/" + id)).andExpect(status().isBadRequest());
    }

    @Test
    void postedLogsAreFoundByMessageNewestFirstAndByUser() throws Exception {
        long id = register("logs@example.com", "pw");
        String body = postLog(id, "Searched ENTRY 0");
        // The stored message is lowercased.
        assertEquals("searched entry 0", JsonPath.read(body, "$.payload.message"));
        for (int i = 1; i < 12; i++) {
            postLog(id, "searched entry " + i);
        }
        // Twelve entries match SEARCHED; newest first, page 0 holds entries 11 to 7, so page 1
        // starts at entry 6.
        mvc.perform(get("/api/logs/").param("queryValue", "SEARCHED").param("page", "1").param("size", "5"))
                .andExpect(jsonPath("$.payload.totalElements").value(12))
                .andExpect(jsonPath("$.payload.totalPages").value(3))
                .andExpect(jsonPath("$.payload.content[0].message").value("searched entry 6"));
        // The per-user list is not paged: all 12 come back, each with its user and no password.
        mvc.perform(get("/api/logs/user/" + id)).andExpect(status().isOk())
                .andExpect(jsonPath("$.payload.length()").value(12))
                .andExpect(jsonPath("$.payload[0].user.email").value("logs@example.com"))
                .andExpect(jsonPath("$.payload[0].user", not(hasKey("password"))));
    }

    @Test
    void apiDocsListTheApiGroup() throws Exception {
        // The users-public docs group must include both the users and the logs paths.
        mvc.perform(get("/v3/api-docs/users-public")).andExpect(status().isOk())
                .andExpect(jsonPath("$.paths['/api/users/register']").exists())
                .andExpect(jsonPath("$.paths['/api/logs/']").exists());
    }

    @Test
    void registerRefusesDuplicateEmailDifferentPasswordsAndAnInvalidBody() throws Exception {
        register("twice@example.com", "pw");
        // A second registration with the same email is refused with this exact message.
        register("Ana", "twice@example.com", "pw", "pw").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("User already exists with this email"));
        // Mismatched passwords get 400 and an error text.
        register("Ana", "differ@example.com", "pw", "other").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").isNotEmpty());
        // An invalid email address fails validation with 400.
        register("Ana", "not-an-email", "pw", "pw").andExpect(status().isBadRequest());
        // An unknown photoId is checked at registration and refused.
        call(post("/api/users/register"), userJson("Ana", "nophoto@example.com",
                ",\"password\":\"p\",\"confirmPassword\":\"p\",\"photoId\":\"unknown\"")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("File not found"));
    }

    @Test
    void loginRefusesAWrongPasswordAndAnInactiveUser() throws Exception {
        long id = register("inactive@example.com", "pw");
        login("/api/users/login", "inactive@example.com", "wrong").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").isNotEmpty());
        // Deactivates the user straight through the repository, without the API.
        User user = userRepository.findById(id).orElseThrow();
        user.setActive(false);
        userRepository.save(user);
        // Even with the right password, an inactive account cannot log in.
        login("/api/users/login", "inactive@example.com", "pw").andExpect(status().isBadRequest());
    }

    @Test
    void unreadableTokensAndAWrongCurrentPasswordAreRefused() throws Exception {
        // Unreadable tokens are refused, with separate messages for verify and refresh.
        verifyToken("not.a.token").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("Invalid token"));
        call(post("/api/users/refresh"), "{\"token\":\"not.a.token\"}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("Invalid refresh token"));
        register("current@example.com", "pw");
        String json = "{\"accessToken\":\"" + token("current@example.com", "pw", "access_token")
                + "\",\"currentPassword\":\"wrong\",\"newPassword\":\"new\"}";
        // A valid token with the wrong current password is refused.
        call(put("/api/users/change-password"), json).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("Invalid current password"));
    }

    @Test
    void badIdsAreRefused() throws Exception {
        // A non-numeric id in the user query is answered with 400.
        mvc.perform(get("/api/users/").param("queryBy", "id").param("queryValue", "abc"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errors").isNotEmpty());
        // An unknown file id gives File not found.
        mvc.perform(get("/api/files/unknown")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("File not found"));
        // A log for a user id that does not exist is refused.
        call(post("/api/logs/"), "{\"userId\":999999,\"message\":\"x\"}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errors").value("User not found"));
    }
}
