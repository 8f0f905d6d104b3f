// Stand-in for Unity's UnityPlayer (Unity is an engine and is not rebuilt here): it holds the
// current activity and logs, under the tag "Unity", each message the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer 
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject+"."+method+"("+message+")");
	}
}
