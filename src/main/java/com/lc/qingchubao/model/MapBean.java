/*
 * Carries a resume purchase as six values fixed at construction and read through getters, with no
 * setters. Because it is Serializable, it can be put into an Intent or Bundle as one extra.
 */
package com.lc.qingchubao.model;

import java.io.Serializable;
import java.util.List;

/**
 * Resume purchase order handed to the pay center: count, unit price, user and the chosen ids.
 */
public class MapBean implements Serializable {
    private String num, pay, user_id;
    /**
     * The three lists are kept as passed, not copied, so later changes by the caller show through.
     */
    private List<String> list, recruitmentList, idList;

    public MapBean(String num, String pay, String user_id, List<String> list, List<String> recruitmentList, List<String> idList) {
        this.num = num;
        this.pay = pay;
        this.user_id = user_id;
        this.list = list;
        this.recruitmentList = recruitmentList;
        this.idList = idList;
    }

    public String getNum() {
        return num;
    }

    public String getPay() {
        return pay;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getRecruitmentList() {
        return recruitmentList;
    }

    public List<String> getIdList() {
        return idList;
    }
}
