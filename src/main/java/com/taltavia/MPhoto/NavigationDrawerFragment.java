/*
 * Shows a drawer with a fixed home entry above a list of category names, and reports each tap to
 * the host activity. onAttach takes the host as NavigationDrawerCallbacks, and onCreateView wires
 * both the home view and the list. setUp later supplies the DrawerLayout and the drawer's own
 * view, and refreshMenuList fills the rows. Each tap closes the drawer before calling back; until
 * setUp has run, closing is skipped and isDrawerOpen reports false.
 */
package com.taltavia.MPhoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltavia.Objects.ItemMenu;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

/**
 * The drawer of MTubeActivity: a "Home" row, then one row per menu category. Each row tells the
 * host activity and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment
{
	/**
	 * The host activity, cast in onAttach, so a host that does not implement the callbacks fails
	 * with ClassCastException when the fragment attaches.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's own view, found by the id given to setUp; closeDrawer closes the drawer through
	 * this view.
	 */
	private View mFragmentContainerView;
	private ListView mDrawerListView;
	private ArrayAdapter<String> mAdapter;

	public interface NavigationDrawerCallbacks
	{
		void onNavigationDrawerItemSelected(int position);

		void onHomeItemClick();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		rootView.findViewById(R.id.txt_home).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDrawer();
				mCallbacks.onHomeItemClick();
			}
		});
		mDrawerListView = (ListView) rootView.findViewById(R.id.lv_menu);
		// Starts empty; refreshMenuList refills it.
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		mDrawerListView.setAdapter(mAdapter);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				closeDrawer();
				// The row index equals the index into the list last passed to refreshMenuList.
				mCallbacks.onNavigationDrawerItemSelected(position);
			}
		});
		return rootView;
	}

	/**
	 * Looks fragmentId up among the activity's views, so the fragment's container must already be
	 * in the activity's layout.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout)
	{
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	public boolean isDrawerOpen()
	{
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
	}

	/**
	 * Shows the names of listMenu, in its order, so row n is listMenu's item n.
	 */
	public void refreshMenuList(ArrayList<ItemMenu> listMenu)
	{
		// Needs onCreateView to have run, since mAdapter is created there. Clearing first makes a
		// repeated call replace the rows instead of appending; an empty list leaves only the home
		// entry.
		mAdapter.clear();
		for (ItemMenu item : listMenu) {
			mAdapter.add(item.getMenuName());
		}
		mAdapter.notifyDataSetChanged();
	}

	private void closeDrawer()
	{
		// Null until setUp runs, so a tap before then only fires the callback.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}
}
