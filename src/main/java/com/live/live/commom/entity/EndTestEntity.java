/*
 * Serializable bean for a finished test, holding a duration, two ratios and a total score, with
 * plain accessors only.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

/**
 * @description: 结束考试返回信息
 */
public class EndTestEntity  implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int duration;
    /**
     * The ratios are doubles, while duration and totalScore are ints that default to 0 when unset.
     */
    private double completeRatio;//完成率
    private double rightRatio;//正确率
    private int totalScore;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getCompleteRatio() {
        return completeRatio;
    }

    public void setCompleteRatio(double completeRatio) {
        this.completeRatio = completeRatio;
    }

    public double getRightRatio() {
        return rightRatio;
    }

    public void setRightRatio(double rightRatio) {
        this.rightRatio = rightRatio;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
