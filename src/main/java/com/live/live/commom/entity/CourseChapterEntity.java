/*
 * Holds one chapter video: its id, name, add time, a watched marker and the video address, all as
 * text.
 */
package com.live.live.commom.entity;

public class CourseChapterEntity {
    private String id;
    private String name;
    private String addtime;
    /**
     * A string, not a boolean, so code testing it must compare against the exact text used for the
     * watched state.
     */
    private String isWatch;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIsWatch() {
        return isWatch;
    }

    public void setIsWatch(String isWatch) {
        this.isWatch = isWatch;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
