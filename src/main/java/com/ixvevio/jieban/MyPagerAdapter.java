/*
 * Serves a ViewPager from two parallel lists supplied by the caller: each page is the prebuilt
 * view at that index and its title is the string at the same index, so the titles list must be at
 * least as long as the views list, which alone sets getCount.
 */
package com.ixvevio.jieban;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * PagerAdapter over a fixed list of pages (splash_main's guide pages), with a title per page.
 */
public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<View> mListViews;
	private ArrayList<String> mListTitles;

	public MyPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
		this.mListViews = views;
		this.mListTitles = titles;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Comparing by identity works because instantiateItem hands back the page view itself as
		// the key object.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListTitles.get(position);
	}
}
