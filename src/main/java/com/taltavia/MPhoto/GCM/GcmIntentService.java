/*
 * Handles Google Cloud Messaging intents on the IntentService worker thread and turns data
 * messages into notifications or an ad screen. onHandleIntent reads the message type and the
 * push_type extra. It routes news pushes to pushNews, link pushes to sendNotificationLink and
 * full-screen ad pushes straight to AdActivity. Send-error and deleted-message types are only
 * logged. Both notification builders first try to download an image named in the payload and fall
 * back to a plain big-text notification when no bitmap comes back. After routing, whatever the
 * type, the wake lock taken by GcmBroadcastReceiver is released.
 */
package com.taltavia.MPhoto.GCM;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.taltavia.MPhoto.AdActivity;
import com.taltavia.MPhoto.AlbumListActivity;
import com.taltavia.Utils.PushConfig;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ios9.wallpaper.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GcmIntentService extends IntentService {
	/**
	 * Every notification path posts under this one id, so a new push replaces whichever
	 * notification from this service is still showing instead of stacking beside it.
	 */
	public static final int NOTIFICATION_ID = 1;
	String TAG = "GCM";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		String appname = this.getResources().getString(R.string.app_name);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				Log.d("GCM", "Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				Log.d("GCM", "Deleted messages on server: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Log.d("GCM", "Receiver Message: " + extras.toString());
				// Payload extras are read as strings: "message" and "title" go to every
				// notification, and push_type selects the branch. A push_type that matches none of
				// the three cases, or is missing, shows nothing.
				String message = extras.getString("message");
				String title = extras.getString("title");
				String pushtype = extras.getString("push_type");
				if("1".equals(pushtype)){
					String newsID = extras.getString("news_id");
					String news_icon = extras.getString("news_icon");
					pushNews(title,message,newsID,news_icon);
				}else if("0".equals(pushtype)){
					String app_url = extras.getString("app_url");
					String app_icon = extras.getString("app_icon");
					// The banner branch is chosen when the text "app_banner" appears anywhere in
					// the bundle's string form, whether in a key or in a value; otherwise the
					// app_icon URL is used as the image.
					if(extras.toString().contains("app_banner")){
						String app_banner = extras.getString("app_banner");
						// Both calls pass isThisGame false, so the small icon becomes
						// ic_game_center; the last argument picks the banner slot instead of the
						// icon slot.
						sendNotificationLink(message,app_url,title,app_banner,false,true);
					}else{
						sendNotificationLink(message,app_url,title,app_icon,false,false);
					}
				}else if(PushConfig.PUSH_TYPE_AD_FULL.equals(pushtype)){
					Intent adIntent = new Intent(this, AdActivity.class);
					// Starting an activity from a Service context, which is not an Activity,
					// requires FLAG_ACTIVITY_NEW_TASK.
					adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(adIntent);
				}
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	// This is just one simple example of what you might choose to do with
	// a GCM message.
	private void sendNotification(String msg, String title) {
		// Posts only while none of this app's activities is on top; when the app is in front the
		// message is dropped.
		boolean isRunning = isForeground(getBaseContext().getPackageName());
		Log.d("GCM", "Running " + isRunning);
		if (!isRunning) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Falls back to the notification tone only when both the alarm and the ringtone
			// defaults are null; if only the alarm default is null, soundUri stays null.
			Uri soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			if(soundUri==null && RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)==null ){
				soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			Intent intent = new Intent(this, AlbumListActivity.class);
			// With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent already held
			// by the system is reused and its extras are replaced by this intent's.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title)
					.setStyle(
							new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg);
					
			mBuilder.setContentIntent(contentIntent);
			Notification notification = mBuilder.build();
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			mNotificationManager.notify(NOTIFICATION_ID, notification);

		}
	}

	private void sendNotificationLink(String msg, String url, String title,
			String bitmap,boolean isThisGame,boolean isBanner) {
		boolean isRunning = isForeground(getBaseContext().getPackageName());
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if(soundUri==null && RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)==null ){
			 soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		// Tapping the notification sends an ACTION_VIEW for the pushed URL, so whichever installed
		// app handles that URL opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		int smallIcon=R.drawable.ic_launcher;
		if(!isThisGame) smallIcon=R.drawable.ic_game_center;
		Bitmap remote_picture = null;
		try {
			// The image is fetched synchronously on the worker thread. A malformed URL or an I/O
			// failure is printed and leaves remote_picture null, as does data BitmapFactory cannot
			// decode, and a null bitmap selects the plain layout below.
			URL url2 = new URL(bitmap);
			try {
				InputStream input = url2.openConnection().getInputStream();
				 remote_picture = BitmapFactory.decodeStream(input);
				 input.close();
				 
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (null != remote_picture) {
			// The custom layout shows the downloaded image in img_banner when isBanner is set,
			// otherwise in img_icon, with the title and message in their own text views.
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_spam);
			if(isBanner) contentView.setImageViewBitmap(R.id.img_banner, remote_picture);
			else	contentView.setImageViewBitmap(R.id.img_icon, remote_picture);
			contentView.setTextViewText(R.id.txt_title, title);
			contentView.setTextViewText(R.id.txt_message, msg);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(smallIcon).setContentTitle(title).setContent(
							contentView).setContentText(msg);
			
			
			mBuilder.setContentIntent(contentIntent);
			Notification notification = mBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// DEFAULT_VIBRATE asks the system to use its default vibration pattern for this
			// notification.
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			mNotificationManager.notify(NOTIFICATION_ID, notification);
		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(smallIcon).setContentTitle(
					title).setStyle(
					new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg);
			mBuilder.setContentIntent(contentIntent);
			Notification notification = mBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Posts whether or not the app is in front; isRunning is only logged. Tapping opens
	 * AlbumListActivity carrying news_id and push="true" extras.
	 */
	public void pushNews(String title, String message, String newsId, String newsIcon) {
		boolean isRunning = isForeground(getBaseContext().getPackageName());
		Log.d("GCM", "Running " + isRunning);
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Uri soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			if(soundUri==null && RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)==null ){
				soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			Intent intent = new Intent(this, AlbumListActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("news_id",newsId);
			bundle.putString("push","true");
			intent.putExtras(bundle);
			// CLEAR_TOP brings an existing AlbumListActivity forward and finishes the activities
			// above it instead of stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Because FLAG_UPDATE_CURRENT with request code 0 replaces the extras, an older news
			// notification still showing would open the latest news_id.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent,PendingIntent.FLAG_UPDATE_CURRENT);
			
			Bitmap remote_picture=null;
			try {
				// Same download and fallback rules as in sendNotificationLink: any failure leaves
				// remote_picture null and the big-text notification is built instead.
				URL url2 = new URL(newsIcon);
				try {
					InputStream input = url2.openConnection().getInputStream();
					 remote_picture = BitmapFactory.decodeStream(input);
					 input.close();
					 
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			if (null != remote_picture) {
				// Uses the notification_news layout and always fixes the small icon to
				// ic_launcher.
				RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_news);
				if(remote_picture!=null){
					contentView.setImageViewBitmap(R.id.img_icon, remote_picture);
				}else{
					contentView.setImageViewResource(R.id.img_icon, R.drawable.ic_launcher);
				}
				contentView.setTextViewText(R.id.txt_title, message);
				contentView.setTextViewText(R.id.txt_message, title);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this)
						.setSmallIcon(R.drawable.ic_launcher).setContentTitle(message).setContent(
								contentView).setContentText(title);
				mBuilder.setContentIntent(contentIntent);
				Notification notification = mBuilder.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_VIBRATE;

				mNotificationManager.notify(NOTIFICATION_ID, notification);
			} else {
				
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(
						message).setStyle(
						new NotificationCompat.BigTextStyle().bigText(title))
						.setContentText(title);
				mBuilder.setContentIntent(contentIntent);
				Notification notification = mBuilder.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_VIBRATE;

				mNotificationManager.notify(NOTIFICATION_ID, notification);
				
			}
	}

	/**
	 * Looks only at the top activity of the first returned task; with no task returned, this app
	 * is not in front.
	 */
	public boolean isForeground(String packageName) {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> task = manager
				.getRunningTasks(1);
		if (task.isEmpty()) {
			return false;
		}

		// Callers pass this app's package name, so true means an activity of this app is on top of
		// the first task returned.
		ComponentName componentInfo = task.get(0).topActivity;
		Log.d("GCM", "Top : " + componentInfo.getPackageName());
		return componentInfo.getPackageName().equals(packageName);
	}
}
