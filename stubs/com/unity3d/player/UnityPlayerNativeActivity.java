// Stand-in for Unity's UnityPlayerNativeActivity (Unity is an engine and is not rebuilt here): a
// plain Activity that, like Unity's, makes itself UnityPlayer.currentActivity when created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
