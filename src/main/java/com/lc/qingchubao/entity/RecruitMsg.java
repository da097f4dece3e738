/*
 * Holds one recruitment message as plain public string fields, extending AppEntity.
 */
package com.lc.qingchubao.entity;

import com.zcx.helper.entity.AppEntity;

/**
 * 类功能描述：招聘消息实体类
 */
public class RecruitMsg extends AppEntity {

    public String id;
    public String uid;//用户id'
    public String content;//消息内容'
    public String time;//消息时间'
    public String read;//消息是否读'

}
