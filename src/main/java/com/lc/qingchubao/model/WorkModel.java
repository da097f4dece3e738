/*
 * Holds a single public string, the name of a job type.
 */
package com.lc.qingchubao.model;

public class WorkModel {

    public String name;			//工种的名字

}
