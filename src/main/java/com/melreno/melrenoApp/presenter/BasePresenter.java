package com.melreno.melrenoApp.presenter;

/**
 * 控制器的基类
 *
 */

public abstract class BasePresenter {
	
}
