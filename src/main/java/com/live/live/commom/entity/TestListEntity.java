/*
 * Holds one test subject's id, name, answer and topic totals, the number done, and a right ratio.
 */
package com.live.live.commom.entity;

public class TestListEntity {
    private int id;
    private String name;
    private int answerTotalNum;
    private int totalTopicNum;
    private int doCount;
    /**
     * The ratio is stored as text and is not computed from the counters beside it, so a caller
     * that changes doCount or answerTotalNum must set it as well.
     */
    private String rightRatio;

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

    public String getRightRatio() {
        return rightRatio;
    }

    public void setRightRatio(String rightRatio) {
        this.rightRatio = rightRatio;
    }
}
