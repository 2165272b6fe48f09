/*
 * Serializable holder for one question: its content, an int type, an answer string and an int must
 * flag, exposed through underscore-named getters and setters.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;

/**
 * 问卷题目
 */
public class QuestionDataTwoInfo implements Serializable {
    private String question_content;
    /**
     * question_type is an unchecked int that reads 0 if never set.
     */
    private int question_type;
    private String question_answer;
    /**
     * question_must is an int rather than a boolean, so values other than 0 and 1 are accepted
     * unchanged.
     */
    private int question_must;

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public int getQuestion_must() {
        return question_must;
    }

    public void setQuestion_must(int question_must) {
        this.question_must = question_must;
    }
}
