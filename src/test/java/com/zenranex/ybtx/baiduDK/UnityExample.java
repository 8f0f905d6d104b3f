package com.zenranex.ybtx.baiduDK;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Unity's part of the start: launches MainActivity, then calls on it, by name as Unity's scripts
 * do, each line of the file that -Dcalls names ("Method" or "Method argument"). The plain test run
 * skips this class; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8))
		{
			if (line.trim().isEmpty())
			{
				continue;
			}
			String[] call = line.trim().split(" ", 2);
			System.out.println(">>> " + line.trim());
			Object result = call.length == 1
				? activity.getClass().getMethod(call[0]).invoke(activity)
				: activity.getClass().getMethod(call[0], String.class).invoke(activity, call[1]);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("<<< " + call[0] + " returned: " + result);
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null)
			{
				System.out.println("<<< started " + started.getComponent().getClassName() + " with url " + started.getStringExtra("url"));
			}
		}
	}
}
