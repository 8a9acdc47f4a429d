package com.melreno.melrenoApp.fragment;

import android.support.v4.app.Fragment;

/**
 *
 * 用户的收藏管理Fragment
 */

public class FavourManageFragment extends Fragment {
}
