/*
 * Pairs a tag with its content text. The constructor sets both, tag first, and there are no
 * setters; toString prints both values in quotes.
 */
package com.ss.booster.model;

public class SurveyEvaluateBean {
    private String content;
    private String tag;

    public SurveyEvaluateBean(String tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "SurveyEvaluateBean{" +
                "tag='" + tag + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
