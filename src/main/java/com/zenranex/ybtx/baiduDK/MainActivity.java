/*
 * Opens the SDK account manager on the UI thread and tells Unity through a message when its logout
 * process finishes.
 */
package com.zenranex.ybtx.baiduDK;

import android.os.Bundle;
import android.util.Log;

import com.zenranex.sdk.SDKCallbackListener;
import com.zenranex.u3d.BaseActivity;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void ShowAccountManager() {
		// Posted to the UI thread, whatever thread calls this method.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {  
		    public void run() {  
		    	sdk.accountManager(new SDKCallbackListener.OnLogoutProcessListener()
				{
					@Override
					public void finishLogoutProcess(Bundle bd) 
					{
						Log.d("LJ::BaseActivity::finishLogoutProcess", "logout");
						// Empty payload; Unity's AndroidMessage object gets only the LogoutResult
						// call.
						UnityPlayer.UnitySendMessage("AndroidMessage", "LogoutResult", "");
					}
				});
		    	
		    }     
		});                    
		
        
	}
}
