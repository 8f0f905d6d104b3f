// Stand-in for the DkPlatform SDK's listener interfaces (the sign-in and billing SDK is not
// rebuilt here), with the names ZenranexSDK uses.
package com.duoku.platform;

public class DkProCallbackListener 
{
	public interface OnUserLogoutLister { void onUserLogout(); }

	public interface OnLoginProcessListener { void onLoginProcess(int retcode); }

	public interface OnExitChargeCenterListener { void doOrderCheck(boolean needcheck, String orderid); }
}
