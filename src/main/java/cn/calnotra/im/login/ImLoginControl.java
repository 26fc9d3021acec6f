/*
 * Funnels login-step events from any caller into one ILoginStepListener through a singleton. Each
 * event method forwards to the listener only when it is non-null. reSetValue reaches the
 * listener's flag reset only when the listener is a LoginStepListener, which the field initializer
 * makes it.
 */
package cn.calnotra.im.login;

import cn.calnotra.im.login.impl.LoginStepListener;

public class ImLoginControl {
	private static ImLoginControl instance;
	/**
	 * Fixed to a LoginStepListener when the singleton is built, with no setter to replace it, so
	 * that listener's step flags persist for the life of the singleton.
	 */
	private ILoginStepListener listener = new LoginStepListener();
	
	public static ImLoginControl getInstance(){
		if (instance ==null) {
			// Created on the first getInstance call; later calls return the same object, so every
			// caller shares one listener and its state.
			instance = new ImLoginControl();
		}
		return instance;
	}
	
	private ImLoginControl(){}
	/**
	 * sip登陆成功
	 */
	public void imsLoginSuccee(){
		if (listener !=null) {
			listener.imsLoginSuccee();
		}
	}
	
	/**
	 * 获取联系人列表成功
	 */
	public void getUserDataSuccee(){
		if (listener !=null) {
			listener.getUserDataSuccee();
		}
	}
	
	/**
	 * 获取联系人列表失败
	 */
	public void getUserDataFail(){
		if (listener !=null) {
			listener.getUserDataFail();
		}
	}
	
	/**
	 * 重新赋值布尔变量
	 */
	public void reSetValue(){
		// The cast is needed because reSetValue is not part of ILoginStepListener; with any other
		// listener type this method does nothing.
		if (listener !=null && listener instanceof LoginStepListener) {
			LoginStepListener loginStepListener = (LoginStepListener)listener;
			loginStepListener.reSetValue();
		}
	}
}
