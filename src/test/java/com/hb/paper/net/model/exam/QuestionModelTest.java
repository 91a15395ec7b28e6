package com.hb.paper.net.model.exam;

import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.interfaces.impl.ExamNetwork;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionModelTest {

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
        assertFalse(judge.getAnswerResult(judge, Arrays.asList("b", "a")));

        QuestionModel multiple = question(3, "a", "b");
        assertTrue(multiple.getAnswerResult(multiple, Arrays.asList("b", "a")));
        assertFalse(multiple.getAnswerResult(multiple, Arrays.asList("a")));
        assertFalse(multiple.getAnswerResult(multiple, Arrays.asList("a", "c")));
        assertFalse(multiple.getAnswerResult(multiple, null));
    }

    @Test
    public void sourceTypeTwoIsGradedLocallyWithoutARequest() {
        QuestionModel model = question(3, "a", "c");
        ResultObject right = ExamNetwork.submitSingleQuestionAnswer(new PopQuestionAnswerModel(),
                new ArrayList<String>(Arrays.asList("c", "a")), "2", model);
        assertEquals(200, right.getHead().getCode());
        assertTrue(ResultObject.getData(right, SubmitSingleQuestionAnswerResultData.class).isAnswerResult());
        ResultObject wrong = ExamNetwork.submitSingleQuestionAnswer(new PopQuestionAnswerModel(),
                new ArrayList<String>(Arrays.asList("a")), "2", model);
        assertFalse(ResultObject.getData(wrong, SubmitSingleQuestionAnswerResultData.class).isAnswerResult());
    }
}
