/*
 * Holds two public static string constants that other code reads by name.
 */
package com.melreno.melrenoApp.entity;

public class Constants {
    public final static String UPDATE_HEAD_IMAGE = "com.example.gentlyelectrcity.FragmentMySetting.updateHeadImage";
    //分享appkey
    public final static String SHARESDK_KEY = "YOUR_SHARESDK_APP_KEY";
}
