/*
 * Pages through a list of strings, creating one HomeTopAlbumItemFragment for each string. Every
 * fragment also receives the same menu id and menu name, fixed at construction. The page count
 * equals the list size.
 */
package com.taltavia.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltavia.MPhoto.Fragment.HomeTopAlbumItemFragment;

import java.util.ArrayList;

public class AdapterHomeTopClip extends FragmentPagerAdapter {
	private ArrayList<String> listItem;
	String menuItemId,menuItemName;

	public AdapterHomeTopClip(FragmentManager fm, ArrayList<String> imgList,String menuItemId, String menuItemName) {
		super(fm);
		this.listItem = imgList;
		this.menuItemId=menuItemId;
		this.menuItemName=menuItemName;
	}

	@Override
	public Fragment getItem(int position) {
		return HomeTopAlbumItemFragment.newInstance(listItem.get(position),menuItemId,menuItemName);
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles depend only on position: index 1 gets its own title, while index 0 and every
		// index above 1 fall back to the default.
		String title = "iOS 9";
		switch (position) {
		case 0:
			title = "iOS 9";
			break;
		case 1:
			title = "iOS 8";
			break;
		default:
			break;
		}
		return title;
	}

}
