/*
 * Builds a fragment that lists menu rows and opens a different screen when a row is tapped. Rows
 * for the first six entries appear only when a matching marker file exists in a date-named folder
 * on external storage, and two further rows are always added. A tap matches the row's title to one
 * of twelve Animation objects and plays it on the tapped row. When it ends, onAnimationEnd finds
 * that same object by reference and launches an activity, reads a text file, checks for an
 * installed package or clears quiz files. Every storage path starts with
 * GetNewJoobo.mostRecentDate, and onCreateView must run before any tap because it loads the
 * animations and registers this fragment as their listener.
 */
package com.jalsarix.sodam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Serves as the AnimationListener for all twelve animations, so navigation happens only after the
 * tap animation has finished, not at the moment of the click.
 */
public class TabMenu1 extends Fragment implements Animation.AnimationListener {

	/**
	 * Each field is its own object, even where several load the same resource (alpha_translate for
	 * 1, 4 and 9; slide_down for 6, 8 and 11). Separate loads give distinct instances, so
	 * onAnimationEnd can tell them apart by reference. If two rows shared one instance, both rows
	 * would run the first branch that matches it.
	 */
	Animation animSideDown1, animSideDown2, animSideDown3, animSideDown4,
			animSideDown5, animSideDown6, animSideDown7, animSideDown8,
			animSideDown9, animSideDown10, animSideDown11, animSideDown12;

	/**
	 * Rows in display order. The adapter keeps this same list reference rather than a copy, so the
	 * index of a row here equals its ListView position.
	 */
	ArrayList<MyData> dataArr;
	ListView list;
	MyAdapter mAdapter;
	ImageView img;

	/**
	 * Marker files under Save_Path that are tested only for existence and never read. onCreateView
	 * checks file001 to file006.
	 */
	File file001, file002, file003, file004, file005, file006, file007,
			file008, file009, file010, file011, file012;

	/**
	 * Assigned only when external storage reports MEDIA_MOUNTED; it ends in img/menu1 under the
	 * date folder.
	 */
	String Save_Path;
	Bitmap bit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against the
		// container; the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.dashlist1, null);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// The resulting layout is <external
			// storage>/Android/data/com.jalsarix.sodam/<mostRecentDate>/img/menu1. Every path built
			// in this class shares this prefix up to the date folder.
			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator
					+ "img"
					+ File.separator
					+ "menu1";

		}

		// Each File only names a path here; no disk access happens until exists() is called below.
		file001 = new File(Save_Path + "/svideo.txt");
		file002 = new File(Save_Path + "/sbook.txt");
		file003 = new File(Save_Path + "/sermonapp.txt");
		file004 = new File(Save_Path + "/quiz.txt");
		file005 = new File(Save_Path + "/stext.txt");
		file006 = new File(Save_Path + "/column.txt");
		file007 = new File(Save_Path + "/church.txt");
		file008 = new File(Save_Path + "/time.txt");
		file009 = new File(Save_Path + "/car.txt");
		file010 = new File(Save_Path + "/tel.txt");
		file011 = new File(Save_Path + "/map.txt");
		file012 = new File(Save_Path + "/manager.txt");

		// Loaded against the hosting activity, so this needs getActivity() to be non-null, which
		// holds while onCreateView runs.
		animSideDown1 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		animSideDown2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate2);
		animSideDown3 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		animSideDown4 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		animSideDown5 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.incorrect_shake);
		animSideDown6 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		animSideDown7 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.incorrect_shake);
		animSideDown8 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		animSideDown9 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		animSideDown10 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate2);
		animSideDown11 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		animSideDown12 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);

		// Without these registrations onAnimationEnd would never run, and a tap would only play
		// the animation without opening anything.
		animSideDown1.setAnimationListener(this);
		animSideDown2.setAnimationListener(this);
		animSideDown3.setAnimationListener(this);
		animSideDown4.setAnimationListener(this);
		animSideDown5.setAnimationListener(this);
		animSideDown6.setAnimationListener(this);
		animSideDown7.setAnimationListener(this);
		animSideDown8.setAnimationListener(this);
		animSideDown9.setAnimationListener(this);
		animSideDown10.setAnimationListener(this);
		animSideDown11.setAnimationListener(this);
		animSideDown12.setAnimationListener(this);

		list = (ListView) view.findViewById(R.id.listView);
		img = (ImageView) view.findViewById(R.id.img);

		bit = BitmapFactory.decodeResource(getResources(), R.drawable.p001);

		// A new list on every onCreateView, so coming back to this fragment rebuilds the rows from
		// whatever marker files exist at that time.
		dataArr = new ArrayList<MyData>();

		// Menu entries are shown only when their marker file was downloaded
		if (file001.exists())

			dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
					R.drawable.p001),
					"금주설교",
					"주일 영상 설교입니다."));


		// Each check is independent, so the order of the adds fixes the row order. For example, if
		// only svideo.txt and quiz.txt exist, the rows are 금주설교 at 0, 설교퀴즈 at 1, 사랑방교재 at 2 and
		// the blank row at 3.
		if (file002.exists())

			dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
					R.drawable.p002),
					"설교전문",
					"주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
		if (file003.exists())

			dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
					R.drawable.p003),
					"설교앱",
					"담임목사님의 전자책설교와 영상설교를 모아 놓은 설교앱입니다."));
		if (file004.exists())

			dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
					R.drawable.p004),
					"설교퀴즈",
					"지난주일 설교 퀴즈입니다."));

		if (file005.exists())

			dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
					R.drawable.p005),
					"설교텍스트",
					"텍스트방식의 설교전문입니다."));
		if (file006.exists())

			dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
					R.drawable.p006),
					"신앙칼럼",
					"목사님의 신앙칼럼입니다."));

		// Added with no file check. Its title matches the 사랑방교재 branch of the click listener,
		// which plays animSideDown12 and opens menu8.jpg.
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
				R.drawable.p007),
				"사랑방교재",
				"사랑방 교재입니다."));

		// Last row with an image and empty texts. An empty title matches none of the click checks,
		// so tapping it plays no animation and opens nothing.
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),
				R.drawable.p000),
				"", ""));

		// The activity context passed here is what the adapter uses to obtain its LayoutInflater.
		mAdapter = new MyAdapter(getActivity(), R.layout.dash_list_item,
				dataArr);

		// Lets the ListView track more than one checked row. The click handling below does not
		// read the checked state.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(mAdapter);

		return view;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each branch compares by reference against one field. The twelve fields are distinct
		// objects, so at most one branch runs for any ended animation.
		if (animation == animSideDown1) {

			try {
				// This file holds the video identifier handed to NewYoutubeActivity. A missing or
				// unreadable file ends in the IOException catch, which logs it, and no screen opens.
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "Android"
						+ File.separator
						+ "data"
						+ File.separator
						+ "com.jalsarix.sodam"
						+ File.separator
						+ GetNewJoobo.mostRecentDate
						+ File.separator
						+ "video"
						+ File.separator
						+ "1.txt";
				// A missing file makes this constructor throw FileNotFoundException, which is an
				// IOException and goes to the catch below.
				FileInputStream fis = new FileInputStream(path);
				// InputStreamReader is built without a charset, so the bytes are decoded with the
				// platform default.
				BufferedReader bufferReader = new BufferedReader(
						new InputStreamReader(fis));
				String temp;
				String videoFileName = "";

				// Lines are joined with no separator, because readLine drops the line endings. For
				// example, a file holding "ab" and "cd" on two lines yields "abcd".
				while ((temp = bufferReader.readLine()) != null) {

					videoFileName += temp;

				}
				// Closing the reader also closes the underlying FileInputStream. It is not reached
				// when readLine throws.
				bufferReader.close();

				Intent intent = new Intent(getActivity(),
						NewYoutubeActivity.class);
				intent.putExtra("videofilename", videoFileName.replace("\uFEFF", "")
						.trim());
				
				// Restricts the explicit intent to this app's own package.
				intent.setPackage(getActivity().getPackageName());
				startActivity(intent);

			} catch (IOException e) {
				Log.e("Log", e.getLocalizedMessage());
			}

		}
		if (animation == animSideDown2) {

			Intent intent = new Intent(getActivity(),
					CurlActivity_Orgbook12.class);

			// CurlActivity_Orgbook12 receives the string "sermon" under the key "mp_50".
			intent.putExtra("mp_50", "sermon");

			startActivity(intent);
		}
		if (animation == animSideDown3) {

			// PackageManager.getPackageInfo throws for a name that is not installed, and
			// isPackageInstalled turns that into false.
			PackageManager pm = getContext().getPackageManager();

			boolean isInstalled = isPackageInstalled(
					"com.jalsarix.chobonghee", pm);

			if (isInstalled) {
			
			
				// Asks the system for the other app's launcher intent and starts it directly.
				Intent LaunchIntent = getActivity().getPackageManager()

				.getLaunchIntentForPackage("com.jalsarix.chobonghee");

				startActivity(LaunchIntent);
			
			
			} else {

				// Open the app's page in Google Play
				try {
					// A market: URI is handled by an installed store app. If no activity accepts
					// it, ActivityNotFoundException sends the request to the web address of the
					// same store page instead.
					startActivity(new Intent(                            Intent.ACTION_VIEW, Uri
		                            .parse("market://details?id=com.jalsarix.chobonghee")));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(             Intent.ACTION_VIEW, Uri
		                            .parse("http://play.google.com/store/apps/details?id=com.jalsarix.chobonghee")));
				}
				

			}
			

		}
		if (animation == animSideDown4) {

			// A local variable that hides the field of the same name. It points at the quiz folder
			// under the date, not at img/menu1.
			String Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator
					+ "quiz";

			// Clear previous quiz answers before starting
			for (int i = 0; i <= 20; i++) {
				// The loop runs i from 0 to 20 inclusive, which covers 21 files named 0.aaa to
				// 20.aaa. Files that do not exist are skipped.
				File file = new File(Save_Path + "/" + i + ".aaa");
				if (file.exists()) {
					 file.delete();

				}
			}

			// All extras are passed as strings, including the numbers "1" and "0", so the
			// receiving screen has to read them as strings.
			Intent intent = new Intent(getActivity(), ShowTest2.class);
			intent.putExtra("number", "1");
			intent.putExtra("mp49", "0");
			intent.putExtra("name", "설교퀴즈");
			startActivity(intent);

		}

		if (animation == animSideDown5) {

			Intent intent = new Intent(getActivity(), Text2_sermon.class);
			startActivity(intent);

		}

		if (animation == animSideDown6) {

			Intent intent = new Intent(getActivity(), Text2.class);
			startActivity(intent);

		}

		if (animation == animSideDown7) {

			// Rows 7, 8, 9 and 11 all use ImageViewZoom. Each passes the full path to a JPEG in
			// the "image" folder (not "img") and a title under the key "name".
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator + "image" + File.separator + "church.jpg";
			intent.putExtra("path", path);
			intent.putExtra("name", "교회 안내");
			startActivity(intent);

		}

		if (animation == animSideDown8) {

			Intent intent = new Intent(getActivity(), ImageViewZoom.class);

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator + "image" + File.separator + "time.jpg";
			intent.putExtra("path", path);
			intent.putExtra("name", "예배시간 안내");
			startActivity(intent);

		}

		if (animation == animSideDown9) {

			Intent intent = new Intent(getActivity(), ImageViewZoom.class);

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator + "image" + File.separator + "car.jpg";

			intent.putExtra("path", path);
			intent.putExtra("name", "차량시간 안내");
			startActivity(intent);

		}
		if (animation == animSideDown10) {

			// StaffList2 is started with no extras.
			Intent intent = new Intent(getActivity(), StaffList2.class);

			startActivity(intent);

		}
		if (animation == animSideDown11) {

			Intent intent = new Intent(getActivity(), ImageViewZoom.class);

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator + "image" + File.separator + "map.jpg";
			intent.putExtra("path", path);
			intent.putExtra("name", "교회위치 안내");
			startActivity(intent);

		}
		if (animation == animSideDown12) {

			// This image lives under img/menu2, unlike Save_Path, which ends in img/menu1.
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator
					+ "img" + File.separator + "menu2" + File.separator + "menu8.jpg";
			intent.putExtra("path", path);
			intent.putExtra("name", "사랑방교재");
			startActivity(intent);

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Reports whether a package is installed by asking for its PackageInfo with no flags.
	 * NameNotFoundException means it is absent and gives false. Any other exception is not caught
	 * here.
	 */
	private boolean isPackageInstalled(String packagename,
			PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * One list row: the left icon, the title used both for display and for click dispatch, and a
	 * second text line held in phone.
	 */
	class MyData {
		Bitmap myImg;
		String name;
		String phone;

		MyData(Bitmap _myImg, String _name, String _phone) {
			myImg = _myImg;
			name = _name;
			phone = _phone;
		}
	}

	/**
	 * Binds MyData rows to the dash_list_item layout. It reads the same ArrayList that the
	 * fragment fills, and it also installs the list's click listener.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		int layoutId;
		LayoutInflater Inflater;
		ArrayList<MyData> myDataArr;

		MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr) { // 커스텀 어댑터의
																					// 생성자

			this.context = _context;
			this.layoutId = _layoutId;
			this.myDataArr = _myDataArr;
			// The inflater comes from the context's system service, so the context passed in must
			// not be null.
			this.Inflater = (LayoutInflater) (context)
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// The ListView asks for exactly this many rows. With an empty list nothing is drawn
			// and no click can occur.
			return myDataArr.size();
		}

		@Override
		public String getItem(int position) { // position은 ArrayList의 현재 순서
			// Returns the row title rather than the MyData object, so callers of getItem get a
			// String.
			return myDataArr.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, which stays valid only as long as rows are not
			// reordered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) { // 지정한 xml을 토대로 View를 생성한다.
				convertView = Inflater.inflate(layoutId, parent, false);
			}

			// Views are looked up again on every call, since no holder is kept. All three fields
			// are set each time, so a recycled row never keeps the previous row's image or text.
			ImageView leftImg = (ImageView) convertView
					.findViewById(R.id.left_image);
			leftImg.setImageBitmap(myDataArr.get(position).myImg);

			TextView nameTv = (TextView) convertView
					.findViewById(R.id.name_tv);
			nameTv.setText(myDataArr.get(position).name);

			TextView phoneTv = (TextView) convertView
					.findViewById(R.id.phone_tv);
			phoneTv.setText(myDataArr.get(position).phone);

			// The listener is set on the whole ListView, not on the row. Every getView call
			// replaces it with an equivalent one, so clicks keep working whichever row was bound
			// last.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> mAdapter, View v,
						int position, long mylng) {

					// The click's own position parameter hides getView's final position, so the
					// lookups use the tapped row. Titles are compared with ==, which matches only
					// because both the stored titles and these are string literals, and Java
					// interns those. A title built at runtime would not match.
					if (position == 0) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					// The checks for position 1 are the same as for position 0. The branches for
					// positions 0 to 11 all run the same title checks, so a row's action depends
					// on its title, not its index, and a row at index 12 or above plays nothing.
					if (position == 1) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 2) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 3) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 4) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 5) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 6) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 7) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 8) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 9) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 10) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

					if (position == 11) {

						if ((myDataArr.get(position).name) == "금주설교") {
							v.startAnimation(animSideDown1);
						}
						if ((myDataArr.get(position).name) == "설교전문") {
							v.startAnimation(animSideDown2);
						}
						if ((myDataArr.get(position).name) == "설교앱") {
							v.startAnimation(animSideDown3);
						}
						if ((myDataArr.get(position).name) == "설교퀴즈") {
							v.startAnimation(animSideDown4);
						}
						if ((myDataArr.get(position).name) == "설교텍스트") {
							v.startAnimation(animSideDown5);
						}
						if ((myDataArr.get(position).name) == "신앙칼럼") {
							v.startAnimation(animSideDown6);
						}

						if ((myDataArr.get(position).name) == "교회안내") {
							v.startAnimation(animSideDown7);
						}
						if ((myDataArr.get(position).name) == "예배시간표") {
							v.startAnimation(animSideDown8);
						}
						if ((myDataArr.get(position).name) == "차량시간표") {
							v.startAnimation(animSideDown9);
						}
						if ((myDataArr.get(position).name) == "교회전화") {
							v.startAnimation(animSideDown10);
						}
						if ((myDataArr.get(position).name) == "교회위치") {
							v.startAnimation(animSideDown11);
						}
						if ((myDataArr.get(position).name) == "사랑방교재") {
							v.startAnimation(animSideDown12);
						}

					}

				}
			});

			// The same row view is returned for the ListView to draw, whether it was newly
			// inflated or recycled.
			return convertView;
		}

	}

}
