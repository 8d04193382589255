/*
 * Serializable bean for one test paper in a list. It holds identity, timing, scoring and status
 * flags plus the paper's topic list, with plain getters and setters and no logic or validation.
 */
package com.live.live.commom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟考试列表 实体类
 */
public class SimulateTestListEntity implements Serializable {

    /**
     * With serialVersionUID fixed at 1L, the version id is not derived from the class shape, so
     * adding a field does not by itself stop older serialized copies from being read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 考卷id
     */
    private int id;

    /**
     * duration is a separate long from totalAnswerLong, and this class never relates the two.
     */
    private long duration;
    /**
     * 考卷分类id
     */
    private int classId;
    /**
     * 考卷名称
     */
    private String name;
    /**
     * 难度系数
     */
    private int difficulty;
    /**
     * 题目总分数
     */
    private int totalMark;
    /**
     * 答题时间  单位秒
     */
    private long totalAnswerLong;
    /**
     * The list is null until set. The getter returns this same list and the setter keeps the
     * caller's list, so changes made on either side are shared.
     */
    private List<SimulateTestDetailEntity> pagerTopicList;
    /**
     * 题量
     */
    private int topicNum;
    /**
     * 描述
     */
    private String remarks;
    /**
     * The type and status flags are plain ints, so any value outside the listed codes is stored
     * without a check.
     */
    private int testingType;//考试类型 1模拟考试  2课业考试
    /**
     * 是否考过 0未考过  1考过
     */
    private int isTested;

    /**
     * 0未考试 1考试中
     */
    private int isTesting;

    /**
     * lastTopicPosition defaults to 0 when never set.
     */
    private int lastTopicPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(int totalMark) {
        this.totalMark = totalMark;
    }

    public long getTotalAnswerLong() {
        return totalAnswerLong;
    }

    public void setTotalAnswerLong(long totalAnswerLong) {
        this.totalAnswerLong = totalAnswerLong;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getIsTested() {
        return isTested;
    }

    public void setIsTested(int isTested) {
        this.isTested = isTested;
    }

    public List<SimulateTestDetailEntity> getPagerTopicList() {
        return pagerTopicList;
    }

    public void setPagerTopicList(List<SimulateTestDetailEntity> pagerTopicList) {
        this.pagerTopicList = pagerTopicList;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIsTesting() {
        return isTesting;
    }

    public void setIsTesting(int isTesting) {
        this.isTesting = isTesting;
    }

    public int getTestingType() {
        return testingType;
    }

    public void setTestingType(int testingType) {
        this.testingType = testingType;
    }

    public int getLastTopicPosition() {
        return lastTopicPosition;
    }

    public void setLastTopicPosition(int lastTopicPosition) {
        this.lastTopicPosition = lastTopicPosition;
    }
}
