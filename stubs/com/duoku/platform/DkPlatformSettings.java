// Stand-in for the DkPlatform SDK's settings (the sign-in and billing SDK is not rebuilt here):
// it only keeps what ZenranexSDK.init sets.
package com.duoku.platform;

import android.content.pm.ActivityInfo;

public class DkPlatformSettings 
{
	public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	public static final int SCREEN_ORIENTATION_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	public enum GameCategory { ONLINE_Game }

	GameCategory gameCategory;
	String appid;
	String appkey;
	String appSecret;

	public void setGameCategory(GameCategory category) { gameCategory = category; }

	public void setmAppid(String id) { appid = id; }

	public void setmAppkey(String key) { appkey = key; }

	public void setmApp_secret(String secret) { appSecret = secret; }
}
