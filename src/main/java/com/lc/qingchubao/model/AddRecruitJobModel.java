/*
 * Serializable holder for a recruit job entry; toString gives only the two IDs joined by a comma,
 * e.g. id2 "3" and id4 "7" give "3,7".
 */
package com.lc.qingchubao.model;

import java.io.Serializable;

public class AddRecruitJobModel implements Serializable{

    public String cook;				//厨师等级
    public String id2;					//工种ID
    public String id4;					//薪资ID
    public String peopleCount;      //人数


    @Override
    public String toString() {
        return id2+","+id4;
    }

}
