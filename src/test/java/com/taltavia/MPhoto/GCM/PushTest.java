/*
 * Exercises push handling: the receive broadcast reaching GcmIntentService, and the service
 * turning push_type into a notification or an activity start. push runs the service directly on an
 * intent with the given extras and returns the notification posted under NOTIFICATION_ID, or null.
 * setUp places another app's task on top of the task list, and one test empties the list to show a
 * push is still posted. Type "1" opens AlbumListActivity with news_id, "0" opens app_url with an
 * icon or banner picture, "3" starts AdActivity, and an unknown or missing type posts nothing.
 */
package com.taltavia.MPhoto.GCM;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ios9.wallpaper.R;
import com.taltavia.MPhoto.AdActivity;
import com.taltavia.MPhoto.AlbumListActivity;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * A file URI of a bundled wallpaper, used as a picture the service can load without a network.
	 */
	static final String PICTURE = new File("src/main/assets/ios_9/1.jpg").toURI().toString();

	Application context;
	NotificationManager notifications;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A device always has a task on top: here another app's.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(top));
	}

	Notification push(Bundle extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras);
		// handleIntent runs the service's work on this thread, so any notification is already
		// posted when push returns.
		Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
		// Null when the push posted no notification.
		return shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
	}

	Bundle extras(String pushType) {
		Bundle extras = new Bundle();
		extras.putString("title", "Title");
		extras.putString("message", "Message");
		// A null pushType leaves push_type out of the extras entirely.
		if (pushType != null) {
			extras.putString("push_type", pushType);
		}
		return extras;
	}

	@Test
	public void receiveBroadcastStartsServiceWithItsExtras() {
		// Sent as a broadcast through the application, so delivery goes through the registered
		// receiver, which must start the service with these same extras.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
				.putExtra("push_type", "1").putExtra("news_id", "42");
		context.sendBroadcast(intent);
		shadowOf(context.getMainLooper()).idle();
		// Robolectric records started services rather than running them, so the test reads back
		// the intent.
		Intent service = shadowOf(context).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		assertEquals("42", service.getStringExtra("news_id"));
		assertEquals("1", service.getStringExtra("push_type"));
	}

	@Test
	public void newsPushOpensAlbumsWithNewsId() {
		Bundle extras = extras("1");
		extras.putString("news_id", "42");
		Notification notification = push(extras);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AlbumListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("42", open.getStringExtra("news_id"));
		// The push extra is the string "true", not a boolean.
		assertEquals("true", open.getStringExtra("push"));
	}

	@Test
	public void pushIsPostedWhenNoTaskIsRunning() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		assertNotNull(push(extras("1")));
	}

	ImageView picture(Notification notification, int id) {
		// Inflates the notification's remote views into a throwaway parent so the test can see
		// which image view received a picture.
		View view = notification.contentView.apply(context, new FrameLayout(context));
		return (ImageView) view.findViewById(id);
	}

	@Test
	public void linkPushOpensUrlWithBannerElseIconPicture() {
		Bundle extras = extras("0");
		// The content intent must be ACTION_VIEW on exactly this link.
		extras.putString("app_url", "market://details?id=some.app");
		extras.putString("app_icon", PICTURE);
		Notification icon = push(extras);
		Intent open = shadowOf(icon.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=some.app", open.getDataString());
		assertNotNull(picture(icon, R.id.img_icon).getDrawable());
		assertNull(picture(icon, R.id.img_banner).getDrawable());

		// Reuses the same extras with the banner added and the icon removed, so only the banner
		// view gets the picture.
		extras.putString("app_banner", PICTURE);
		extras.remove("app_icon");
		Notification banner = push(extras);
		assertNotNull(picture(banner, R.id.img_banner).getDrawable());
		assertNull(picture(banner, R.id.img_icon).getDrawable());
	}

	@Test
	public void adFullPushStartsAdActivity() {
		push(extras("3"));
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void otherOrEmptyPushPostsNothing() {
		// A missing type, the unknown type "7" and an empty bundle each post no notification and
		// start no activity.
		push(extras(null));
		push(extras("7"));
		push(new Bundle());
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(context).getNextStartedActivity());
	}
}
