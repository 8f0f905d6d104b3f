// Stand-in for the DkPlatform sign-in and billing SDK (not rebuilt here). It signs in only an
// account that a test's own call handed to setAccount, and answers every charge unpaid unless a
// test's own call to setPaid says otherwise.
package com.duoku.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.duoku.platform.entry.DkBaseUserInfo;

public class DkPlatform 
{
	public static final int LOGIN_SUCCESS = 1021;
	public static final int LOGIN_CANCELED = 0;

	private static final DkPlatform instance = new DkPlatform();

	private Activity activity;
	private DkPlatformSettings settings;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;
	private DkBaseUserInfo account;
	private boolean paid;

	public static DkPlatform getInstance() { return instance; }

	/** For tests only: the account the next dkLogin signs in, or null for none. */
	public void setAccount(DkBaseUserInfo account) { this.account = account; }

	/** For tests only: whether dkUniPayForCoin answers paid. */
	public void setPaid(boolean paid) { this.paid = paid; }

	public void init(Activity activity, DkPlatformSettings settings)
	{
		this.activity = activity;
		this.settings = settings;
		Log.i("DkPlatform", "init appid: "+settings.appid);
	}

	public void dkSetScreenOrientation(int orientation)
	{
		activity.setRequestedOrientation(orientation);
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener)
	{
		logoutListener = listener;
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener)
	{
		listener.onLoginProcess(account != null ? LOGIN_SUCCESS : LOGIN_CANCELED);
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Activity activity) { return account; }

	public void dkLogout(Activity activity)
	{
		account = null;
		if(logoutListener != null)
		{
			logoutListener.onUserLogout();
		}
	}

	public void dkUniPayForCoin(Activity activity, int ratio, String coinName, String order, int amount, String appId, DkProCallbackListener.OnExitChargeCenterListener listener)
	{
		Log.i("DkPlatform", "pay ratio: "+ratio+", coin: "+coinName+", order: "+order+", amount: "+amount+", app_id: "+appId);
		listener.doOrderCheck(paid, order);
	}

	public void dkAccountManager(final Activity activity)
	{
		new AlertDialog.Builder(activity)
			.setTitle("Account")
			.setPositiveButton("Log out", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { dkLogout(activity); }
			})
			.show();
	}
}
