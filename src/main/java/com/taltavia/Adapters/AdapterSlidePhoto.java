/*
 * Pages through ItemImage entries, creating one ViewPhotoFragment per entry from its name and
 * link, and uses the entry's name as the page title. The list is held by reference, not copied.
 */
package com.taltavia.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltavia.MPhoto.Fragment.ViewPhotoFragment;
import com.taltavia.Objects.ItemImage;

import java.util.ArrayList;

public class AdapterSlidePhoto extends FragmentPagerAdapter {

	private ArrayList<ItemImage> listItem;

	public AdapterSlidePhoto(FragmentManager fm, ArrayList<ItemImage> imgList) {
		super(fm);
		this.listItem = imgList;
	}

	@Override
	public Fragment getItem(int position) {
 
		return ViewPhotoFragment.newInstance(listItem.get(position).getName(), listItem.get(position).getLink());
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = listItem.get(position).getName();
		return title;
	}

}
