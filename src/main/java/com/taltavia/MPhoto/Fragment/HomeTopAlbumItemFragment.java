/*
 * Builds one grid page of bundled wallpapers for a filter and opens the slide viewer at the tapped
 * image. newInstance stores only the filter in the fragment arguments, and onCreateView reads it
 * back, picks the asset folder and image count, and fills listImage with one ItemImage per
 * numbered file. The grid adapter and the click listener both index into that same list, so they
 * must keep sharing one list in one order.
 */
package com.taltavia.MPhoto.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taltavia.Adapters.AdapterListAlbum;
import com.taltavia.MPhoto.PhotoViewSlideActivity;
import com.taltavia.Objects.ItemImage;
import com.taltavia.Utils.APIUtils;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

/**
 * One page of AlbumListActivity: a grid of one filter's wallpaper set. Tapping a cell opens the
 * set full screen from that image.
 */
public class HomeTopAlbumItemFragment extends Fragment
{
	/**
	 * Argument key under which newInstance stores the filter and onCreateView reads it back.
	 */
	private static final String ARG_FILTER = "filter";

	/**
	 * Rebuilt on each onCreateView; the adapter draws from it and the click handler looks up the
	 * tapped image in it by position.
	 */
	ArrayList<ItemImage> listImage;

	/**
	 * Only filter goes into the arguments bundle, so it is the one value the fragment can read
	 * back after the system recreates it.
	 */
	public static HomeTopAlbumItemFragment newInstance(String filter, String menuItemId, String menuItemName)
	{
		HomeTopAlbumItemFragment f = new HomeTopAlbumItemFragment();
		Bundle args = new Bundle();
		args.putString(ARG_FILTER, filter);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_album_item, container, false);
		String filter = getArguments().getString(ARG_FILTER);
		// Same sets as PhotoViewSlideActivity: FILTER_IOS_8 is ios_8 with 15 files, anything else
		// ios_9 with 22.
		int numberImage = 22;
		String baseUrl = "ios_9";
		if (APIUtils.FILTER_IOS_8.equals(filter)) {
			baseUrl = "ios_8";
			numberImage = 15;
		}
		listImage = new ArrayList<ItemImage>();
		// Ids and orders run from 1: for ios_8, i = 3 gives id "3", link "ios_8/3.jpg", order 3
		// and an empty name.
		for (int i = 1; i <= numberImage; i++) {
			listImage.add(new ItemImage(filter, "" + i, "", baseUrl + "/" + i + ".jpg", i));
		}

		GridView gvAlbum = (GridView) rootView.findViewById(R.id.gv_album);
		gvAlbum.setAdapter(new AdapterListAlbum(getActivity(), R.layout.item_clip_home, listImage));
		gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), PhotoViewSlideActivity.class);
				// Sends both the tapped image and its index, so the viewer can start from that
				// position in the set.
				intent.putExtra("item_image", listImage.get(position));
				intent.putExtra("current_pos", position);
				startActivity(intent);
				// Sets the slide animations for the activity just started, so it has to come after
				// startActivity.
				getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
			}
		});
		return rootView;
	}
}
