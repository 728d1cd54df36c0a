/*
 * Integration tests that send requests through MockMvc and then check the stored results in the
 * session and question repositories. The login and addQuestion helpers build the requests, and the
 * later tests chain them: they post questions, take the session cookie from a login response and
 * send it back to the home page. The last test calls the repository's paging query directly, with
 * no HTTP request.
 */
package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.List;

import jakarta.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Example;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;

//Runs against the configured PostgreSQL; each test's rows are rolled back
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class DemoApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private SessionRepository sessionRepository;

    @Autowired
    private QuestionRepository questionRepository;

    /**
     * These come from configuration and form the only username and password pair that login
     * accepts.
     */
    @Value("${app.username}")
    private String username;

    @Value("${app.password}")
    private String password;

    /**
     * Sends the credentials as form parameters, not as JSON.
     */
    private ResultActions login(String username, String password) throws Exception {
        return mockMvc.perform(post("/login").param("username", username).param("password", password));
    }

    /**
     * The text is placed into the JSON body without escaping, so it must not contain quotes or
     * backslashes.
     */
    private ResultActions addQuestion(String text) throws Exception {
        return mockMvc.perform(post("/question/add").header("Origin", "https://elsewhere.example")
                .contentType(MediaType.APPLICATION_JSON).content("{\"text\": \"" + text + "\"}"));
    }

    @Test
    void loginPageShowsForm() throws Exception {
        mockMvc.perform(get("/login")).andExpect(content().string(containsString("action=\"/login\"")));
    }

    @Test
    void wrongUsernameOrPasswordShowsFormWithError() throws Exception {
        // An empty username fails the username check, and the correct username with a wrong
        // password fails the password check, so each case shows its own message.
        login("", password).andExpect(content().string(containsString("Incorrect username.")));
        login(username, password + "x").andExpect(content().string(containsString("Incorrect password.")));
    }

    @Test
    void configuredPairStoresSessionTokenAsCookie() throws Exception {
        Cookie cookie = login(username, password).andExpect(redirectedUrl("https://questions.example/home"))
                .andReturn().getResponse().getCookie("crypto_question_session_token");
        assertThat(cookie.getValue()).matches("[a-zA-Z0-9]{35,70}");
        // Query by example matches on the non-null properties of the probe, so this checks that a
        // session row with exactly this token exists.
        assertThat(sessionRepository.exists(Example.of(new Session(cookie.getValue())))).isTrue();
    }

    @Test
    void homeRedirectsToLoginWithoutStoredToken() throws Exception {
        // Both a missing cookie and a token that was never issued redirect to login, for "/" as
        // well as for "/home".
        mockMvc.perform(get("/home")).andExpect(redirectedUrl("https://questions.example/login"));
        mockMvc.perform(get("/").cookie(new Cookie("crypto_question_session_token", "neverIssued")))
                .andExpect(redirectedUrl("https://questions.example/login"));
    }

    @Test
    void addQuestionStoresItForAnyOrigin() throws Exception {
        long before = questionRepository.count();
        addQuestion("What is a nonce?").andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "*"))
                .andExpect(content().string("Question sent successfully."));
        assertThat(questionRepository.count()).isEqualTo(before + 1);
    }

    @Test
    void homeListsEveryQuestionWhenSignedIn() throws Exception {
        // The questions are posted anonymously before the login, and the home page still lists all
        // of them as list items.
        addQuestion("What is a nonce?");
        addQuestion("Why salt a hash?");
        Cookie cookie = login(username, password).andReturn().getResponse().getCookie("crypto_question_session_token");
        mockMvc.perform(get("/home").cookie(cookie)).andExpect(status().isOk())
                .andExpect(content().string(containsString("<li>What is a nonce?</li>")))
                .andExpect(content().string(containsString("<li>Why salt a hash?</li>")));
    }

    @Test
    void getQuestionsReturnsOnePage() {
        for (int i = 0; i < 3; i++) {
            questionRepository.save(new Question("", "Question " + i));
        }
        // The count is used instead of 3 because the configured database may already hold other
        // rows.
        int count = (int) questionRepository.count();
        List<Question> all = questionRepository.getQuestions(0, count);
        // The first argument works as a start index and the second as a page size: with 10 rows,
        // getQuestions(7, 2) returns rows 7 and 8 of the full list. This relies on the same order
        // in both calls.
        assertThat(questionRepository.getQuestions(count - 3, 2)).extracting(Question::getText)
                .containsExactly(all.get(count - 3).getText(), all.get(count - 2).getText());
        // A page that runs past the end is cut short, so with 10 rows getQuestions(9, 5) returns
        // only row 9.
        assertThat(questionRepository.getQuestions(count - 1, 5)).hasSize(1);
    }

}
