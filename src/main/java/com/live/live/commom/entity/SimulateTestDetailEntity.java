/*
 * Links a topic id to its full question detail; this class and TestDetailEntity are both
 * Serializable, so the pair can be written as one object graph.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class SimulateTestDetailEntity implements Serializable {
    private int topicId;
    private TestDetailEntity topicInfo;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public TestDetailEntity getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TestDetailEntity topicInfo) {
        this.topicInfo = topicInfo;
    }
}
