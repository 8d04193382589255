/*
 * Wraps a list of course records, one RecordsBean each, and the outer class holds nothing but that
 * list. The list is stored and returned by reference, so the code that sets it and the code that
 * reads it share the same instance.
 */
package com.live.live.commom.entity;

import java.util.List;

public class LiveListEntity {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One course entry in the list; every field is a string and stays null until set.
     */
    public static class RecordsBean {
        private String id;
        /**
         * course_id and courseId are two independent fields, and setting one never fills the
         * other, so a reader must check whichever one the data actually supplied.
         */
        private String course_id;
        private String courseId;
        private String courseName;
        private String courseBkUrl;
        private String courseOverview;
        private String courseSortName;
        private String cardName;
        private String dev;
        /**
         * dev and incomeType are passed through as text, with no checks or mapping in this class.
         */
        private String incomeType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseBkUrl() {
            return courseBkUrl;
        }

        public void setCourseBkUrl(String courseBkUrl) {
            this.courseBkUrl = courseBkUrl;
        }

        public String getCourseOverview() {
            return courseOverview;
        }

        public void setCourseOverview(String courseOverview) {
            this.courseOverview = courseOverview;
        }

        public String getCourseSortName() {
            return courseSortName;
        }

        public void setCourseSortName(String courseSortName) {
            this.courseSortName = courseSortName;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getDev() {
            return dev;
        }

        public void setDev(String dev) {
            this.dev = dev;
        }

        public String getIncomeType() {
            return incomeType;
        }

        public void setIncomeType(String incomeType) {
            this.incomeType = incomeType;
        }
    }
}
