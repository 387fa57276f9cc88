/*
 * Binds a list of ItemMenu entries to grid cells, each showing a name, a video count and a
 * thumbnail fetched through ImageLoader. getView inflates a cell once and caches its child views
 * in a ViewHolder stored as the view's tag, so recycled cells skip the lookups. It sizes each cell
 * from the screen width and shows a load-more footer only on the last entry. listClips is the same
 * list object handed to the ArrayAdapter superclass, so both work on the same entries.
 */
package com.taltavia.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavia.Objects.ItemMenu;
import com.taltavia.Utils.UtilsMethod;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

import nhatanh.utils.LazyLoad.ImageLoader;

public class AdapterHomeMenu extends ArrayAdapter<ItemMenu> {
	public Activity activity;
	public ArrayList<ItemMenu> listClips = new ArrayList<ItemMenu>();
	public ImageLoader imageLoader;

	private static class ViewHolder {
		TextView txtMenuName, txtMenuVideoCount;
		ImageView imgMenuThumb;
		RelativeLayout layout;
		LinearLayout layoutLoadmore;
	}

	public AdapterHomeMenu(Activity context, int textViewResourceId,
			ArrayList<ItemMenu> objects) {
		super(context, textViewResourceId, objects);
		this.activity = context;
		this.listClips = objects;
		imageLoader = new ImageLoader(context, 300);

	}

	public int getCount() {
		return listClips.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder holder;
		// A new cell is inflated only when the list has no recycled view to offer; otherwise the
		// holder kept in the recycled view's tag is reused.
		if (rowView == null) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_menu_home, parent, false);
			holder.txtMenuName = (TextView) rowView
					.findViewById(R.id.txt_menu_name);
			holder.txtMenuVideoCount = (TextView) rowView
					.findViewById(R.id.txt_menu_video_count);
			holder.imgMenuThumb = (ImageView) rowView
					.findViewById(R.id.img_menu_image);
			holder.layout = (RelativeLayout) rowView
					.findViewById(R.id.layout_menu);
			holder.layoutLoadmore = (LinearLayout) rowView.findViewById(R.id.layout_loadmore);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		final ItemMenu dItem = listClips.get(position);

		// The footer visibility is set on every call, in both directions, because a recycled cell
		// may have been the last row when it was bound before.
		if (position == listClips.size() - 1){
			holder.layoutLoadmore.setVisibility(View.VISIBLE);
		}else{
			holder.layoutLoadmore.setVisibility(View.GONE);
		}
		int screenSize[] = UtilsMethod.getScreenSize(activity);
		float margin = UtilsMethod.convertDpToPixel(10, getContext());
		// Fits two cells per row with three margins. For example, screenSize[0] = 1080 and margin
		// = 30 give (1080 - 90) / 2 = 495 px wide, and 495 * 150 / 100 = 742 px high after integer
		// truncation.
		int imgWidth = (int) ((screenSize[0] - margin * 3) / 2f);
		int imgHeight = imgWidth * 150 / 100;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
		holder.layout.setLayoutParams(lp);
		holder.txtMenuName.setText(dItem.getMenuName());
		holder.txtMenuVideoCount.setText(dItem.getTotalClips() + " videos");
		imageLoader.DisplayImage(dItem.getThumb(), holder.imgMenuThumb);
		return rowView;
	}

}
