/*
 * Holds the row data for one received resume, with every field a public String except the isChoose
 * flag. The fields are public, so the setters and the few getters are optional ways to reach them.
 */
package com.lc.qingchubao.model;

/**
 * A received resume row; isChoose is its selection for purchase.
 */
public class ReceivedResumeModle {
    /**
     * Every value is stored as text, price included, so any sum over selected rows has to parse it
     * first.
     */
    public String create_time, job, nickname, price, seniority, resume_id, recruitment_id, id, readid, read;
    /**
     * Defaults to false, so a new row starts unselected until setIsChoose(true) is called.
     */
    public boolean isChoose;

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getResume_id() {
        return resume_id;
    }

    public void setResume_id(String resume_id) {
        this.resume_id = resume_id;
    }

    public String getRecruitment_id() {
        return recruitment_id;
    }

    public void setRecruitment_id(String recruitment_id) {
        this.recruitment_id = recruitment_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadid(String readid) {
        this.readid = readid;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
