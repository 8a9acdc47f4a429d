/*
 * Declares a PopupWindow subclass that adds no fields or behavior.
 */
package com.melreno.melrenoApp.view;

import android.widget.PopupWindow;

public class MoreItemPopWindow extends PopupWindow {
}
