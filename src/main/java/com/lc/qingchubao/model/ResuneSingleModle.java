/*
 * Holds one position of a grabbed order as six public text fields and a selection flag. getId is
 * the only getter, and isChoose starts false until setIsChoose changes it.
 */
package com.lc.qingchubao.model;

/**
 * A position of a grabbed order; isChoose is the row's selection.
 */
public class ResuneSingleModle {
    public String cuisine, id, job, num, type, salary;
    public boolean isChoose;

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
