/*
 * Plain holder for one city's name and ID; toString prints both fields.
 */
package com.lc.qingchubao.model;

public class AddAllopatryModel {

    public String city;			//城市名字
    public String id;				//城市的ID

    @Override
    public String toString() {
        return "AddAllopatryModel{" +
                "city='" + city + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
