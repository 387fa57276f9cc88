/*
 * Builds a grid of menu entries from rows in a local cache database, and opens AlbumListActivity
 * for the tapped entry. onCreateView inflates the layout, binds an adapter to the grid and sets
 * its scroll and click listeners. It then adds a banner ad if the stored Admob settings allow one,
 * and last loads the cache rows into listMenu and binds the grid again. The click listener reads
 * the listMenu field when a tap happens, so it indexes the same list the current adapter was built
 * from. When the fragment is destroyed with an empty back stack, it also finishes its host
 * activity.
 */
package com.taltavia.MPhoto.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.taltavia.Adapters.AdapterHomeMenu;
import com.taltavia.MPhoto.AlbumListActivity;
import com.taltavia.MPhoto.data.DataCache;
import com.taltavia.Objects.ItemAdmob;
import com.taltavia.Objects.ItemMenu;
import com.taltavia.Utils.UtilsMethod;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment
{
	// =====================================================
	// UI variable
	// =====================================================

	String					title		= "Home";
	/**
	 * Stays null unless initAdview creates a banner, which is why the scroll listener checks it
	 * before use.
	 */
	AdView					adView	= null;
	AdapterHomeMenu			adapterHomeMenu;
	View					rootView;
	GridView				gvMenu;
	/**
	 * Replaced by a new list on each loadMenuListFromCache call; the previous adapter keeps the
	 * old list.
	 */
	ArrayList<ItemMenu>	listMenu	= new ArrayList<ItemMenu>();
	ArrayList<String> listDemo = new ArrayList<String>();

	public static HomeFragment newInstance()
	{
		HomeFragment f = new HomeFragment();
		return f;
	}

	// =======================================================================
	// Methods
	// =======================================================================

	public void initAdview()
	{
		ItemAdmob admob = UtilsMethod.getAdmobConfig(getActivity());
		Log.d("advertise", "Use Admob = " + admob.getAdUse() + admob.getAdId());
		// A banner is added only when both the ad-use flag and the banner flag are set; otherwise
		// nothing is added to the layout.
		if (admob.getAdUse() && admob.getAdBanner())
		{
			adView = new AdView(this.getActivity());
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(admob.getAdId());
			// The banner sits at the bottom, centred horizontally, using RelativeLayout rules that
			// need layout_container to be a RelativeLayout for the cast below to succeed.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adView.setLayoutParams(params);
			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout_container);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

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

		rootView = inflater.inflate(R.layout.fragment_home_menu, container, false);
		listDemo = new ArrayList<String>();
		listDemo.add("http://photos.example/albums/user/photo1.jpg");
		listDemo.add("http://k14.vcmedia.vn/thumb_w/600/hxVXgOkyMbXKAXuDK5jw9UNgFYOnju/Image/2013/01/262721_10151218129980967_2095952521_n-1b073.jpg");
		listDemo.add("http://megafun.vn/dataimages/201212/original/images838560_428799_10151200227020967_1592381115_n.jpg");
		listDemo.add("http://2sao.vietnamnetjsc.vn/2013/02/16/08/50/Midu.jpg");
		listDemo.add("http://enbac10.vcmedia.vn/i:up_new/2014/05/18/item/126385/140039812387923689/Nuoc-ep-rau-ma.jpg");
		listDemo.add("http://upload.wikimedia.org/wikipedia/commons/thumb/d/d3/Midu_-_Summer_2012_(Explored_1_-_May_24th)_cropped.jpg/240px-Midu_-_Summer_2012_(Explored_1_-_May_24th)_cropped.jpg");
		gvMenu = (GridView) rootView.findViewById(R.id.gv_menu);

		// This first binding shows the list as it is before the cache load, and
		// loadMenuListFromCache replaces this adapter.
		adapterHomeMenu = new AdapterHomeMenu(this.getActivity(), R.layout.item_menu_home, listMenu);
		gvMenu.setAdapter(adapterHomeMenu);
		adapterHomeMenu.notifyDataSetChanged();
		gvMenu.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// Shows the banner while items remain below the visible window, or when there are
				// 6 items or fewer. Example: 20 items, first 10, 6 visible gives 20 - 16 = 4 > 0,
				// so it is shown; at first 14 it gives 0 and 20 > 6, so nothing changes. No branch
				// hides the banner.
				if (totalItemCount - (firstVisibleItem + visibleItemCount) > 0 || totalItemCount <= 6)
				{
					if (adView != null)
					{
						adView.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position matches listMenu because the adapter was built on this same list
				// object.
				ItemMenu item = listMenu.get(position);

				Intent intent = new Intent(HomeFragment.this.getActivity(), AlbumListActivity.class);
				Bundle bundle = new Bundle();
				// AlbumListActivity receives the entry's id and name under the keys "menu_id" and
				// "menu_name".
				bundle.putString("menu_id", item.getMenuId());
				bundle.putString("menu_name", item.getMenuName());
				intent.putExtras(bundle);
				startActivity(intent);
				// Called right after startActivity so the slide animations apply to this
				// transition.
				getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
			}
		});

		// Order matters: initAdview needs rootView, and the cache load needs gvMenu from above.
		initAdview();
		loadMenuListFromCache();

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
		// With no back stack entries left, the host activity is finished along with this fragment.
		if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			this.getActivity().finish();
		}
	}

	void loadMenuListFromCache()
	{
		// A new list each time, so the adapter built below never shares a list with the earlier
		// one.
		listMenu = new ArrayList<ItemMenu>();
		DataCache mDB = new DataCache(this.getActivity());
		mDB.open();
		// Each row becomes one ItemMenu, using columns 1 to 5 by index while column 0 is skipped.
		// An empty cursor gives an empty grid.
		Cursor c = mDB.catList_get();
		if (c.moveToFirst())
		{
			do
			{
				String cateId = c.getString(1);
				String cateName = c.getString(2);
				String cateIcon = c.getString(3);
				String cateTotalClip = c.getString(4);
				String cateThumb = c.getString(5);
				
				ItemMenu item = new ItemMenu();
				item.setMenuId(cateId);
				item.setMenuName(cateName);
				item.setImageLink(cateIcon);
				item.setTotalClip(cateTotalClip);
				item.setThumb(cateThumb);
				listMenu.add(item);
				
			} while (c.moveToNext());
		}
		// The cursor is closed before the database it came from.
		c.close();
		mDB.close();

		// Rebinding with a new adapter is what makes the loaded rows appear.
		adapterHomeMenu = new AdapterHomeMenu(this.getActivity(), R.layout.item_menu_home, listMenu);
		gvMenu.setAdapter(adapterHomeMenu);
		adapterHomeMenu.notifyDataSetChanged();
	}

}
