/*
 * Holds one homework assignment as the app shows it: its id, title and text, start and end times
 * as ready-made strings, the lecturer's avatar and nickname, counters and flags, and the attached
 * images and files. Each field has a plain getter and setter with no checks or conversion. The two
 * lists are stored and handed back by reference, so whoever sets them keeps control of their
 * contents.
 */
package com.live.live.commom.entity;

import java.util.List;

public class HomeworkEntity {
    private int workId;
    private String workName;
    private String content;
    /**
     * Both times are kept as text exactly as given, and nothing here parses or compares them, so
     * keeping the begin time before the end time is up to whoever fills the object.
     */
    private String beginTimeStr;
    private String endTimeStr;
    private String lecturerAvatar;
    private String lecturerNickName;
    private int submitCount;
    /**
     * isSubmit and isExpire are int flags that start at 0 when never set, so an unset flag reads
     * the same as an explicit 0.
     */
    private int isSubmit;
    private int isExpire;
    private List<String> imgList;
    /**
     * Each element carries a file's name, size text and link, and getFileList returns this same
     * list, so changes made through it show up in this entity.
     */
    private List<HomeworkFileEntity> fileList;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getLecturerAvatar() {
        return lecturerAvatar;
    }

    public void setLecturerAvatar(String lecturerAvatar) {
        this.lecturerAvatar = lecturerAvatar;
    }

    public String getLecturerNickName() {
        return lecturerNickName;
    }

    public void setLecturerNickName(String lecturerNickName) {
        this.lecturerNickName = lecturerNickName;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<HomeworkFileEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<HomeworkFileEntity> fileList) {
        this.fileList = fileList;
    }
}
