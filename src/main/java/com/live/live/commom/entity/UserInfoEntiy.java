/*
 * Holds a user's profile as one Serializable object: identity and display fields, VIP and offline
 * membership state with expiry texts and badge links, lecturer review and display state, jgId and
 * jgPwd, a share QR link, a course classification with its count, an unfinished exam and, for
 * lecturers, the live settings in the nested LiveBean. Every field is read and written through
 * plain accessors with no checks. Most values are strings, so parsing flags and dates is left to
 * the callers.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

/**
 * isAgent marks offline VIP, avipUrl its badge; paperObject is an exam left unfinished;
 * live is set for a lecturer who can stream.
 */
public class UserInfoEntiy implements Serializable {
    private String id;
    private String niName;
    private String avatar;
    private String sex;
    private String region;
    private String cnName;
    /**
     * isVip and isAgent are strings, not booleans, while isProxy is an int; each must be compared
     * as the type it has, and the strings are null when never set.
     */
    private String isVip;
    /**
     * memberExpiration is text and is not tied to isVip, so updating one does not change the
     * other.
     */
    private String memberExpiration;
    private String vipUrl;
    private String isAgent;
    private String offlineExpirationTime;
    private String avipUrl;
    /**
     * Being an int, it starts at 0 when never set, unlike the string flags, which start as null.
     */
    private int isProxy;
    private String lectorAuditResult;
    private String lectorId;
    private String showStatus;
    private String jgId;
    /**
     * jgId and jgPwd are plain strings, and neither field is transient, so both are included when
     * the object is serialized.
     */
    private String jgPwd;
    private String shareQrUrl;
    /** A lecturer's teaching content. */
    private String content;
    /**
     * Serializing this user also serializes myMhSort, paperObject and live; LiveBean is
     * Serializable, and the other two types must be too when non-null, or writing the object
     * fails.
     */
    private CourseClassifyEntity myMhSort;
    /**
     * The count is a separate int, not derived from myMhSort, so it stays right only if whoever
     * sets one also sets the other.
     */
    private int myMhSortCount;
    private SimulateTestListEntity paperObject;
    /**
     * Null when unset, so callers that read the stream settings must check for that first.
     */
    private LiveBean live;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNiName() {
        return niName;
    }

    public void setNiName(String niName) {
        this.niName = niName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getMemberExpiration() {
        return memberExpiration;
    }

    public void setMemberExpiration(String memberExpiration) {
        this.memberExpiration = memberExpiration;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public String getOfflineExpirationTime() {
        return offlineExpirationTime;
    }

    public void setOfflineExpirationTime(String offlineExpirationTime) {
        this.offlineExpirationTime = offlineExpirationTime;
    }

    public String getAvipUrl() {
        return avipUrl;
    }

    public void setAvipUrl(String avipUrl) {
        this.avipUrl = avipUrl;
    }

    public int getIsProxy() {
        return isProxy;
    }

    public void setIsProxy(int isProxy) {
        this.isProxy = isProxy;
    }

    public String getLectorAuditResult() {
        return lectorAuditResult;
    }

    public void setLectorAuditResult(String lectorAuditResult) {
        this.lectorAuditResult = lectorAuditResult;
    }

    public String getLectorId() {
        return lectorId;
    }

    public void setLectorId(String lectorId) {
        this.lectorId = lectorId;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getJgId() {
        return jgId;
    }

    public void setJgId(String jgId) {
        this.jgId = jgId;
    }

    public String getJgPwd() {
        return jgPwd;
    }

    public void setJgPwd(String jgPwd) {
        this.jgPwd = jgPwd;
    }

    public String getShareQrUrl() {
        return shareQrUrl;
    }

    public void setShareQrUrl(String shareQrUrl) {
        this.shareQrUrl = shareQrUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CourseClassifyEntity getMyMhSort() {
        return myMhSort;
    }

    public void setMyMhSort(CourseClassifyEntity myMhSort) {
        this.myMhSort = myMhSort;
    }

    public int getMyMhSortCount() {
        return myMhSortCount;
    }

    public void setMyMhSortCount(int myMhSortCount) {
        this.myMhSortCount = myMhSortCount;
    }

    public SimulateTestListEntity getPaperObject() {
        return paperObject;
    }

    public void setPaperObject(SimulateTestListEntity paperObject) {
        this.paperObject = paperObject;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    /**
     * Stream settings for a lecturer: ids, chat room id and push link. It implements Serializable
     * itself, which lets the outer user object be serialized when live is set.
     */
    public static class LiveBean implements Serializable {
        private String id;
        /**
         * cid is kept apart from id; both are plain strings passed through unchanged.
         */
        private String cid;
        private String chatroomId;
        private String pushUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getChatroomId() {
            return chatroomId;
        }

        public void setChatroomId(String chatroomId) {
            this.chatroomId = chatroomId;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }
    }
}
