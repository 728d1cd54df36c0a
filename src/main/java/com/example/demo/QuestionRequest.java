/*
 * Carries only the question text, so the request cannot set an author.
 */
package com.example.demo;

//The JSON body posted to "/question/add"
public class QuestionRequest {

    private String text;

    public String getText() {
        return text;
    }

}
