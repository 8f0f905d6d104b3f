/*
 * Static listener slots shared by every SDK instance, one per operation, each with a one-method
 * interface that receives a result Bundle. The SDK stores the caller's listener here and reads the
 * slot again when the platform answers, so only the most recently stored listener is notified.
 */
package com.zenranex.sdk;

import android.os.Bundle;

/**
 * SDK回调接口类
 */
public class SDKCallbackListener 
{
	// 初始化回调接口
	public static OnInitProcessListener mOnInitProcessListener;
	public interface OnInitProcessListener 
	{
		public void finishInitProcess(Bundle bundle);
	}
	// 登陆回调接口
	public static OnLoginProcessListener mOnLoginProcessListener;
	public interface OnLoginProcessListener 
	{
		public void finishLoginProcess(Bundle bundle);
	}
	
	// 注销回调接口
	public static OnLogoutProcessListener mOnLogoutProcessListener;
	public interface OnLogoutProcessListener 
	{
		public void finishLogoutProcess(Bundle bundle);
	}
	
	// 购买回调接口
	public static OnBuyProcessListener mOnBuyProcessListener;
	public interface OnBuyProcessListener 
	{
		public void finishBuyProcess(Bundle bundle);
	}
	
	/**
	 * Filled by exit and called only when the user presses OK in the exit dialog.
	 */
	public static OnExitProcessListener mOnExitProcessListener;
	public interface OnExitProcessListener 
	{
		public void finishExitProcess(Bundle bundle);
	}

}
