/*
 * Unit tests for QuestionModel.getAnswerResult. Types 1 and 2 need the same answers in the same
 * order. Type 3 accepts any order of exactly the correct set and rejects a subset, a wrong option
 * or null.
 */
package com.hb.paper.net.model.exam;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionModelTest {

    /**
     * Builds a question whose QuizModel carries the type and the correct answers being graded.
     */
    private static QuestionModel question(int type, String... correct) {
        QuizModel quiz = new QuizModel();
        quiz.setQuestionType(type);
        quiz.setCorrectAnswer(Arrays.asList(correct));
        QuestionModel model = new QuestionModel();
        model.setAnswerQuestionDtos(quiz);
        return model;
    }

    @Test
    public void typesOneAndTwoNeedTheExactAnswerTypeThreeIgnoresOrder() {
        QuestionModel single = question(2, "a");
        assertTrue(single.getAnswerResult(single, Arrays.asList("a")));
        assertFalse(single.getAnswerResult(single, Arrays.asList("b")));
        QuestionModel judge = question(1, "a", "b");
        // Reversed order fails for type 1 even with the same two answers.
        assertFalse(judge.getAnswerResult(judge, Arrays.asList("b", "a")));

        QuestionModel multiple = question(3, "a", "b");
        assertTrue(multiple.getAnswerResult(multiple, Arrays.asList("b", "a")));
        assertFalse(multiple.getAnswerResult(multiple, Arrays.asList("a")));
        assertFalse(multiple.getAnswerResult(multiple, Arrays.asList("a", "c")));
        assertFalse(multiple.getAnswerResult(multiple, null));
    }
}
