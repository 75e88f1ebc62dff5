/*
 * Shows a menu screen as a support Fragment: a header image scaled to part of the screen height,
 * above a list of six entries that each have an icon and a label. Tapping an entry plays an
 * animation on the tapped row. Navigation happens only when that animation finishes, because the
 * fragment listens to every animation and maps the finished instance to a destination in
 * onAnimationEnd. Destinations are a web page viewed through an intent, an in-app activity, or
 * ImageViewZoom given a file path under external storage built from GetNewJoobo.mostRecentDate.
 * The animations must be loaded and registered in onCreateView before any click can start them.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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

import java.io.File;
import java.util.ArrayList;

/**
 * Implements AnimationListener so this fragment receives start, end and repeat events for every
 * animation it registers with itself.
 */
public class Intro2 extends Fragment implements Animation.AnimationListener{

	ListView list;
	MyAdapter mAdapter;
	ArrayList<MyData> dataArr;
	Bitmap bit;
	ImageView img;
	File file001, file002, file003, file004, file005, file006, file007, file008, file009, file010, file011, file012  ;
	String Save_Path;

	/**
	 * Each field holds its own instance, even where resources repeat (1, 4 and 9 all load
	 * alpha_translate). onAnimationEnd tells them apart by reference, so sharing one instance
	 * between two entries would merge their destinations.
	 */
	Animation animSideDown1, animSideDown2, animSideDown3, animSideDown4, animSideDown5 ,animSideDown6,
	animSideDown7, animSideDown8, animSideDown9, animSideDown10, animSideDown11, animSideDown12;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's layout params are not resolved against
		// container; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.image22, null);

		//메인 이미지 높이를 화면 높이의 35%로 맞춤
		ImageView mainImage = (ImageView) view.findViewById(R.id.img);
		ViewGroup.LayoutParams params = mainImage.getLayoutParams();
		int height = getResources().getDisplayMetrics().heightPixels; 
		// The cast truncates: a 1920-pixel-tall screen gives 1920 * 0.35 = 672.0, so 672 px; a
		// 1280-pixel screen gives 448 px.
		int newHeight = (int)(height * 0.35);
		params.height = newHeight;
		mainImage.setLayoutParams(params);

	
		animSideDown1 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate);
		animSideDown2 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate2);	
		animSideDown3 = AnimationUtils.loadAnimation(getActivity(),R.anim.scale);	
		animSideDown4 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate);	
		animSideDown5 = AnimationUtils.loadAnimation(getActivity(),R.anim.incorrect_shake);	
		animSideDown6 = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
		animSideDown7 = AnimationUtils.loadAnimation(getActivity(),R.anim.incorrect_shake);
		animSideDown8 = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
		animSideDown9 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate);
		animSideDown10 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate2);
		animSideDown11= AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
		animSideDown12= AnimationUtils.loadAnimation(getActivity(),R.anim.scale);

		// Without this registration onAnimationEnd would never fire, and a tap would animate the
		// row but open nothing.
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

		list = (ListView)view.findViewById(R.id.listView);
		img = (ImageView)view.findViewById(R.id.img);
		bit = BitmapFactory.decodeResource(getResources(), R.drawable.p001);

		// List order is the click position that onItemClick maps to an animation. For example,
		// index 3 maps to animSideDown4, which opens the event board. The third constructor
		// argument is stored in MyData.phone, which the adapter never displays.
		dataArr = new ArrayList<MyData> ();
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.icon07), "자유게시판","주일 영상 설교입니다."));
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.icon08), "익명 신고하기","주일 영상 설교입니다."));
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.icon09), "실명 신고하기","주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.icon10), "이벤트게시판","주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.icon11), "칭찬하기","현재는 샘플로 홍길동목사님 설교앱을 보여드립니다."));
		dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.icon12), "설문조사","지난주일 설교 퀴즈입니다."));



		// The adapter keeps a reference to dataArr rather than a copy, so later changes to the
		// list show up after the adapter is notified.
		mAdapter = new MyAdapter(getActivity(), R.layout.cell, dataArr);
		// In multiple-choice mode each tap toggles that row's checked state independently, and the
		// item click listener still runs.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(mAdapter);

		return view;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * The branches are independent ifs rather than else-if, so every condition that matches the
	 * finished instance runs. Matching is by reference, not by the animation resource.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		//자유게시판


			if (animation == animSideDown1){
				// An ACTION_VIEW intent with an http URI goes to whichever installed app handles
				// web links. startActivity throws ActivityNotFoundException if no app does.
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse("http://board.example/bbs/bbs/board.php?bo_table=free"));

				startActivity(intent);	

			}

			//익명신고하기
			if (animation == animSideDown2){
				// Opens ViewListResult_Secret with no extras; ViewListResult_Secret2 below is
				// opened the same way.
				Intent intent = new Intent(getActivity(), ViewListResult_Secret.class);
				startActivity(intent);

			}

			//실명신고하기
			if (animation == animSideDown3){
				Intent intent = new Intent(getActivity(), ViewListResult_Secret2.class);
				startActivity(intent);

			}

			//이벤트 게시판 
			if (animation == animSideDown4){
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse("http://board.example/bbs/bbs/board.php?bo_table=event"));

				startActivity(intent);	

			}

			//칭찬하기
			if (animation == animSideDown5){
				// WebView02 receives the page address in "path" and the title in "name".
				Intent intent = new Intent(getActivity(), WebView02.class);
				intent.putExtra("path", "http://board.example/bbs/bbs/board.php?bo_table=compliment");
				intent.putExtra("name", "칭찬하기");
				startActivity(intent);

			}
			
			// Reached from the sixth entry and from any click position of 5 or more.
			if (animation == animSideDown6){
				Intent intent = new Intent(getActivity(), SurveyList.class);
				intent.putExtra("name", "설문조사");
				startActivity(intent);				

			}
			
			//투표하기
			if (animation == animSideDown7){
				Intent intent = new Intent(getActivity(),WebView02.class);
				intent.putExtra("name", "투표하기");
				startActivity(intent);			
			}
			
			if (animation == animSideDown7){
				Intent intent = new Intent(getActivity(), Text2_sermon.class);
				startActivity(intent);			
			}

			if (animation == animSideDown8){
				Intent intent = new Intent(getActivity(), Text2.class);
				startActivity(intent);				

			}

			if (animation == animSideDown8){//교회 안내
				Intent intent = new Intent(getActivity(), ImageViewZoom.class);

				// Resolves to <external
				// storage>/Android/data/com.jalsarix.sodam/<mostRecentDate>/image/church.jpg. If
				// mostRecentDate is null, string concatenation yields a literal "null" folder
				// name.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + 
						File.separator + "Android" + File.separator +  "data" + File.separator +  
						"com.jalsarix.sodam" + File.separator +  
						GetNewJoobo.mostRecentDate + File.separator +  "image" + 
						File.separator +  "church" + ".jpg";

				intent.putExtra("path", path);
				intent.putExtra("name", "교회 안내");
				startActivity(intent);
			}			
			
			// This path has the same layout as the church path and differs only in the file name,
			// time.jpg. The date folder is read when the animation ends, so it uses the value
			// GetNewJoobo.mostRecentDate holds at that moment.
			if (animation == animSideDown9){//예배 시간 안내
				Intent intent = new Intent(getActivity(), ImageViewZoom.class);

				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + 
						File.separator + "Android" + File.separator +  "data" + File.separator + 
						"com.jalsarix.sodam" + File.separator +  
						GetNewJoobo.mostRecentDate + File.separator +  "image" + 
						File.separator +  "time" + ".jpg";

				intent.putExtra("path", path);
				intent.putExtra("name", "예배시간 안내");
				startActivity(intent);
			}			

			
			if (animation == animSideDown10){//차량시간 안내
				Intent intent = new Intent(getActivity(), ImageViewZoom.class);

				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + 
						File.separator + "Android" + File.separator +  "data" + File.separator +  
						"com.jalsarix.sodam" + File.separator +  
						GetNewJoobo.mostRecentDate + File.separator +  "image" + 
						File.separator +  "car" + ".jpg";

				intent.putExtra("path", path);
				intent.putExtra("name", "차량시간 안내");
				startActivity(intent);
			}			

			if (animation == animSideDown11){
				// Opens StaffList2 with no extras.
				Intent intent = new Intent(getActivity(), StaffList2.class);
				startActivity(intent);				

			}			
			
			if (animation == animSideDown12){//교회위치
				Intent intent = new Intent(getActivity(), ImageViewZoom.class);

				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + 
						File.separator + "Android" + File.separator +  "data" + File.separator +
						"com.jalsarix.sodam" + File.separator +   
						GetNewJoobo.mostRecentDate + File.separator +  "image" + 
						File.separator +  "map" + ".jpg";

				intent.putExtra("path", path);
				intent.putExtra("name", "교회위치 안내");
				startActivity(intent);
			}			

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}



	/**
	 * Binds each MyData to one row inflated from layoutId, and also installs the list's click
	 * handling.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		int layoutId;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;

		/**
		 * The context is used only to obtain the layout inflater; layoutId is inflated once for
		 * each new row.
		 */
		MyAdapter(Context _context,  int _layoutId, ArrayList<MyData> _myDataArr) {
			context = _context;
			layoutId = _layoutId;
			myDataArr = _myDataArr;
			Inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		}

		@Override
		public int getCount() {
			return myDataArr.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the label string rather than the MyData, so getItemAtPosition on the list
			// yields the name.
			return myDataArr.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view. The image and text are
			// overwritten below in both cases, so a recycled row never keeps its old content.
			if(convertView ==null){
				convertView = Inflater.inflate(layoutId, parent, false);

			}

			ImageView leftImg = (ImageView)convertView.findViewById(R.id.left_image);
			leftImg.setImageBitmap(myDataArr.get(position).myImg);
			TextView nameTv = (TextView)convertView.findViewById(R.id.name_tv);
			nameTv.setText(myDataArr.get(position).name);


			// 항목을 누르면 애니메이션을 시작하고, 애니메이션이 끝나면 onAnimationEnd에서 화면을 연다
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// This listener is set on the fragment's list on every getView call, each time
				// replacing an identical one. Here v is the tapped row, so the animation plays on
				// that row. Positions 0 to 4 map one-to-one to animSideDown1 to animSideDown5, and
				// any other position to animSideDown6.
				@Override
				public void onItemClick(AdapterView<?> mAdapter, View v,
						int position, long mylng) {

					if (position ==0) {
						v.startAnimation(animSideDown1);
					}
					else if(position ==1){
						v.startAnimation(animSideDown2);
					}
					else if(position ==2){
						v.startAnimation(animSideDown3);
					}
					else if(position ==3){
						v.startAnimation(animSideDown4);
					}
					else if(position ==4){
						v.startAnimation(animSideDown5);
					}
					else{
						v.startAnimation(animSideDown6);
					}

				}

			});

			return convertView;

		}
	}


	/**
	 * getPackageInfo throws NameNotFoundException when no package has that name, and the catch
	 * turns that into false. Flag 0 requests no extra package details.
	 */
	private boolean isPackageInstalled(String packagename, PackageManager packageManager) {

		boolean installed = false;
		try {
			packageManager.getPackageInfo(packagename, 0);
			installed =true;
		} catch (PackageManager.NameNotFoundException e) {
			installed =false;
		}
		return installed;
	} 

	/**
	 * Holds the data for one list row: an icon bitmap and two strings. getView reads only myImg
	 * and name.
	 */
	class MyData {
		Bitmap myImg;
		String name, phone;   

		MyData(Bitmap _myImg, String _name, String _phone) {
			myImg = _myImg;
			name = _name;    
			phone = _phone;     
		}
	}
	
	/**
	 * Only delegates to the superclass; the list is built in onCreateView, not refreshed here.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	

}
