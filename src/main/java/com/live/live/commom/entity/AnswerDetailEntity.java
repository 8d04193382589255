/*
 * Holds an option's letter, its text, an optional image, and whether it is currently picked.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

/**
 * One option of a question; index is its letter.
 */
public class AnswerDetailEntity implements Serializable {
    private String index;
    private String answerText;
    private String image;
    /**
     * Starts false. The accessors isSelect and setSelect make the bean property name select, while
     * the field is named isSelect.
     */
    private boolean isSelect;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
