/*
 * Persists Question entities keyed by Integer ids. Besides the inherited CRUD methods,
 * getQuestions uses a native query to skip offset rows and return at most limit rows.
 */
package com.example.demo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface QuestionRepository extends JpaRepository<Question, Integer> {

    @Query(value = "SELECT * FROM questions OFFSET :offset LIMIT :limit", nativeQuery = true)
    List<Question> getQuestions(@Param("offset") Integer offset, @Param("limit") Integer limit);

}
