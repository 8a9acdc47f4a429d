package com.melreno.melrenoApp.fragment;

import android.support.v4.app.Fragment;

/**
 *
 * 用户的通知管理Fragment
 */

public class NotificationManageFragment extends Fragment {
}
