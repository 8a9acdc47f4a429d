/*
 * Generic request callback that receives the raw response JSON or an error entity.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.HttpClientEntity;

public interface RequestListener {
    void onSuccess(String requestJson);
    void onError(HttpClientEntity httpClientEntity);
}
