/*
 * Backs a paged photo view in which each page shows an asset image decoded for its position. Only
 * the option bar is visible on a page, and its set-wallpaper text is the active control. Pressing
 * it logs an analytics view and passes the page's ImageView to setWallPaper, which snapshots what
 * is drawn and sets it as the system wallpaper. Items are copied into the adapter's own list at
 * construction, and getItem and getItemId both return the position itself. An optional Callback is
 * told page 0 when a view with id btn_download reports a click to this adapter.
 */
package com.taltavia.Adapters;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltavia.Objects.ItemImage;
import com.taltavia.Utils.UtilsMethod;
import com.google.analytics.tracking.android.EasyTracker;
import com.ios9.wallpaper.R;

import java.io.IOException;
import java.util.ArrayList;

import nhatanh.utils.LazyLoad.ImageLoader;

public class FlipAdapter extends BaseAdapter implements View.OnClickListener {

	ArrayList<ItemImage> array = new ArrayList<ItemImage>();
	private LayoutInflater inflater;
	private Callback callback;
	ImageLoader mImageLoader;
	Context context;

	public FlipAdapter(Context context, Callback c, ArrayList<ItemImage> array) {
		this.inflater = LayoutInflater.from(context);
		// addAll copies the element references into this adapter's own list, so later adds or
		// removals on the caller's list are not seen here.
		this.array.addAll(array);
		this.callback = c;
		mImageLoader = new ImageLoader(context, 1000);
		this.context=context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {

		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(final int position, View newView, ViewGroup parent) {
		final ViewHolder holder;
		if (newView == null) {
			holder = new ViewHolder();
			newView = inflater.inflate(R.layout.item_photoview, null);
			holder.mImageView = (ImageView) newView.findViewById(R.id.img);

			holder.layoutDownload = (LinearLayout) newView
					.findViewById(R.id.layout_download);
			holder.layoutLike = (LinearLayout) newView
					.findViewById(R.id.layout_like);
			holder.layoutDislike = (LinearLayout) newView
					.findViewById(R.id.layout_dislike);
			holder.layoutShare = (LinearLayout) newView
					.findViewById(R.id.layout_share);
			holder.layoutOption = (LinearLayout) newView
					.findViewById(R.id.layout_option);
			holder.txtSet=(TextView)newView.findViewById(R.id.txt_set);
			newView.setTag(holder);
		} else {
			holder = (ViewHolder) newView.getTag();
		}

		// Visibility is reset on every bind so a recycled page matches its new item; with these
		// settings only the option bar shows.
		holder.layoutDislike.setVisibility(View.GONE);
		holder.layoutDownload.setVisibility(View.GONE);
		holder.layoutLike.setVisibility(View.GONE);
		holder.layoutOption.setVisibility(View.VISIBLE);
		holder.layoutShare.setVisibility(View.GONE);
		
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		holder.txtSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().trackView("SetWallPapper_"+array.get(position).getLink());
				// The wallpaper is taken from what the ImageView currently renders, not from a
				// fresh decode of the asset.
				setWallPaper(holder.mImageView);
				
			}
		});


		// post queues the decode to run later on the UI thread, after the current pass; the decode
		// itself still runs on the UI thread.
		holder.mImageView.post(new Runnable() {
			public void run() {
				
				final Bitmap bitmap=UtilsMethod.getBitmapFromAsset(context, array.get(position).getLink());
				holder.mImageView.setImageBitmap(bitmap);

			}
		});

		holder.layoutDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap = mImageLoader.getBitmap(array.get(position)
						.getLink());
				// The boolean returned by savePhoto picks the toast text.
				boolean saved = UtilsMethod.savePhoto(context, bitmap);
				bitmap.recycle();
				Toast.makeText(context, saved ? "Saved !" : "Save failed !", Toast.LENGTH_SHORT).show();
			}
		});
		holder.layoutLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		holder.layoutDislike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		holder.layoutShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, array.get(position));
				sendIntent.setType("text/plain");
				context.startActivity(sendIntent);
			}
		});

		return newView;
	}

	static class ViewHolder {
		ImageView mImageView;
		LinearLayout layoutDownload, layoutLike, layoutDislike, layoutShare,
				layoutOption;
		TextView txtSet;
	}

	public interface Callback {
		public void onPageRequested(int position);
	}

	@Override
	public void onClick(View v) {
		// Only R.id.btn_download is handled: it requests page 0 when a callback is set, and any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.btn_download:
			if (callback != null)
				callback.onPageRequested(0);
			break;
		}
	}
	public void setWallPaper(ImageView img){
		
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setMessage("Please wait...");
		dialog.show();
		// Measuring with UNSPECIFIED specs lets the view report its unconstrained size before the
		// drawing cache is built.
		img.setDrawingCacheEnabled(true);
		img.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		 img.buildDrawingCache(true);
		 // createBitmap copies the cache because disabling the cache on the next line destroys the
		 // cached bitmap.
		 Bitmap bmap = Bitmap.createBitmap(img.getDrawingCache());
		 img.setDrawingCacheEnabled(false);
		 
		WallpaperManager wpm = WallpaperManager.getInstance(context);
		 try {
		    // The dialog is dismissed on both the success path and the IOException path, and the
		    // toast reports which one happened.
		    wpm.setBitmap(bmap); 
		    dialog.dismiss();
			Toast.makeText(context, "Set wallpaper successfully !",Toast.LENGTH_LONG).show();
		  } catch (IOException e) {
		    e.printStackTrace();
		    dialog.dismiss();
			Toast.makeText(context, e.toString(),Toast.LENGTH_LONG).show();
		  }
		
	}

}
