/*
 * Binds the base wrapper to the Duoku platform SDK (DkPlatform). init configures the platform from
 * gameData and sets the screen orientation. login, logout, buyItem and exit first store the
 * caller's listener through the base class, then start a platform call whose callback builds a
 * result Bundle and hands it to the stored listener. Listeners are looked up in
 * SDKCallbackListener only when a callback fires, so a second request made before the first
 * answers sends both results to the newer listener. buyItem and exit read gameData, which init
 * fills.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;

import org.json.JSONException;

public class ZenranexSDK extends BaseZenranexSDK 
{
	
	public ZenranexSDK(Activity act)
	{
		super(act);
	}

	@Override
	public void init(final SDKCallbackListener.OnInitProcessListener callback) 
	{
		Log.d("LJ::ZenranexSDK::init", "init");
		// super.init both registers the listener and loads gameData, so it must come before the
		// reads below. If the config did not load, gameData is null, the first getString throws,
		// and the catch reports false.
		super.init(callback);
		try 
		{
			DkPlatformSettings appInfo = new DkPlatformSettings();
			appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			// app_id, app_key and app_secret are required. getString throws on a missing key,
			// which jumps to the catch and reports result false.
			appInfo.setmAppid(gameData.getString("app_id"));
			appInfo.setmAppkey(gameData.getString("app_key"));
			appInfo.setmApp_secret(gameData.getString("app_secret"));

			DkPlatform.getInstance().init(activity, appInfo);
			// Any value other than "landscape" selects portrait. A missing key throws and the init
			// result is false.
			if(gameData.getString("orientation").equals("landscape"))
			{
				DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
			{
				DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			Log.d("LJ::ZenranexSDK::init", "init success");
			
			// Reached only if every step above succeeded. On any failure, the catch below reports
			// result false.
			Bundle bd = new Bundle();
			bd.putBoolean("result",true);
			SDKCallbackListener.mOnInitProcessListener.finishInitProcess(bd);
			
			// Logouts started from the platform's own UI also arrive here. They go to whichever
			// logout listener was stored last, including one set by accountManager, and to none
			// before logout or accountManager is first called.
			DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister(){

				@Override
				public void onUserLogout() 
				{
					Log.d("LJ::ZenranexSDK::init", "logout success");
					if(SDKCallbackListener.mOnLogoutProcessListener != null)
					{
						SDKCallbackListener.mOnLogoutProcessListener.finishLogoutProcess(new Bundle());
					}
				}
            });
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Bundle bd = new Bundle();
			bd.putBoolean("result",false);
			SDKCallbackListener.mOnInitProcessListener.finishInitProcess(bd);
		}
		
	}

	@Override
	public void login(final SDKCallbackListener.OnLoginProcessListener callback) 
	{
		Log.d("LJ::ZenranexSDK::login", "login");
		super.login(callback);
		// The platform callback, not this method, completes the login. The result goes to
		// whichever login listener is stored when that callback fires.
		DkPlatform.getInstance().dkLogin(activity, new DkProCallbackListener.OnLoginProcessListener(){

			@Override
			public void onLoginProcess(int retcode) 
			{
				Bundle bd = new Bundle();
				
				if(retcode == 1021)//登陆成功
				{
					// User info is read from the platform only for code 1021. Nick and auth_code
					// are empty strings on both paths, and any other code yields the failure
					// bundle with every string empty.
					final DkBaseUserInfo userInfo = DkPlatform.getInstance().dkGetMyBaseInfo(activity);
					
					bd.putBoolean("result",true);
					bd.putString("platform_user_id", userInfo.getUid());
					bd.putString("platform_user_name", userInfo.getUserName());
					bd.putString("platform_user_nick", "");
					bd.putString("session", userInfo.getSessionId());
					bd.putString("auth_code", "");
					
					Log.d("LJ::ZenranexSDK::login", "success, platform_user_id: "+userInfo.getUid()+", platform_user_name: "+userInfo.getUserName()+", auth_code: null");
				}
				else
				{
					bd.putBoolean("result",false);
					bd.putString("platform_user_id", "");
					bd.putString("platform_user_name", "");
					bd.putString("platform_user_nick", "");
					bd.putString("session", "");
					bd.putString("auth_code", "");
					
					Log.d("LJ::ZenranexSDK::login", "fail, code: "+retcode);
				}
				SDKCallbackListener.mOnLoginProcessListener.finishLoginProcess(bd);
			}
        });
	}

	@Override
	public void logout(SDKCallbackListener.OnLogoutProcessListener callback) 
	{
		Log.d("LJ::ZenranexSDK::logout", "");
		super.logout(callback);
		// No result is built here. The listener stored above is called by the logout listener that
		// init registers with the platform.
		DkPlatform.getInstance().dkLogout(activity);
	}

	@Override
	public void buyItem(Bundle bd, final SDKCallbackListener.OnBuyProcessListener callback) 
	{
		// The listener is stored before validation so that both the failure report at the end and
		// the platform callback can reach it.
		super.buyItem(bd, callback);
		
		// Each failed check logs, and the buy listener is then told the purchase failed.
		if(bd == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "bd is null");
		}
		else if(bd.getString("order") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "order is null");
		}
		else if(bd.getFloat("item_price") <= 0)
		{
			// Bundle.getFloat and getInt return 0 for a missing key, so an absent price or count
			// fails these checks just like a zero or negative one.
			Log.d("LJ::ZenranexSDK::buyItem", "item_price <= 0");
		}
		else if(bd.getFloat("item_orginal_price") <= 0)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "item_orginal_price <= 0");
		}
		else if(bd.getString("item_id") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "item_id is null");
		}
		else if(bd.getInt("item_count") <= 0)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "item_count <= 0");
		}
		else if(bd.getString("item_name") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "item_name is null");
		}
		else if(bd.getString("access_token") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "access_token is null");
		}
		else if(bd.getString("platform_user_id") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "platform_user_id is null");
		}
		else if(bd.getString("platform_user_name") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "platform_user_name is null");
		}
		else if(bd.getString("user_name") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "user_name is null");
		}
		else if(bd.getString("user_id") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "user_id is null");
		}
		else if(bd.getString("server_id") == null)
		{
			Log.d("LJ::ZenranexSDK::buyItem", "server_id is null");
		}
		else
		{
			Log.d("LJ::ZenranexSDK::buyItem", "order: "+bd.getString("order")+", item_price: "+bd.getFloat("item_price")+", item_orginal_price: "+bd.getFloat("item_orginal_price")+", item_id: "+bd.getString("item_id")+", item_count: "+bd.getInt("item_count")+", item_name: "+bd.getString("item_name")+", platform_user_id: "+bd.getString("platform_user_id")+", platform_user_name: "+bd.getString("platform_user_name")+", user_name: "+bd.getString("user_name")+", user_id: "+bd.getString("user_id")+", server_id: "+bd.getString("server_id"));
		
			// The order is kept in the inherited field so the payment callback can report it. A
			// second buyItem before the first callback replaces it, and the first result then
			// carries the newer order.
			order = bd.getString("order");
			
			// Defaults for when the config lacks keys. Each key is read on its own, so a missing
			// exchange_ratio or gamebi_name leaves only itself at its default.
			int exchange_ratio = 100;
			String gamebi_name = "";
			String appid = "";
			
			try
			{
				exchange_ratio = gameData.optInt("exchange_ratio", exchange_ratio);
				gamebi_name = gameData.optString("gamebi_name", gamebi_name);
				// app_id is read last, with getString. If it is missing, the ratio and name
				// already read keep their values and appid stays empty.
				appid = gameData.getString("app_id");
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			// The price is cast to int, which drops the fraction: an item_price of 6.99 is passed
			// as 6. Only order, price and appid from the bundle reach the platform; the other
			// validated fields are only logged.
			DkPlatform.getInstance().dkUniPayForCoin(activity, exchange_ratio, gamebi_name, order, (int)bd.getFloat("item_price"), appid, new DkProCallbackListener.OnExitChargeCenterListener(){

				@Override
				public void doOrderCheck(boolean needcheck, String orderid) 
				{
					Bundle bd = new Bundle();
					bd.putString("order", order);
					// needcheck alone decides the result. The orderid passed in is not used; the
					// reported order is the field set above.
					if(needcheck)
					{
						bd.putBoolean("result",true);
						Log.d("LJ::ZenranexSDK::buyItem", "success, order:"+order);
					}
					else
					{
						bd.putBoolean("result",false);
						Log.d("LJ::ZenranexSDK::buyItem", "fail, order:"+order);
					}
					SDKCallbackListener.mOnBuyProcessListener.finishBuyProcess(bd);
				}
            });
			// The return skips the failure report below, so on the valid path the result comes
			// only from the platform callback.
			return;
		}
		Bundle result = new Bundle();
		result.putBoolean("result",false);
		// A null bd gives a null order in the failure result. Otherwise the caller's order string,
		// which may itself be null, is echoed back.
		result.putString("order", bd == null ? null : bd.getString("order"));
		SDKCallbackListener.mOnBuyProcessListener.finishBuyProcess(result);
	}
	
	@Override
	public void exit(SDKCallbackListener.OnExitProcessListener callback)
	{
		Log.d("LJ::ZenranexSDK::exit", "");
		super.exit(callback);
		
		// If an alert key is missing, only it stays empty.
		String title = "";
		String content = "";
		String ok = "";
		String cancel = "";
		
		try
		{
			title = gameData.optString("alert_title", title);
			content = gameData.optString("alert_content", content);
			ok = gameData.optString("alert_ok", ok);
			cancel = gameData.getString("alert_cancel");
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// The dialog is built on activity, so it needs a non-null activity and must be shown from
		// the UI thread. BaseActivity reaches this method through its Handler.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title); 
		builder.setMessage(content); 
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// OK clears the activity reference and then notifies the exit listener. Cancel
				// only gets the default dismiss. Since the dialog cannot be cancelled, these two
				// buttons are the only way to close it.
				activity = null;
				SDKCallbackListener.mOnExitProcessListener.finishExitProcess(new Bundle());
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		   
			}
		});
		Dialog notice = builder.create();
		// Back key and outside taps are disabled, so the user must choose one of the two buttons.
		notice.setCancelable(false);
		notice.setCanceledOnTouchOutside(false);
		notice.show();

	}
	public void accountManager(SDKCallbackListener.OnLogoutProcessListener callback)
	{
		// Reuses the logout slot, so logouts made from the account screen reach this listener
		// through the logout listener registered in init.
		SDKCallbackListener.mOnLogoutProcessListener = callback;
		DkPlatform.getInstance().dkAccountManager(activity);
	}
}
