/*
 * Holds the state shared by the platform SDK wrapper: the Activity it works on, the config parsed
 * from the asset ljsdk.cfg, and the current order. init reads that asset, passes it through
 * Crypto.decrypt and parses the result into gameData. The other entry points either store their
 * callback in the matching static slot of SDKCallbackListener or do nothing. Subclasses call these
 * methods first and then drive the platform. Because the slots are static, each call replaces the
 * listener set by any earlier call on any instance.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

public class BaseZenranexSDK 
{ 
	/**
	 * 平台资料
	 */
	protected JSONObject gameData = null;
	/**
	 * 本次游戏的订单号
	 */
	protected String order = null;
	/**
	 * 关联游戏Activity的引用
	 */
	protected Activity activity = null;
    public BaseZenranexSDK(Activity act)
    {
    	activity = act;
    }
    /**
     * 外部调用SDK的初始化方法
     * @param callback 回调的监听器对象
     */
    public void init(SDKCallbackListener.OnInitProcessListener callback)
    {
    	Log.d("LJ::BaseZenranexSDK::init", "init");
    	SDKCallbackListener.mOnInitProcessListener = callback;
    	
    	// try-with-resources closes the stream on every path. A missing file, a failed decrypt or
    	// bad JSON is only printed, and gameData stays null.
    	try(InputStream ins = activity.getAssets().open("ljsdk.cfg"))
        {
            if(ins.available() > 0)
            {
                // The buffer is sized from available(), the byte count the stream reports as
                // readable now. An empty asset skips parsing entirely.
                byte[] buffer = new byte[ins.available()];
                ins.read(buffer, 0, ins.available());
                String str = new String(buffer,"utf-8");
                Log.d("LJ::BaseZenranexSDK::init", "ljsdk.cfg content: "+str);
                Crypto crypto = new Crypto();
                str = crypto.decrypt(str);   
                gameData = new JSONObject(str);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 该方法用于内部处理，用户不需要在自己的Activity中调用
     */
    public void resume()
    {
    }
    /**
     * 该方法用于内部处理，用户不需要在自己的Activity中调用
     */
    public void pause()
    {
    }
    /**
     * 该方法用于内部处理，用户不需要在自己的Activity中调用
     */
    public void start()
    {
    	
    }
    /**
     * 该方法用于内部处理，用户不需要在自己的Activity中调用
     */
    public void stop()
    {
    	
    }
    /**
     * 外部调用SDK的登陆方法
     * @param callback 回调的监听器对象
     */
    public void login(SDKCallbackListener.OnLoginProcessListener callback)
    {
    	SDKCallbackListener.mOnLoginProcessListener = callback;
    }
    /**
     * 外部调用SDK的注销方法
     * @param callback 回调的监听器对象
     */
    public void logout(SDKCallbackListener.OnLogoutProcessListener callback)
    {
    	SDKCallbackListener.mOnLogoutProcessListener = callback;
    }
    /**
     * 外部调用SDK的购买方法
     * @param bd 本次订单的购买数据
     * @param callback 回调的监听器对象
     */
    public void buyItem(Bundle bd,SDKCallbackListener.OnBuyProcessListener callback)
    {
    	SDKCallbackListener.mOnBuyProcessListener = callback;
    }
    /**
     * 进入平台中心
     */
    public void enterPlatform()
    {
    	
    }
    /**
     * 进入平台社区
     */
    public void enterBBS()
    {
    	
    }
    /**
     * 外部调用SDK的发送统计方法
     * @param bd 统计数据
     */
    public void sendStatToSdk(Bundle bd)
    {
    }
    /**
     * 外部调用SDK的退出方法
     * @param callback 回调的监听器对象
     */
    public void exit(SDKCallbackListener.OnExitProcessListener callback)
    {
    	SDKCallbackListener.mOnExitProcessListener = callback;
    }
}
