/*
 * Describes a test category: its id, name and image, answer and topic counters, the list of
 * subjects in it, and a check flag that is held only on this object.
 */
package com.live.live.commom.entity;

import java.util.List;

public class TestClassifyEntity {
    private int id;
    private String name;
    private String img;
    private int answerTotalNum;
    private int totalTopicNum;
    private int doCount;
    /**
     * Each element is a TestListEntity with its own counters; the category's counters are separate
     * fields and are not summed from this list.
     */
    private List<TestListEntity> subjectList;
    /**
     * The accessors are isCheck and setCheck, so bean tools name this property check, while tools
     * that read fields directly see isCheck.
     */
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getAnswerTotalNum() {
        return answerTotalNum;
    }

    public void setAnswerTotalNum(int answerTotalNum) {
        this.answerTotalNum = answerTotalNum;
    }

    public int getTotalTopicNum() {
        return totalTopicNum;
    }

    public void setTotalTopicNum(int totalTopicNum) {
        this.totalTopicNum = totalTopicNum;
    }

    public int getDoCount() {
        return doCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public List<TestListEntity> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<TestListEntity> subjectList) {
        this.subjectList = subjectList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
