/*
 * Builds a paging viewer over numbered wallpaper images kept in asset folders. From the intent it
 * takes an ItemImage and a start position. It uses folder "ios_8" with 15 images for the iOS 8
 * filter, or "ios_9" with 22 otherwise. urlList gets one entry for image currentPosition+1 first,
 * followed by every image 1 to N. Example: current_pos 4 with iOS 9 gives a first page
 * "ios_9/5.jpg" and then 22 more, 23 pages in all.
 */
package com.taltavia.MPhoto;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.Window;

import com.taltavia.Adapters.AdapterSlidePhoto;
import com.taltavia.Adapters.FlipAdapter;
import com.taltavia.Objects.ItemImage;
import com.taltavia.Utils.APIUtils;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

public class PhotoViewSlideActivity extends FragmentActivity  implements FlipAdapter.Callback
{
	ArrayList<ItemImage> urlList = new ArrayList<ItemImage>();
	private ViewPager mViewPager;
	AdapterSlidePhoto	mAdapter;
	ProgressDialog progressDialog;
	ItemImage				item;
	public MediaScannerConnection msConn;
	
	/**
	 * onCreate declares its own local baseUrl, so this field keeps "ios9".
	 */
	String baseUrl = "ios9";
	int currentPosition = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoview_slide);
		
		urlList = new ArrayList<ItemImage>();
		item = (ItemImage)getIntent().getExtras().get("item_image");
		currentPosition = getIntent().getExtras().getInt("current_pos");
		
		int numberImage = 22;
		String baseUrl = "ios_9";
		
		if (item.getFilter().equals(APIUtils.FILTER_IOS_8)) {
			baseUrl = "ios_8";
			numberImage = 15;
		}
		
		//add first position
		urlList.add(new ItemImage(item.getFilter(), "" + (currentPosition+1), "", baseUrl + "/" + (currentPosition+1) + ".jpg", currentPosition+1));
		
		for (int i = 1; i <= numberImage; i++) {
			urlList.add(new ItemImage(item.getFilter(), "" + i, "", baseUrl + "/" + i + ".jpg", i));
		}
		
		
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit equal to the page count keeps every page's fragment alive once created.
		mViewPager.setOffscreenPageLimit(urlList.size());
		mAdapter = new AdapterSlidePhoto(getSupportFragmentManager(), urlList);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}

	

	@Override
	public void onPageRequested(int page)
	{
		
	}

}
