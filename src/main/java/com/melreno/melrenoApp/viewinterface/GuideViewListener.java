/*
 * Callback invoked when the user taps the guide's start button.
 */
package com.melreno.melrenoApp.viewinterface;

public interface GuideViewListener {
    void guideFinish();
}
