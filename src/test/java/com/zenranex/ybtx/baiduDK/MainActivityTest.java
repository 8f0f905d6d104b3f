package com.zenranex.ybtx.baiduDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.zenranex.sdk.BaseZenranexSDK;
import com.zenranex.sdk.Crypto;
import com.zenranex.sdk.SDKCallbackListener;
import com.zenranex.u3d.BaseActivity;
import com.zenranex.u3d.WebViewActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * A complete, valid purchase; tests that expect a rejection change one field of it.
	 */
	private static final String PURCHASE = "{\"order\":\"A100\",\"item_price\":6.99,\"item_orginal_price\":6.99,"
		+ "\"item_id\":\"gem6\",\"item_count\":1,\"item_name\":\"Gems\",\"access_token\":\"t\",\"platform_user_id\":\"u1\","
		+ "\"platform_user_name\":\"Ann\",\"platform_user_nick\":\"\",\"user_name\":\"Ann\",\"user_id\":\"9\",\"server_id\":\"s1\"}";

	private MainActivity activity;

	@Before
	public void launch()
	{
		// Without these resets, an account or paid flag set by an earlier test would leak into
		// this one.
		DkPlatform.getInstance().setAccount(null);
		DkPlatform.getInstance().setPaid(false);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** MainActivity in a build that lacks platform.cfg and ljsdk.cfg. */
	public static class WithoutConfigFiles extends MainActivity
	{
		@Override
		public AssetManager getAssets()
		{
			// The system AssetManager holds only framework assets, so opening platform.cfg or
			// ljsdk.cfg fails as it would in a build without them.
			return AssetManager.getSystem();
		}
	}

	/** The adapter's decrypted ljsdk.cfg, to take keys out of. */
	private JSONObject gameData() throws Exception
	{
		// The fields are private and declared on different classes, so each is looked up on its
		// own declaring class.
		Field sdk = BaseActivity.class.getDeclaredField("sdk");
		Field gameData = BaseZenranexSDK.class.getDeclaredField("gameData");
		sdk.setAccessible(true);
		gameData.setAccessible(true);
		// Returns the live object, so removing a key changes what the adapter reads on its next
		// call.
		return (JSONObject) gameData.get(sdk.get(activity));
	}

	private static void idle()
	{
		// Runs every task already due on the main looper without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What UnitySendMessage sent to AndroidMessage's method, in order. */
	private static List<String> sent(String method)
	{
		String prefix = "AndroidMessage." + method + "(";
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			if (item.msg.startsWith(prefix))
			{
				// Strips the prefix and the closing parenthesis, so
				// "AndroidMessage.LoginResult({...})" yields "{...}" and
				// "AndroidMessage.LogoutResult()" yields "".
				messages.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
			}
		}
		return messages;
	}

	private static boolean logged(String tag, String msg)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			// Needs an exact match of the whole message, not a prefix.
			if (item.msg.equals(msg))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void startShowsTheSplashForSplashTime()
	{
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		// The id is resolved by name at run time.
		int id = activity.getResources().getIdentifier("imageview", "id", activity.getPackageName());
		assertNotNull(((ImageView) splash.findViewById(id)).getDrawable());

		// The splash time of 2000 ms is checked in platform.cfg: the splash is still up after 1000
		// ms and gone after 2000 ms in total.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(splash.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(splash.isShowing());
	}

	@Test
	public void initDecryptsLjsdkCfgAndSetsUpThePlatform() throws Exception
	{
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(logged("LJ::BaseActivity::finishInitProcess", "init true"));

		InputStream in = activity.getAssets().open("ljsdk.cfg");
		// The "\A" delimiter makes the Scanner return the whole stream as one token.
		String text = new Scanner(in, "utf-8").useDelimiter("\\A").next();
		// The asset is stored encrypted, not as plain JSON, so it must be decrypted before it can
		// be parsed.
		assertFalse(text.trim().startsWith("{"));
		JSONObject data = new JSONObject(new Crypto().decrypt(text));
		for (String key : new String[] {"app_id", "app_key", "app_secret", "orientation", "exchange_ratio",
			"gamebi_name", "alert_title", "alert_content", "alert_ok", "alert_cancel"})
		{
			assertTrue(key, data.has(key));
		}
	}

	@Test
	public void startWithoutConfigFilesStillCreatesTheAdapterAndReportsInitFailed()
	{
		WithoutConfigFiles bare = Robolectric.buildActivity(WithoutConfigFiles.class).setup().get();
		assertTrue(logged("LJ::BaseActivity::finishInitProcess", "init false"));
		assertEquals("", bare.getPlatformConfig());
		// Even without configuration the adapter exists, so Login still answers exactly one
		// LoginResult.
		bare.Login();
		idle();
		assertEquals(1, sent("LoginResult").size());
	}

	@Test(expected = Exception.class)
	public void cryptoRejectsTextNotInTheFormat() throws Exception
	{
		// Plain JSON fails either in the Base64 decoding or in the cipher; the test accepts any
		// Exception.
		new Crypto().decrypt("{\"app_id\":\"1\"}");
	}

	@Test
	public void platformConfigIsPlatformCfg() throws Exception
	{
		JSONObject config = new JSONObject(activity.getPlatformConfig());
		assertEquals("splash.png", config.getString("splash_name"));
		assertEquals(2000, config.getInt("splash_time"));
	}

	@Test
	public void loginReportsTheAccountOrAnEmptyFailure() throws Exception
	{
		// With no account set, the stub answers LOGIN_CANCELED, so the result is 0 and every field
		// is empty.
		activity.Login();
		idle();
		JSONObject failed = new JSONObject(sent("LoginResult").get(0));
		assertEquals(0, failed.getInt("result"));
		for (String key : new String[] {"platform_user_id", "platform_user_name", "platform_user_nick", "session", "auth_code"})
		{
			assertEquals(key, "", failed.getString(key));
		}

		// With an account set, the stub answers LOGIN_SUCCESS. The nick and auth code stay empty
		// because DkBaseUserInfo carries only an id, a name and a session.
		DkPlatform.getInstance().setAccount(new DkBaseUserInfo("u1", "Ann", "sess-1"));
		activity.Login();
		idle();
		JSONObject ok = new JSONObject(sent("LoginResult").get(1));
		assertEquals(1, ok.getInt("result"));
		assertEquals(-1, ok.getInt("error"));
		assertEquals("u1", ok.getString("platform_user_id"));
		assertEquals("Ann", ok.getString("platform_user_name"));
		assertEquals("sess-1", ok.getString("session"));
		assertEquals("", ok.getString("platform_user_nick"));
		assertEquals("", ok.getString("auth_code"));
	}

	@Test
	public void logoutSendsLogoutResult()
	{
		// A logout from the platform's own screens before the game ever asked for one.
		SDKCallbackListener.mOnLogoutProcessListener = null;
		// A logout started on the platform's side must send nothing while this listener is
		// cleared.
		DkPlatform.getInstance().dkLogout(activity);
		assertTrue(sent("LogoutResult").isEmpty());

		activity.Logout();
		idle();
		assertEquals(1, sent("LogoutResult").size());
		// LogoutResult carries an empty payload.
		assertEquals("", sent("LogoutResult").get(0));
	}

	@Test
	public void payChargesThePlatformAndReportsTheOrder() throws Exception
	{
		activity.PayForCoinAsyn(PURCHASE);
		idle();
		// The stub logs what it was charged: a price of 6.99 reaches it as an amount of 6, with a
		// ratio of 10.
		assertTrue(logged("DkPlatform", "pay ratio: 10, coin: Gold, order: A100, amount: 6, app_id: 1001"));
		// The stub answers unpaid, so the result is 0, yet the game's order id is still echoed
		// back.
		JSONObject unpaid = new JSONObject(sent("PayResult").get(0));
		assertEquals(0, unpaid.getInt("result"));
		assertEquals("A100", unpaid.getString("order"));

		DkPlatform.getInstance().setPaid(true);
		activity.PayForCoinAsyn(PURCHASE);
		idle();
		// The second call appends the second message, and it reports paid.
		assertEquals(1, new JSONObject(sent("PayResult").get(1)).getInt("result"));

		// With no exchange_ratio configured, the adapter falls back to a ratio of 100.
		gameData().remove("exchange_ratio");
		activity.PayForCoinAsyn(PURCHASE);
		idle();
		assertTrue(logged("DkPlatform", "pay ratio: 100, coin: Gold, order: A100, amount: 6, app_id: 1001"));
	}

	@Test
	public void payRejectsAPurchaseThatFailsACheck() throws Exception
	{
		JSONObject lacking = new JSONObject(PURCHASE);
		lacking.remove("server_id");
		activity.PayForCoinAsyn(lacking.toString());
		// Two purchases that each fail one check: one lacks server_id and one has item_count 0.
		activity.PayForCoinAsyn(new JSONObject(PURCHASE).put("item_count", 0).toString());
		idle();
		assertTrue(logged("LJ::ZenranexSDK::buyItem", "server_id is null"));
		assertTrue(logged("LJ::ZenranexSDK::buyItem", "item_count <= 0"));
		// Each rejection logs its reason and still sends exactly one PayResult, with result 0 and
		// the order echoed.
		assertEquals(2, sent("PayResult").size());
		for (String result : sent("PayResult"))
		{
			assertEquals(0, new JSONObject(result).getInt("result"));
			assertEquals("A100", new JSONObject(result).getString("order"));
		}
	}

	@Test
	public void exitDialogOkSendsExitGameResultAndCancelSendsNothing() throws Exception
	{
		activity.ExitGame();
		idle();
		AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(cancelled).getTitle().toString());
		assertEquals("Quit the game?", shadowOf(cancelled).getMessage().toString());
		// Cancel only closes the dialog; no ExitGameResult is sent.
		cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(cancelled.isShowing());
		assertTrue(sent("ExitGameResult").isEmpty());

		// Without alert_title the dialog still opens, with an OK button; pressing it sends one
		// ExitGameResult.
		gameData().remove("alert_title");
		activity.ExitGame();
		idle();
		assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, sent("ExitGameResult").size());
	}

	@Test
	public void accountManagerLogoutSendsLogoutResult()
	{
		activity.ShowAccountManager();
		idle();
		AlertDialog screen = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(screen.isShowing());
		// The stub's positive button calls dkLogout, which fires the registered logout listener
		// and so sends one LogoutResult.
		screen.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, sent("LogoutResult").size());
	}

	@Test
	public void showWebViewOpensTheUrl()
	{
		// Both a web address and a file address inside the app's assets must reach the page
		// unchanged.
		for (String url : new String[] {"https://example.com/news", "file:///android_asset/help.html"})
		{
			activity.ShowWebView(url);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
			// Starting WebViewActivity from the captured intent gives it the "url" extra, as a
			// real launch would.
			WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
			ViewGroup content = page.findViewById(android.R.id.content);
			// The WebView is the only child of the content view.
			assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		}
	}
}
