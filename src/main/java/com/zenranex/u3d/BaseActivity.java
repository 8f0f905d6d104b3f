/*
 * Unity host activity that bridges calls from game scripts to the platform SDK. Most entry methods
 * pack their arguments into a Message and post it to handler, which runs on the main thread where
 * the activity was created and calls the matching ZenranexSDK method. Each SDK result Bundle is
 * turned into a JSON string and sent to the Unity object AndroidMessage through UnitySendMessage,
 * with one method name per action. onCreate loads platform.cfg, may show a splash, and then
 * creates and initializes sdk, which the lifecycle hooks and handler cases rely on afterward.
 */
package com.zenranex.u3d;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.zenranex.sdk.ZenranexSDK;
import com.zenranex.sdk.SDKCallbackListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends UnityPlayerNativeActivity 
{	
	/**
	 * 平台资料
	 */
	private JSONObject config = null; 
	
	/**
	 * SDK实例
	 */
	protected ZenranexSDK sdk = null;
	
	/**
	 * Handler
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Each case wraps one SDK call with a listener that forwards the outcome to Unity.
			// Codes not listed here are ignored.
			switch(msg.what)
			{
				case Msg.MSG_LOGIN:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","login to platform");
					sdk.login(new SDKCallbackListener.OnLoginProcessListener(){
						@Override
						public void finishLoginProcess(Bundle bd) 
						{
							String msg = "";
							try 
							{
								JSONObject obj = new JSONObject();
								// result becomes 1 or 0 and error is always -1. The remaining
								// fields are copied as given, so a failed login sends empty
								// strings.
								if(bd.getBoolean("result"))
								{
									obj.put("result", 1);
								}
								else 
								{
									obj.put("result", 0);
								}
								obj.put("error", -1);
								obj.put("platform_user_id", bd.getString("platform_user_id"));
								obj.put("platform_user_name", bd.getString("platform_user_name"));
								obj.put("platform_user_nick", bd.getString("platform_user_nick"));
								obj.put("session", bd.getString("session"));
								obj.put("auth_code", bd.getString("auth_code"));
								msg = obj.toString();
							} 
							catch (JSONException e) 
							{
								e.printStackTrace();
							}
							Log.d("LJ::BaseActivity::finishLoginProcess","msg to unity: "+msg);
							// If building the JSON failed, an empty string is sent instead.
							UnityPlayer.UnitySendMessage("AndroidMessage", "LoginResult", msg);
						}
					});
				}
				break;
				case Msg.MSG_LOGOUT:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","logout to platform");
					sdk.logout(new SDKCallbackListener.OnLogoutProcessListener(){
						@Override
						public void finishLogoutProcess(Bundle bd) 
						{
							Log.d("LJ::BaseActivity::finishLogoutProcess","logout");
							// LogoutResult carries no data. It also fires for logouts started in
							// the platform UI, because this listener stays stored until it is
							// replaced.
							UnityPlayer.UnitySendMessage("AndroidMessage", "LogoutResult", "");
						}
					});
				}
				break;
				case Msg.MSG_ENTER_PLATFORM:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","enter platform center");
					sdk.enterPlatform();
				}
				break;
				case Msg.MSG_ENTER_BBS:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","enter platform bbs");
					sdk.enterBBS();
				}
				break;
				case Msg.MSG_BUY:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","buy item");
					// msg.getData() holds the bundle built by PayForCoinAsyn. The msg inside the
					// callback is a separate local string.
					sdk.buyItem(msg.getData(), new SDKCallbackListener.OnBuyProcessListener()
					{
						@Override
						public void finishBuyProcess(Bundle bd) 
						{
							Log.d("LJ::BaseActivity::finishBuyProcess","buy");
							String msg = "";
							try 
							{
								JSONObject obj = new JSONObject();
								if(bd.getBoolean("result"))
								{
									obj.put("result", 1);
								}
								else
								{
									obj.put("result", 0);
								}
								
								obj.put("order", bd.getString("order"));
								
								msg = obj.toString();
							} 
							catch (JSONException e) 
							{
								e.printStackTrace();
							}
							Log.d("LJ::BaseActivity::finishBuyProcess","msg to unity: "+msg);
							// The PayResult JSON holds result 1 or 0 and the order echoed back by
							// the SDK.
							UnityPlayer.UnitySendMessage("AndroidMessage", "PayResult", msg);
						}
					});
				}
				break;
				case Msg.MSG_QUIT:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","quit");
					sdk.exit(new SDKCallbackListener.OnExitProcessListener(){
						@Override
						public void finishExitProcess(Bundle bd) 
						{
							Log.d("LJ::BaseActivity::finishExitProcess","exit");
							// ExitGameResult is sent only after the user confirms the exit dialog.
							// The activity is not finished here.
							UnityPlayer.UnitySendMessage("AndroidMessage", "ExitGameResult", "");
						}
					});
				}
				break;
				case Msg.MSG_STAT:
				{
					Log.d("LJ::BaseActivity::Handler::handleMessage","send stat to platform");
					sdk.sendStatToSdk(msg.getData());
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.d("LJ::BaseActivity::onCreate","create");
		// platform.cfg is parsed as plain JSON, unlike the decrypted ljsdk.cfg. If it is absent or
		// empty, config stays null.
		try(InputStream ins = getAssets().open("platform.cfg"))
        {
            if(ins.available() > 0)
            {
                byte[] buffer = new byte[ins.available()];
                ins.read(buffer, 0, ins.available());
                String str = new String(buffer,"utf-8");
                config = new JSONObject(str);
                Log.d("LJ::BaseActivity::onCreate","platform.cfg content: "+str);
                // An empty splash_name skips the splash. A missing splash_name or splash_time key
                // throws and skips the splash.
                if(!config.getString("splash_name").equals("") )
                {
                	Log.d("LJ::BaseActivity::onCreate","start logo activity, splash_name: "+config.getString("splash_name")+", logo_time: "+config.getInt("splash_time"));
                  	showSplash(config.getString("splash_name"),config.getInt("splash_time"));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

		// Created whether or not platform.cfg loaded. The SDK is bound to UnityPlayer.currentActivity,
		// not this instance.
		sdk  = new ZenranexSDK(UnityPlayer.currentActivity);
		// The init result is only logged. A failed init does not stop the activity or block later
		// calls.
		sdk.init(new SDKCallbackListener.OnInitProcessListener(){
			@Override
			public void finishInitProcess(Bundle bd) 
			{
				Log.d("LJ::BaseActivity::finishInitProcess","init "+bd.getBoolean("result"));
			}
		});
	}
	/**
	 * Lifecycle forwarding. ZenranexSDK does not override these hooks, so only the log lines have
	 * an effect.
	 */
	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.d("LJ::BaseActivity::onStart","start");
		sdk.start();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d("LJ::BaseActivity::onResume","resume");
		sdk.resume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.d("LJ::BaseActivity::onPause","pause");
		sdk.pause();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		Log.d("LJ::BaseActivity::onStop","stop");
		sdk.stop();
	}
	/**
	 * 外部调用的登陆方法
	 */
	public void Login()
	{
		Log.d("LJ::BaseActivity::Login","login");
		// Posting instead of calling the SDK directly runs the work on the handler's thread,
		// whatever thread calls this method.
		handler.sendEmptyMessage(Msg.MSG_LOGIN);
	}
	/**
	 * 外部调用的购买方法
	 * @param info 购买数据,JSON字符串格式
	 */
	public void PayForCoinAsyn(String info)
	{
		Log.d("LJ::BaseActivity::PayForCoinAsyn","buy item");
		Bundle bd = new Bundle();
		
		try 
		{
			// The getters throw on a missing key, which stops filling the bundle, and the partial
			// bundle is still sent. For example, without item_count the bundle holds order through
			// item_id, buyItem's getInt yields 0, and the purchase is reported as failed.
			JSONObject obj = new JSONObject(info);
			
			bd.putString("order", ""+obj.getString("order"));
			bd.putFloat("item_price", (float)obj.getDouble("item_price"));
			bd.putFloat("item_orginal_price", (float)obj.getDouble("item_orginal_price"));
			bd.putString("item_id", ""+obj.getString("item_id"));
			bd.putInt("item_count",obj.getInt("item_count"));
			bd.putString("item_name",""+obj.getString("item_name"));
			bd.putString("access_token", ""+obj.getString("access_token"));
			bd.putString("platform_user_id",""+obj.getString("platform_user_id"));
			bd.putString("platform_user_name", ""+obj.getString("platform_user_name"));
			bd.putString("platform_user_nick",""+obj.getString("platform_user_nick"));
			bd.putString("user_name", ""+obj.getString("user_name"));
			bd.putString("user_id", ""+obj.getString("user_id"));
			bd.putString("server_id", ""+obj.getString("server_id"));
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		Message msg = new Message();
		msg.what = Msg.MSG_BUY;
		msg.setData(bd);
		
		handler.sendMessage(msg);
	}
	/**
	 * 外部调用的获取平台资料方法
	 * @return 返回平台资料
	 */
	public String getPlatformConfig()
	{
		String msg = "";
		try
		{
			// A null config throws here and is caught, so the method returns an empty string
			// instead of failing.
			msg = config.toString();	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * 外部调用的退出游戏方法
	 */
	public void ExitGame()
	{
		Log.d("LJ::BaseActivity::ExitGame","ExitGame");
		
		handler.sendEmptyMessage(Msg.MSG_QUIT);
	}

	/**
	 * 外部调用的注销方法
	 */
	public void Logout()
	{
		Log.d("LJ::BaseActivity::Logout","Logout");
		handler.sendEmptyMessage(Msg.MSG_LOGOUT);
	}
	/**
	 * 外部调用的进入平台中方法
	 */
	public void EnterPlatform()
	{
		Log.d("LJ::BaseActivity::EnterPlatform","EnterPlatform");
		handler.sendEmptyMessage(Msg.MSG_ENTER_PLATFORM);
	}
	/**
	 * 外部调用的进入平台社区方法
	 */
	public void EnterBBS()
	{
		Log.d("LJ::BaseActivity::EnterPlatform","EnterPlatform");
		handler.sendEmptyMessage(Msg.MSG_ENTER_BBS);
	}
	/**
	 * 外部调用的网页显示方法
	 * @param url 显示的网址
	 */
	public void ShowWebView(String url)
	{
		// Starts the web view directly rather than through handler, passing the address under the
		// extra key url.
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	private void showSplash(String name,int time)
	{
	    try 
        {
        	Resources resources = getResources();
        	// Resources are looked up by name at run time. A missing layout, image view or asset
        	// throws before show(), so the catch skips the splash.
        	int layoutResId = resources.getIdentifier("lj_splash_layout", "layout",getPackageName());
        	int styleResId = resources.getIdentifier("lj_dialog_sytle", "style",getPackageName());
            int imageViewResId = resources.getIdentifier("imageview", "id",getPackageName());
            final Dialog dialog = new Dialog(this, styleResId);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layoutResId);
            ImageView imageView = dialog.findViewById(imageViewResId);
            
            // name is the asset path taken from splash_name in platform.cfg.
            InputStream istr = getAssets().open(name);  
            Drawable drawable = Drawable.createFromStream(istr, null);
            istr.close();
	           
            imageView.setImageDrawable(drawable);
	            
            dialog.show();
            
            // time is in milliseconds, as postDelayed takes it: a splash_time of 2000 closes the
            // dialog after two seconds. Until then, neither back nor an outside touch can close
            // it.
            handler.postDelayed(new Runnable() 
            {  
                @Override  
	            public void run() 
	            {  
	            	dialog.dismiss();  
	            }   
            }, time);
         } 
         catch(Exception e) 
         {
        	 e.printStackTrace();
         }
      }
}
