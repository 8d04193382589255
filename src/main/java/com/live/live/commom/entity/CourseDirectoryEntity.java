/*
 * Holds one named section with its chapter videos and whether the section is shown.
 */
package com.live.live.commom.entity;

import java.util.List;

public class CourseDirectoryEntity {
    private String name;
    private List<CourseChapterEntity> videoDetails;
    /**
     * Starts true for each new instance, unlike the other boolean flags in these classes, which
     * start false.
     */
    private boolean isShow = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseChapterEntity> getVideoDetails() {
        return videoDetails;
    }

    public void setVideoDetails(List<CourseChapterEntity> videoDetails) {
        this.videoDetails = videoDetails;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }
}
