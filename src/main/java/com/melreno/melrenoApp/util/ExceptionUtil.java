package com.melreno.melrenoApp.util;

import android.content.Context;

import com.melreno.melrenoApp.activity.LoginActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionUtil {
    public static final int NO_NET_WORK = 1001;//没有网络
    public static final int NO_LOGIN = 1002;// 没有登录


    /**
     * A null entity does nothing. NO_LOGIN opens the login screen instead of showing a toast. Any
     * other code shows a toast, preferring the "message" field of the JSON body and using the
     * entity message when that field is empty or the body is not JSON.
     */
    public static void  showDialog(Context context,HttpClientEntity httpClientEntity) {
        if (httpClientEntity != null){
            switch (httpClientEntity.getCode()) {
                case NO_LOGIN:
                    LoginActivity.start(context);
                    break;
                default:
                    try {
                        String message = null;
                        if (httpClientEntity.getJsonData() != null) {
                            JSONObject jsonObject = new JSONObject(httpClientEntity.getJsonData());
                            message = jsonObject.optString("message");
                        } else {
                            message = httpClientEntity.getMessage();
                        }
                        if (SystemUtil.isNull(message)){
                            ToastView.showShort(httpClientEntity.getMessage());
                        }else {
                            ToastView.showShort(message);
                        }
                    } catch (JSONException e) {
                        // If the body is not valid JSON, the entity message is shown.
                        e.printStackTrace();
                        ToastView.showShort(httpClientEntity.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Wraps msg in a new entity so it goes through the same code switch and toast logic.
     */
    public static void  showDialog(Context context,String msg) {
        HttpClientEntity httpClientEntity = new HttpClientEntity();
        httpClientEntity.setMessage(msg);
        showDialog(context,httpClientEntity);
    }
}
