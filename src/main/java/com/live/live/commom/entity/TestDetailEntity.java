/*
 * Holds one question: its id and position, text, two image fields, the options both as raw text
 * and as a list, the user's and the correct option, explanation text, and result and collected
 * flags. It is Serializable. Nothing in it keeps the raw and parsed options in step or checks the
 * answer, because each setter only stores its value.
 */
package com.live.live.commom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * centent holds the options as a JSON array; content keeps them parsed. answerOption is the
 * user's answer, isAnswer whether the question was answered here.
 */
public class TestDetailEntity implements Serializable {
    private int id;
    private int topicPosition;
    private String name;
    /**
     * image and img are separate fields with separate accessors, so setting one leaves the other
     * null.
     */
    private String image;
    private String img;
    private String centent;
    /**
     * Java serialization includes this list, so the list instance and its elements must be
     * serializable for writing the entity to succeed.
     */
    private List<AnswerDetailEntity> content;
    private String answerOption;
    /**
     * Both options are plain strings and this class never compares them; isAnswerRight is set
     * separately, so it can disagree with these two if a caller updates only one of them.
     */
    private String rightOption;
    private String textParsing;
    private int isAnswerRight;
    private int isCollected;
    private boolean isAnswer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopicPosition() {
        return topicPosition;
    }

    public void setTopicPosition(int topicPosition) {
        this.topicPosition = topicPosition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCentent() {
        return centent;
    }

    public void setCentent(String centent) {
        this.centent = centent;
    }

    public List<AnswerDetailEntity> getContent() {
        return content;
    }

    public void setContent(List<AnswerDetailEntity> content) {
        this.content = content;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public String getRightOption() {
        return rightOption;
    }

    public void setRightOption(String rightOption) {
        this.rightOption = rightOption;
    }

    public String getTextParsing() {
        return textParsing;
    }

    public void setTextParsing(String textParsing) {
        this.textParsing = textParsing;
    }

    public int getIsAnswerRight() {
        return isAnswerRight;
    }

    public void setIsAnswerRight(int isAnswerRight) {
        this.isAnswerRight = isAnswerRight;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }
}
