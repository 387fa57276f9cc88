/*
 * Main screen: a navigation drawer of categories over a HomeFragment. onCreate registers the
 * device for cloud messages, may load an interstitial, and fills the menu either from the network
 * or, offline, straight from the DataCache database. The network path writes the response into the
 * cache and broadcasts ACTION_REFRESH_MENU; the receiver, live only between onResume and onPause,
 * answers by calling loadMenuListFromCache, which rebuilds listMenuItem, refreshes the drawer and
 * replaces the home fragment. A drawer pick opens AlbumListActivity with that category's id and
 * name. Leaving takes two back presses within four seconds.
 */
package com.taltavia.MPhoto;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taltavia.MPhoto.Fragment.HomeFragment;
import com.taltavia.MPhoto.data.DataCache;
import com.taltavia.Objects.ItemMenu;
import com.taltavia.Utils.APIUtils;
import com.taltavia.Utils.MyConstant;
import com.taltavia.Utils.UtilsMethod;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ios9.wallpaper.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MTubeActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks{

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	/**
	 * Set by the first back press and cleared by a background thread 4000 ms later.
	 */
	boolean CAN_EXIT = false;

	ProgressBar prgLoading;
	BroadcastReceiver broadcastReceiver;

	/**
	 * Keys inside the private preferences file named after this class's simple name.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String EXTRA_MESSAGE = "message";
	static final String TAG = "GCM";

	Context context;
	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();
	SharedPreferences prefs;
	String regid;

	private InterstitialAd interstitial;

	@SuppressLint("NewApi")
	private String getRegistrationId(Context context){
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if(registrationId.isEmpty())
		{
			return "";
		}
		// a stored id is only valid for the app version it was registered with
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if(registeredVersion != currentVersion)
		{
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context){
		return getSharedPreferences(MTubeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Looking up this app's own package is not expected to fail, so the checked exception becomes
	 * an unchecked one that no caller catches.
	 */
	private static int getAppVersion(Context context){
		try{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}catch(PackageManager.NameNotFoundException ex){
			throw new RuntimeException("Could not get package name: "+ex);
		}
	}

	private void registerInBackground(){
		// gcm.register blocks on the network, so it runs in doInBackground; the returned message
		// is dropped, as onPostExecute is empty.
		new AsyncTask<Void, Integer, String>(){
			@Override
			protected void onPostExecute(String result){
			}
			@Override
			protected String doInBackground(Void... arg0) {
				String msg = "";
				try{
					// initGoogleCloudMessage normally sets gcm already; it is created here only
					// when still null.
					if(gcm==null){
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					String SENDER_ID = getResources().getString(R.string.GCM_sender_id);
					regid = gcm.register(SENDER_ID);
					msg = "Sender ID "+SENDER_ID+", registration ID="+regid;

					// On IOException from register neither the send nor the store happens, so
					// nothing is saved and the next launch tries to register again.
					sendRegistrationIdToBackend(regid);
					storeRegistrationId(context, regid);
				}catch(IOException ex){
					msg = "Error :"+ex.getMessage();
				}
				return msg;
			}
		}.execute(null,null,null);
	}

	private void sendRegistrationIdToBackend(final String regID){
		// The request is asynchronous and its result is only logged; the id travels with app_id
		// from resources.
		AsyncHttpClient client = new AsyncHttpClient();
		String getURL = "http://admin.backend.example/regid.php?key=YOUR_API_KEY&regid=REGID";
		RequestParams params = new RequestParams();
		params.put("key","YOUR_API_KEY");
		params.put("regid", regID);
		params.put("app_id", getResources().getString(R.string.app_id));
		client.get(getURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				Log.d(TAG, "Start save key to server...");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.d(TAG,String.valueOf(content));
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.d(TAG,content);

			}
		});
	}

	/**
	 * The id is saved together with the current versionCode so getRegistrationId can reject it
	 * after an app upgrade.
	 */
	private void storeRegistrationId(Context context, String regId){
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously, which is acceptable here because the caller runs on the
		// background thread.
		editor.commit();
	}

	@SuppressLint("NewApi")
	public void initGoogleCloudMessage()
	{
		// Without Play services nothing is registered; checkPlayServices has already shown a
		// dialog or finished the screen.
		if(checkPlayServices())
		{
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(context);
			// An id already stored is still sent to the backend on every launch.
			if(regid.isEmpty()){
				registerInBackground();
			}else{
				sendRegistrationIdToBackend(regid);
			}

		}
	}
	
	/**
	 * Drawer positions index this list; loadMenuListFromCache swaps in a new list rather than
	 * clearing this one.
	 */
	private ArrayList<ItemMenu> listMenuItem = new ArrayList<ItemMenu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsMethod.getStartAppConfig(getBaseContext());
		setContentView(R.layout.activity_mtube);
		// Must be set before initGoogleCloudMessage, which passes this field to getRegistrationId
		// and to the background registration.
		context = this;
		initGoogleCloudMessage();

		//GET FULL AD ADMOB
		loadAd();
		
		//LINNKING WIDGET
		prgLoading = (ProgressBar) findViewById(R.id.prg_home);
		prgLoading.setVisibility(View.GONE);

		//ASIGN FRAGMENT AND NAVIGATION ITEM SELECTED
		mNavigationDrawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout));
		
		// Offline, the cache fills the menu at once; online, the cache is read only after the
		// request ends, through the refresh broadcast.
		if(UtilsMethod.checkInternet(getBaseContext())) {
			loadMenuList();
		}else {
			loadMenuListFromCache();
			
			Toast.makeText(this, "Vui lòng kiểm tra lại kết nối !", Toast.LENGTH_SHORT).show();
		}
	}


	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public void useFullAdmob(){
		// The listener shows the ad as soon as it loads, so nothing else needs to call
		// displayInterstitial for this path.
		interstitial = new InterstitialAd(getApplicationContext());
		interstitial.setAdUnitId(UtilsMethod.getAdmobConfig(getBaseContext()).getAdIdInterstitial());
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}

		});
	}

	public void loadAd(){
		// The full-screen ad is used only when both the home-screen check and the ad config's use
		// flag are true.
		if(UtilsMethod.checkShowFullAdHome(getBaseContext()) && UtilsMethod.getAdmobConfig(getBaseContext()).getAdUse()){
			useFullAdmob();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPlayServices();
		// waiting for Refresh menu List data
		IntentFilter filter = new IntentFilter(MyConstant.ACTION_REFRESH_MENU);
		// A new receiver is built on each resume and removed in onPause, so registrations stay
		// paired and a broadcast sent while paused is not received.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(MyConstant.ACTION_REFRESH_MENU.equals(intent.getAction())){
					loadMenuListFromCache();
				}
			}
		};
		registerReceiver(broadcastReceiver, filter);

		if(listMenuItem.size() == 0) {
			prgLoading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}
	
	private boolean checkPlayServices(){
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Any result but SUCCESS returns false: a recoverable error shows Play services' fix
		// dialog, any other one closes the screen.
		if(resultCode != ConnectionResult.SUCCESS){
			if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)){
				GooglePlayServicesUtil.getErrorDialog(resultCode,this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}else {
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		//KIỂM TRA TỔNG CHIỀU DÀI listMenuItem NẾU LỚN HƠN INDEX SẼ CHUYỂN SANG ACTIVITY HIỂN THỊ DANH SÁCH ALBUM
		if(position < listMenuItem.size()){
			ItemMenu itemMenu = listMenuItem.get(position);

			Intent intent = new Intent(this, AlbumListActivity.class);
			Bundle bundle = new Bundle();
			// These literal keys must match ARG_MENU_ITEM_ID and ARG_MENU_ITEM_NAME in
			// AlbumListActivity.
			bundle.putString("menu_id", itemMenu.getMenuId());
			bundle.putString("menu_name", itemMenu.getMenuName());
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
		}
	}

	/**
	 * Only the name is kept, for restoreActionBar to use as the title.
	 */
	public void onSectionAttached(final String menuItemId, final String menuItemName) {
		mTitle = menuItemName;
	}
	
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
		actionBar.setIcon(R.drawable.ic_launcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.mtube, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 *update content from cache (DataCache.java)
	 * */
	void loadMenuListFromCache() {
		// A fresh list object, so the drawer is handed a new list on every reload.
		listMenuItem = new ArrayList<ItemMenu>();
		DataCache mDB = new DataCache(this);
		mDB.open();
		Cursor c = mDB.catList_get();
		if (c.moveToFirst()) {
			do {
				// Columns 1 to 5 follow the order in which catList_add stores id, name, icon,
				// total clips and thumb; column 0 is not read.
				String cateId = c.getString(1);
				String cateName = c.getString(2);
				String cateIcon = c.getString(3);
				String cateTotalClip = c.getString(4);
				String cateThumb = c.getString(5);
				
				ItemMenu item = new ItemMenu();
				item.setMenuId(cateId);
				item.setMenuName(cateName);
				item.setImageLink(cateIcon);
				item.setTotalClip(cateTotalClip);
				item.setThumb(cateThumb);

				listMenuItem.add(item);
			} while (c.moveToNext());
		}
		c.close();
		mDB.close();

		if(listMenuItem.size() == 0){
			prgLoading.setVisibility(View.GONE);
		}
		mNavigationDrawerFragment.refreshMenuList(listMenuItem);

		FragmentManager fragmentManager = getSupportFragmentManager();
		HomeFragment fragment = HomeFragment.newInstance();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Each reload pushes another "Home" entry on the back stack while replacing whatever
		// fragment is in the container.
		ft.addToBackStack("Home");
		ft.replace(R.id.container, fragment).commit();
	}

	/**
	 *update content from API if connected
	 * */
	void loadMenuList() {
		// The response is read as a JSON array of objects with id, name, icon, total_clip and an
		// optional thumbnail object holding hqDefault.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("key",APIUtils.KEY);
		params.put("type",APIUtils.TYPE_GET_MENU);
		params.put("app_id", getResources().getString(R.string.app_id));
		client.get(APIUtils.REQUEST_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				prgLoading.setVisibility(View.VISIBLE);
			}


			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				DataCache mDB = new DataCache(MTubeActivity.this);
				mDB.open();
				try {
					JSONArray arr = new JSONArray(content);
					// The cache is cleared once the body reads as an array. If an item fails
					// later, the cache keeps only the items added before the failure.
					mDB.catList_clear();
					for (int i = 0; i < arr.length(); i++) {
						ItemMenu itemMenu = new ItemMenu();
						// A missing key makes get throw JSONException, which stops the loop after
						// the items already cached.
						itemMenu.setMenuId((String) ((JSONObject)arr.get(i)).get("id"));
						itemMenu.setMenuName((String) ((JSONObject) arr.get(i)).get("name"));
						itemMenu.setImageLink((String) ((JSONObject) arr.get(i)).get("icon"));
						itemMenu.setTotalClip((String) ((JSONObject) arr.get(i)).get("total_clip"));

						// An item without "thumbnail" is cached without a thumb.
						if(arr.getJSONObject(i).has("thumbnail")){
							itemMenu.setThumb(arr.getJSONObject(i).getJSONObject("thumbnail").getString("hqDefault"));
						}
						//Luu cache
						mDB.catList_add(itemMenu.getMenuId(), itemMenu.getMenuName(), itemMenu.getImageLink(), itemMenu.getTotalClips(), itemMenu.getThumb());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success or a caught JSONException, so the database is closed on
				// both paths.
				mDB.close();

				prgLoading.setVisibility(View.GONE);

				// Reloading through the broadcast lets the receiver rebuild the menu from the
				// freshly written cache.
				Intent intent = new Intent(MyConstant.ACTION_REFRESH_MENU);
				sendBroadcast(intent);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				prgLoading.setVisibility(View.GONE);

				// On failure the cache is unchanged, yet it is still reloaded so the drawer shows
				// the last cached categories.
				Intent intent = new Intent(MyConstant.ACTION_REFRESH_MENU);
				sendBroadcast(intent);
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onHomeItemClick() {
		mTitle = "Home";
		getSupportActionBar().setTitle(mTitle);

		// The home item opens the album screen with id "0" and the name "Home".
		Intent intent = new Intent(this, AlbumListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("menu_id", "0");
		bundle.putString("menu_name", "Home");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}

	@Override
	public void onBackPressed() {
		if(CAN_EXIT){
			finish();
		}
		else{
			CAN_EXIT = true;
			Toast.makeText(this, "Nhấn back lần nữa để thoát ứng dụng !", Toast.LENGTH_SHORT).show();
			// reset the exit flag after a short delay
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(4000);
						CAN_EXIT = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			t.start();
		}
	}
}
