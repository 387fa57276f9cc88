/*
 * Shows ItemImage entries as three-per-row cells, each with a title and a cover decoded from an
 * app asset named by the item's link. getView reuses cells through a ViewHolder tag, sizes each
 * cell from the screen width, and shows a load-more footer only on the final entry. Each bind
 * starts its own background thread to decode the cover. That thread posts the bitmap back to the
 * ImageView, which displays it only if the view still belongs to the same item.
 */
package com.taltavia.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavia.Objects.ItemImage;
import com.taltavia.Utils.UtilsMethod;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

import nhatanh.utils.LazyLoad.ImageLoader;

public class AdapterListAlbum extends ArrayAdapter<ItemImage> {

	public Activity activity;
	public ArrayList<ItemImage> listClips = new ArrayList<ItemImage>();
	public ImageLoader imageLoader;

	private static class ViewHolder {
		TextView title;
		ImageView imgCover;
		RelativeLayout layout;
		LinearLayout layoutLoadmore;
	}

	public AdapterListAlbum(Activity context, int textViewResourceId,ArrayList<ItemImage> objects) {
		super(context, textViewResourceId, objects);
		this.activity = context;
		this.listClips = objects;
		imageLoader = new ImageLoader(context,200);
	}

	public int getCount() {
		return listClips.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder holder;
		if (rowView == null) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_clip_home, parent, false);
			holder.title = (TextView) rowView.findViewById(R.id.txt_title);
			holder.imgCover = (ImageView) rowView.findViewById(R.id.img_cover);
			holder.layout = (RelativeLayout) rowView.findViewById(R.id.layout);
			holder.layoutLoadmore = (LinearLayout) rowView.findViewById(R.id.layout_loadmore);
			 
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Both branches are needed because a recycled cell keeps the footer visibility from its
		// last binding.
		if (position == listClips.size()-1){
			holder.layoutLoadmore.setVisibility(View.VISIBLE);
		}else{
			holder.layoutLoadmore.setVisibility(View.GONE);
		}
		
 
		// dItem is final so the worker thread and the posted runnable can both capture it.
		final ItemImage dItem = listClips.get(position);

		
		int screenSize[] = UtilsMethod.getScreenSize(activity);
		float margin = UtilsMethod.convertDpToPixel(5, getContext());
		// Fits three cells per row with four margins. For example, screenSize[0] = 1080 and margin
		// = 15 give (1080 - 60) / 3 = 340 px wide, and 340 * 150 / 100 = 510 px high.
		int imgWidth = (int) ((screenSize[0] - margin * 4) / 3f);
		int imgHeight = imgWidth * 150 / 100;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
		holder.layout.setLayoutParams(lp);
		holder.title.setText(dItem.getName());
		// The cover is tagged with its item, so a decode that ends after the row was recycled
		// for another item is dropped.
		holder.imgCover.setTag(dItem);
		// Load the cover off the UI thread, then post it back to the view
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				final Bitmap bitmap=UtilsMethod.getBitmapFromAsset(activity, dItem.getLink());
				holder.imgCover.post(new Runnable() {
					
					@Override
					public void run() {
						// == compares object identity, so only the exact ItemImage bound last
						// passes, even when another item has equal fields.
						if (holder.imgCover.getTag() == dItem) {
							holder.imgCover.setImageBitmap(bitmap);
						}
					}
				});
				
			}
		}).start();
		
		return rowView;
	}
}
