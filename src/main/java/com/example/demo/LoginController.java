/*
 * Checks a submitted username and password against the two configured app values. On a match, it
 * issues a random session token, saves it as a Session and returns it as the cookie that
 * HomeController later looks up. GET /login only renders the form. POST /login either re-renders
 * the form with an error or redirects home.
 */
package com.example.demo;

import java.security.SecureRandom;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletResponse;

import org.cornutum.regexpgen.RandomGen;
import org.cornutum.regexpgen.RegExpGen;
import org.cornutum.regexpgen.js.Provider;
import org.cornutum.regexpgen.random.RandomBoundsGen;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LoginController {

    private final SessionRepository sessionRepository;
    private String username;
    private String password;

    @Autowired
    public LoginController(
            SessionRepository sessionRepository,
            @Value("${app.username}") String username,
            @Value("${app.password}") String password
    ) {
        this.sessionRepository = sessionRepository;
        this.username = username;
        this.password = password;
    }

    @GetMapping("/login")
    public String loginPage() {
        return "login";
    }

    @PostMapping("/login")
    public String processLogin(@RequestParam String username, @RequestParam String password, Model model, HttpServletResponse response) {
        if (!username.equals(this.username)) {
            model.addAttribute("error", "Incorrect username.");
        }
        // Both checks write the same "error" key, so when both values are wrong the password
        // message replaces the username one.
        if (!password.equals(this.password)) {
            model.addAttribute("error", "Incorrect password.");
        }
        // Any mismatch returns here, before a token is created, so a failed attempt stores no
        // Session.
        if (model.containsAttribute("error")) {
            return "login";
        }

        //Random alphanumeric session token
        RandomGen random = new RandomBoundsGen(new SecureRandom());
        // Tokens are 35 to 70 characters long, drawn only from ASCII letters and digits.
        RegExpGen generator = Provider.forEcmaScript().matching("^[a-zA-Z0-9]{35,70}$");
        String token = generator.generate(random);
        // Saved before the cookie is sent, so the redirected /home request can already find it.
        sessionRepository.save(new Session(token));

        Cookie cookie = new Cookie("crypto_question_session_token", token);
        response.addCookie(cookie);
        return "redirect:https://questions.example/home";
    }

}
