/*
 * Accepts new questions posted as JSON to /question/add from any origin and stores each one as a
 * Question through QuestionRepository. These stored questions are the ones HomeController lists.
 * The reply is always the same 200 text.
 */
package com.example.demo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class QuestionController {

    //Receives repository through constructor autowiring
    private final QuestionRepository questionRepository;

    @Autowired
    public QuestionController(QuestionRepository questionRepository) {
        this.questionRepository = questionRepository;
    }

    @CrossOrigin("*")
    @PostMapping("/question/add")
    public ResponseEntity<String> addQuestion(@RequestBody QuestionRequest questionRequest) {
        // The first constructor argument is always an empty string; only the request's text
        // varies.
        questionRepository.save(new Question("", questionRequest.getText()));
        return ResponseEntity.status(HttpStatus.OK).body("Question sent successfully.");
    }

}
