package com.melreno.melrenoApp.entity;

/**
 * One server answer. Gson fills code and message from the top level of the JSON; url, jsonData
 * (the whole answer text) and obj (the payload parsed under the callback's key) are set by the
 * request callback afterwards.
 */
public class HttpClientEntity {
    private int code;   //0 成功，1 token失效，其他拒绝
    private String message;  //服务器返回的提示
    private String url;   //请求地址
    private String jsonData;  //完整的返回json
    private Object obj;   //按key解析出来的数据

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
