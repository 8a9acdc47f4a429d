/*
 * Receives one loaded VideoEntity, or an error described as text.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.VideoEntity;

public interface VideoDetailView {
    void onSuccess(VideoEntity videoEntity);
    void onError(String error);
}
