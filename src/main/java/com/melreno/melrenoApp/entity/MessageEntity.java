package com.melreno.melrenoApp.entity;

/**
 * One system message of the user centre, read from "sysMessageList".
 */
public class MessageEntity {
    private String context;  //消息内容
    private String createTime; //时间

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
