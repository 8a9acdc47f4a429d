/*
 * Pairs a success callback with raw JSON and an error callback for each of three steps: phone,
 * verification code and registration.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.HttpClientEntity;

public interface UserRegisterListener {
    void getPhoneSuccess(String json);
    void getPhoneError(HttpClientEntity httpClientEntity);

    void getVerificationCodeSuccess(String json);
    void getVerificationCodeError(HttpClientEntity httpClientEntity);

    void getRegisterSuccess(String json);
    void getRegisterError(HttpClientEntity httpClientEntity);

}
