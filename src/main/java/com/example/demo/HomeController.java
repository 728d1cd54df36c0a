/*
 * Serves the question list, but only to a browser holding a known session token: the cookie value
 * is checked against SessionRepository, which LoginController fills on a successful login. Only
 * after that check passes are all questions loaded from QuestionRepository and placed on the model
 * for the index view. Any other request is sent to the login page.
 */
package com.example.demo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class HomeController {

    //Receives repository through constructor autowiring
    private final QuestionRepository questionRepository;

    //Used to look up the sessions issued at login
    @Autowired
    private SessionRepository sessionRepository;

    @Autowired
    public HomeController(QuestionRepository questionRepository) {
        this.questionRepository = questionRepository;
    }

    //Fetches all questions & displays them on "/" and "/home"
    @GetMapping({"/", "/home"})
    public String home(
            //The session token provided by the user's browser cookies
            @CookieValue(value = "crypto_question_session_token", required = false) String sessionToken,
            //The Spring model
            Model model
    ) {
        //Redirects to the login page if the user does not provide a known session token
        if (sessionToken == null || !sessionRepository.exists(Example.of(new Session(sessionToken)))) {
            // Reached when the cookie is absent or no stored Session matches it. The null test
            // comes first, so a missing cookie never triggers a repository query.
            return "redirect:https://questions.example/login";
        } else {
            //Fetches all questions
            List<Question> questions = questionRepository.findAll();

            //Adds the questions to the model, which is injected into the html file
            model.addAttribute("questions", questions);

            //Name of html file to be used
            return "index";
        }
    }

}
