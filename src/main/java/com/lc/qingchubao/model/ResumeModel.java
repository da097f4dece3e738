/*
 * Plain Serializable resume record. SeeResumeListAdapter reads its job, nick_name, create_time and
 * seniority fields directly, and resume_id is carried along without being shown.
 */
package com.lc.qingchubao.model;

import java.io.Serializable;

/**
 * A resume attached to a question.
 */
public class ResumeModel implements Serializable {
    public String create_time, job, nick_name, seniority, resume_id;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public void setResume_id(String resume_id) {
        this.resume_id = resume_id;
    }
}
