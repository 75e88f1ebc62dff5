package com.jalsarix.sodam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Tab host: the app's fragments as pages under a tab strip. It opens on the page given in "tabNum".
 */
public class MainActivity2 extends AppCompatActivity {

	static final String[] titles = { "설교", "지난주", "설교앱북", "설교앱", "교회안내",
			"소개", "게시판", "소통", "복지", "대시보드", "길찾기" };
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity2);

		pager = (ViewPager) findViewById(R.id.pager);
		// Every page keeps its view, so a list that is still loading (Tab33_2, Tab44_2) has its
		// view to bind to after the pager moved away.
		pager.setOffscreenPageLimit(titles.length - 1);
		pager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("tabNum")));
	}

	class TabAdapter extends FragmentPagerAdapter {

		TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0: return new TabMenu1_2();
			case 1: return new List_1_2();
			case 2: return new Tab33_2();
			case 3: return new Tab44_2();
			case 4: return new Tab41_2();
			case 5: return new Intro();
			case 6: return new Intro2();
			case 7: return new Intro3();
			case 8: return new Intro4();
			case 9: return new DashBoardTab();
			default: return new ImageTab4();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
