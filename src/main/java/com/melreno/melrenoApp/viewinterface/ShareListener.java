/*
 * Reports a share attempt ending in success, error or cancellation.
 */
package com.melreno.melrenoApp.viewinterface;

/**
 * 分享后回调接口
 */

public interface ShareListener {
    void shareOnSucceed();
    void shareOnError();
    void shareCancel();
}
