/*
 * Shows one wallpaper set as a flip view of image paths built from the chosen item's filter: the
 * iOS 8 set has 15 numbered images, any other filter uses the iOS 9 set of 22. The first page is
 * the selected image, and the whole set follows.
 */
package com.taltavia.MPhoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.taltavia.Adapters.FlipAdapter;
import com.taltavia.Objects.ItemImage;
import com.taltavia.Utils.APIUtils;
import com.taltavia.Utils.UtilsMethod;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class PhotoViewActivity extends Activity implements FlipAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener {

	private FlipView mFlipView;
	FlipAdapter mAdapter;

	public MediaScannerConnection msConn;

	ProgressDialog progressDialog;

	ItemImage item;

	ArrayList<ItemImage> urlList = new ArrayList<ItemImage>();
	String baseUrl = "ios9";

	/**
	 * current_pos is zero-based; the image number used in paths is this value plus one.
	 */
	int currentPosition = 1;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoview);

		item = (ItemImage) getIntent().getExtras().getSerializable("item_image");
		currentPosition = getIntent().getExtras().getInt("current_pos");
		int numberImage = 22;
		String baseUrl = "ios_9";
		if(APIUtils.FILTER_IOS_8.equals(item.getFilter())){
			baseUrl = "ios_8";
			numberImage = 15;
		}

		// first page is the selected image, followed by the whole set
		urlList = new ArrayList<ItemImage>();
		// Example: currentPosition 4 with the iOS 8 filter gives "ios_8/5.jpg" first, then images
		// 1 to 15, so the list has 16 pages and image 5 appears twice.
		urlList.add(new ItemImage(item.getFilter(),"","",baseUrl+"/"+(currentPosition+1)+".jpg",currentPosition+1));
		for(int i = 1; i<=numberImage; i++) {
			urlList.add(new ItemImage(item.getFilter(), "", "", baseUrl + "/" + i + ".jpg", i));
		}

		mFlipView = (FlipView) findViewById(R.id.flip_view);
		mAdapter = new FlipAdapter(this, PhotoViewActivity.this, urlList);
		mAdapter.setCallback(this);
		mFlipView.setAdapter(mAdapter);
		mFlipView.setOnFlipListener(this);
		// The next page peeks in only when checkIsFirstTime returns false.
		mFlipView.peakNext(!UtilsMethod.checkIsFirstTime(getBaseContext()));
		mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
		mFlipView.setEmptyView(findViewById(R.id.empty_view));
		mFlipView.setOnOverFlipListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
		// Over-flipping past either end only logs the distances; the rubber-band mode set above
		// draws the bounce.
		Log.d("OverFlip", "Previous " + overFlippingPrevious + " Distance " + overFlipDistance + " Distance per pager " + flipDistancePerPage);
	}

	@Override
	public void onPageRequested(int page) {

	}


	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {

	}
}
