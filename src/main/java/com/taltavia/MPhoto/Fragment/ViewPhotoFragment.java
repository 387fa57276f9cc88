/*
 * Shows one image decoded from the app's assets by the path held in link, and lets the user set
 * what is shown as the wallpaper. The path arrives through newInstance's arguments and is read
 * again in onCreateView. Decoding is posted to the image view's queue, so it runs on the UI thread
 * after onCreateView returns. Of the option panels only layoutOption is made visible. Tapping
 * txtSet records an analytics view and passes the image view to setWallPaper, which captures what
 * the view draws.
 */
package com.taltavia.MPhoto.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltavia.Utils.UtilsMethod;
import com.google.analytics.tracking.android.EasyTracker;
import com.ios9.wallpaper.R;

import java.io.IOException;

import nhatanh.utils.LazyLoad.ImageLoader;

public class ViewPhotoFragment extends Fragment
{

	// =====================================================
	// UI variable
	// =====================================================

	String			title		= "";
	/**
	 * Used only by the download handler, to get a bitmap for link.
	 */
	ImageLoader		mImageLoader;
	View			rootView;
	ImageView		mImageView;

	TextView		txtSet;

	LinearLayout	layoutDownload;
	LinearLayout	layoutLike;
	LinearLayout	layoutDislike;
	LinearLayout	layoutOption;
	LinearLayout	layoutShare;
	String			link		= "";

	/**
	 * title is set directly and reverts to "" if the system recreates the fragment; link is also
	 * kept in the arguments, which survive that.
	 */
	public static ViewPhotoFragment newInstance(String mTitle, String link)
	{
		ViewPhotoFragment f = new ViewPhotoFragment();
		f.title = mTitle;
		f.link = link;
		Bundle args = new Bundle();
		args.putString("link", link);
		f.setArguments(args);
		return f;
	}

	// =======================================================================
	// Methods
	// =======================================================================

	

	@Override
	public void onResume()
	{
		super.onResume();
	}

	// =====================================================
	// LifeCycle View
	// =====================================================
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		 rootView = inflater.inflate(R.layout.item_photoview, container, false);
		// Reading from the arguments restores link after the system recreates the fragment, when
		// the field set in newInstance would be lost.
		link = getArguments().getString("link");
		 mImageLoader = new ImageLoader(getActivity(), 500);
		txtSet = (TextView) rootView.findViewById(R.id.txt_set);

		mImageView = (ImageView) rootView.findViewById(R.id.img);
		layoutDownload = (LinearLayout) rootView.findViewById(R.id.layout_download);
		layoutLike = (LinearLayout) rootView.findViewById(R.id.layout_like);
		layoutDislike = (LinearLayout) rootView.findViewById(R.id.layout_dislike);
		layoutShare = (LinearLayout) rootView.findViewById(R.id.layout_share);
		layoutOption = (LinearLayout) rootView.findViewById(R.id.layout_option);

		// These panels keep their click listeners below but cannot be tapped while GONE.
		layoutDownload.setVisibility(View.GONE);
		layoutLike.setVisibility(View.GONE);
		layoutDislike.setVisibility(View.GONE);
		layoutShare.setVisibility(View.GONE);
		layoutOption.setVisibility(View.VISIBLE);

		// Setting even an empty listener makes the image view clickable, so it takes taps itself.
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		txtSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tracker gets its context before tracking. Example: link "ios_9/3.jpg" is
				// recorded as "SetWallPapper_ios_9/3.jpg".
				EasyTracker.getInstance().setContext(getActivity());
				EasyTracker.getInstance().getTracker().trackView("SetWallPapper_" + link);
				setWallPaper(mImageView);
			}
		});
		
		// Until this runnable runs, the image view shows nothing, so a wallpaper set before then
		// captures an empty view.
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = UtilsMethod.getBitmapFromAsset(
						ViewPhotoFragment.this.getActivity(), link);
				mImageView.setImageBitmap(bitmap);
			}
		});
		layoutDownload.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The bitmap is recycled right after saving, so only the saved file remains.
				Bitmap bitmap = mImageLoader.getBitmap(link);
				boolean saved = UtilsMethod.savePhoto(getActivity(), bitmap);
				bitmap.recycle();
				
				// The toast text follows the boolean returned by savePhoto.
				Toast.makeText(getActivity(), saved ? "Saved !" : "Save failed !", Toast.LENGTH_SHORT).show();
			}
		});

		layoutLike.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Toast.makeText(getActivity(), "Like !", Toast.LENGTH_SHORT).show();
			}
		});
		layoutDislike.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Toast.makeText(getActivity(), "Dislike !", Toast.LENGTH_SHORT).show();
			}
		});

		layoutShare.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Shares the link as plain text, not the image data.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, link);
				sendIntent.setType("text/plain");
				getActivity().startActivity(sendIntent);
			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Same rule as in HomeFragment: with an empty back stack the host activity is finished
		// too.
		if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			this.getActivity().finish();
		}
	}

	public void setWallPaper(ImageView img)
	{
		// The dialog is shown and dismissed within this one call on the UI thread.
		final ProgressDialog dialog = new ProgressDialog(getActivity());

		dialog.setMessage("Please wait...");
		dialog.show();
		// The drawing cache turns what the view currently draws into a bitmap, at its on-screen
		// size and scaling, not the original asset.
		img.setDrawingCacheEnabled(true);
		img.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		img.buildDrawingCache(true);

		// The bitmap is taken before the cache is disabled on the next line.
		Bitmap bmap = Bitmap.createBitmap(img.getDrawingCache());

		img.setDrawingCacheEnabled(false); 

		WallpaperManager wpm = WallpaperManager.getInstance(getActivity());

		try
		{
			// setBitmap can throw IOException, and both the success path and the catch dismiss the
			// dialog before showing a toast.
			wpm.setBitmap(bmap);
			dialog.dismiss();
			Toast.makeText(getActivity(), "Set wallpaper successfully !", Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

}
