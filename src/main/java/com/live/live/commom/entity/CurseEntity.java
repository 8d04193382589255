/*
 * Wraps a list of records, each with a string id and costName.
 */
package com.live.live.commom.entity;

import java.util.List;

public class CurseEntity {
    /**
     * Null until set. getRecords returns this same list, so callers must check for null before
     * iterating.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {
        private String id;
        private String costName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCostName() {
            return costName;
        }

        public void setCostName(String costName) {
            this.costName = costName;
        }
    }
}
