/*
 * Plain bean that bundles a buy count, an average score, three flags and a nested
 * CourseListEntity, with getters and setters only. Unlike its sibling entities it does not
 * implement Serializable.
 */
package com.live.live.commom.entity;

public class CourseDetailNewEntity {

    private int buyCount;

    /**
     * An int field cannot hold a fractional average.
     */
    private int avgScore;


    private boolean isBuyed;

    private boolean isCollected;

    private boolean isComment;

    private CourseListEntity courseInfo;

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * The accessor names drop the is prefix, so setBuyed, setCollected and setComment write the
     * isBuyed, isCollected and isComment fields.
     */
    public boolean isBuyed() {
        return isBuyed;
    }

    public void setBuyed(boolean buyed) {
        isBuyed = buyed;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public CourseListEntity getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseListEntity courseInfo) {
        this.courseInfo = courseInfo;
    }
}
