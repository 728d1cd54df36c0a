/*
 * JPA entity for the questions table: each row holds an author and the question text, and the
 * database assigns the id on insert.
 */
package com.example.demo;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "questions")
public class Question {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    //Who asked; left empty for the anonymous questions posted to "/question/add"
    private String author;

    private String text;

    /**
     * JPA needs a no-argument constructor so it can build instances when it loads rows.
     */
    protected Question() {
    }

    public Question(String author, String text) {
        this.author = author;
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
