/*
 * Gson target for a question's answer response. It holds a status code and the question's answer,
 * intro and intro_img, each null when the JSON lacks it.
 */
package com.jm.bzy.entity;

/**
 * 问题答案
 */
public class QuestionAnswer {

    private String code;
    private QuestionEntity question;

    public String getCode() {
        return code;
    }

    public QuestionEntity getQuestion() {
        return question;
    }

    public static class QuestionEntity {
        private String answer;
        private String intro;
        private String intro_img;

        public String getAnswer() {
            return answer;
        }

        public String getIntro() {
            return intro;
        }

        public String getIntro_img() {
            return intro_img;
        }
    }
}
