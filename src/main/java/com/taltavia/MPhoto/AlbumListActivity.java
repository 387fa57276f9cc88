/*
 * Shows one category as a two-page swipe view with a tab header above it, reading the category id
 * and name from the extras that MTubeActivity puts in its launch bundle. Page 0 holds the
 * FILTER_IOS_9 list and page 1 the FILTER_IOS_8 list. Tab taps and swipes both go through
 * selectTabPager, which moves the underline footer and, for taps only, the pager itself. The home
 * button returns to the existing MTubeActivity rather than opening a new one.
 */
package com.taltavia.MPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavia.Adapters.AdapterHomeTopClip;
import com.taltavia.Utils.APIUtils;
import com.google.android.gms.ads.AdView;
import com.ios9.wallpaper.R;

import java.util.ArrayList;

public class AlbumListActivity extends FragmentActivity{

	/**
	 * These keys must stay equal to the literal "menu_id" and "menu_name" strings that
	 * MTubeActivity writes into its bundle.
	 */
	private static final String ARG_MENU_ITEM_ID = "menu_id";
	private static final String ARG_MENU_ITEM_NAME = "menu_name";
	
	TextView txtTitle;
	Button btnHome, btnSearch;
	ViewPager viewPager;
	AdView adView;

	RelativeLayout layoutTabiOS9, layoutTabiOS8;
	TextView txtTabiOS9, txtTabiOS8;
	View footeriOS9, footeriOS8;
	AdapterHomeTopClip adapterHomeTopClip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album_list);
		//LINKING WIDGET AND ASIGN EVENT
		txtTitle = (TextView) findViewById(R.id.txt_title);
		btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP with SINGLE_TOP removes every screen above an existing MTubeActivity
				// and reuses that instance instead of creating another.
				Intent intent = new Intent(AlbumListActivity.this, MTubeActivity.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_back_slide_in,	R.anim.activity_back_slide_out);
			}
		});
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setVisibility(View.GONE);

		//ASIGN FRAGMENT AND NAVIGATION ITEM SELECTED
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		//SLIDER
		ArrayList<String> listPages = new ArrayList<String>();
		// The order of this list fixes the page indexes that selectTabPager's cases and the tab
		// click handlers use: 0 is iOS 9, 1 is iOS 8.
		listPages.add(APIUtils.FILTER_IOS_9);
		listPages.add(APIUtils.FILTER_IOS_8);

		// Must run before any selectTabPager call, because it assigns the footer fields that
		// method reads.
		initTabPager();

		String menuItemName = getIntent().getStringExtra(ARG_MENU_ITEM_NAME);
		// Opened without a category (from the splash or a push), the title stays the app name.
		if (menuItemName != null) {
			txtTitle.setText(menuItemName);
		}
		adapterHomeTopClip = new AdapterHomeTopClip(getSupportFragmentManager(), listPages, getIntent().getStringExtra(ARG_MENU_ITEM_ID), menuItemName);
		viewPager.setAdapter(adapterHomeTopClip);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Passing false only updates the footers, because a swipe has already moved the
				// pager.
				selectTabPager(page, false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		selectTabPager(0, true);
	}

	public void initTabPager()
	{
		layoutTabiOS9 = (RelativeLayout) findViewById(R.id.tab_new);
		txtTabiOS9 = (TextView) findViewById(R.id.txt_tab_new);
		footeriOS9 = findViewById(R.id.view_tab_new_footer);
		footeriOS9.setVisibility(View.INVISIBLE);
		layoutTabiOS9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectTabPager(0, true);
			}
		});

		layoutTabiOS8 = (RelativeLayout) findViewById(R.id.tab_hot);
		txtTabiOS8 = (TextView) findViewById(R.id.txt_tab_hot);
		footeriOS8 = findViewById(R.id.view_tab_hot_footer);
		footeriOS8.setVisibility(View.INVISIBLE);
		layoutTabiOS8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectTabPager(1, true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_slide_in,	R.anim.activity_back_slide_out);

	}

	/**
	 * Both footers are hidden first, so exactly one shows for pos 0 or 1; any other pos leaves
	 * both hidden, though a click still moves the pager.
	 */
	public void selectTabPager(int pos, boolean click){
		footeriOS9.setVisibility(View.INVISIBLE);
		footeriOS8.setVisibility(View.INVISIBLE);

		switch (pos) {
			case 0:
				footeriOS9.setVisibility(View.VISIBLE);
				break;
			case 1:
				footeriOS8.setVisibility(View.VISIBLE);
				break;
		}
		if(click){
			viewPager.setCurrentItem(pos);
		}
	}
}
