/*
 * Serializable bean with a single course_id string, named to match the key in the sample above.
 */
package com.live.live.commom.entity;

import java.io.Serializable;

public class QrCodeEntity implements Serializable {


    /**
     * course_id : 1 课程id
     */

    private String course_id;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
