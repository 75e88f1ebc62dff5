/*
 * Builds an intro screen with a header image scaled to the screen height and a list whose rows
 * come from three '#'-separated text files under a folder named after GetNewJoobo.mostRecentDate.
 * Tapping a row plays an animation on that row's view. This fragment listens to all twelve
 * animations, and when one ends it looks up its row in animPositions. It then opens ImageViewZoom
 * with a numbered jpg or WebView02 with the row's html entry. The titles, actions and htmls lists
 * are filled once in onCreateView and read by row index in that callback.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class Intro extends Fragment implements Animation.AnimationListener{

	ListView list;	
	MyAdapter mAdapter;
	ArrayList<MyData> dataArr;
	ImageView img;
	Bitmap bit;
	String Save_Path; 
	String Save_Path2; 
	String Save_Path3; 
	String Save_Path4; 
	/**
	 * Number of title tokens after the first '#'; for example, the text "#A#B" splits into three
	 * tokens and gives 2.
	 */
	int listOfItems;
	/**
	 * The click handler picks one of these by row position, so rows 11 and beyond all use
	 * animSideDown12. Several load the same resource but are separate instances, so each can hold
	 * its own entry in animPositions.
	 */
	Animation animSideDown1;
	Animation animSideDown2;
	Animation animSideDown3;
	Animation animSideDown4;
	Animation animSideDown5;
	Animation animSideDown6;
	Animation animSideDown7;
	Animation animSideDown8;
	Animation animSideDown9;
	Animation animSideDown10;
	Animation animSideDown11;
	Animation animSideDown12;
	
	/**
	 * Twelve identical dot bitmaps, one per row slot; row i is given icons.get(i).
	 */
	ArrayList<Bitmap> icons;
    /**
     * htmls, actions and titles are parallel lists indexed by row position in onAnimationEnd.
     */
    ArrayList<String> htmls;
    ArrayList<String> actions;
    ArrayList<String> titles;
	
    /**
     * Written on each tap, then overwritten in onAnimationEnd from animPositions before it is
     * used.
     */
    int positionSelected=0; 
    // The row each animation was started on, so two quick taps each open their own row.
    HashMap<Animation,Integer> animPositions = new HashMap<Animation,Integer>();
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.intro, null);
		
		ImageView mainImage = (ImageView)view.findViewById(R.id.img);
		ViewGroup.LayoutParams params = mainImage.getLayoutParams();
		
		// 메인 이미지 높이를 화면 높이의 35%로 설정
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		
		// For a screen 1920 pixels high this gives (int)(1920 * 0.35) = 672 pixels; the cast
		// truncates any fraction.
		int newHeight = (int) (screenHeight * 0.35);
		
		params.height=newHeight;
		mainImage.setLayoutParams(params);
		
		// All three files sit in a folder named after GetNewJoobo.mostRecentDate, so that value
		// must be set before this view is created. Entries in title, action and html are matched
		// by index.
		Save_Path2=  Environment.getExternalStorageDirectory().getAbsolutePath() +
				 File.separator +
				 "Android"+
				 File.separator+
				 "data"+
				 File.separator+
				 "com.jalsarix.sodam" +
				 File.separator+
				 GetNewJoobo.mostRecentDate +
				 File.separator+ "intro"+File.separator+"title.txt";
		
		Save_Path3=  Environment.getExternalStorageDirectory().getAbsolutePath() +
				 File.separator +
				 "Android"+
				 File.separator+
				 "data"+
				 File.separator+
				 "com.jalsarix.sodam" +
				 File.separator+
				 GetNewJoobo.mostRecentDate +
				 File.separator+ "intro"+File.separator+"action.txt";
		
		Save_Path4=  Environment.getExternalStorageDirectory().getAbsolutePath() +
				 File.separator +
				 "Android"+
				 File.separator+
				 "data"+
				 File.separator+
				 "com.jalsarix.sodam" +
				 File.separator+
				 GetNewJoobo.mostRecentDate +
				 File.separator+ "intro"+File.separator+"html.txt";
		
		
		animSideDown1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		animSideDown2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		animSideDown3 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		animSideDown4 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		
		animSideDown5 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		animSideDown6 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		
		animSideDown7 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		animSideDown8 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		
		animSideDown9 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		animSideDown10 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		
		animSideDown11 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		animSideDown12 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		
		
		// One listener serves every animation, so onAnimationEnd can only tell rows apart through
		// animPositions.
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
		
		img = (ImageView)view.findViewById(R.id.img);
		
		bit = BitmapFactory.decodeResource(getResources(), R.drawable.p001);
		
		Bitmap bit1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit3 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit4 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit5 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit6 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit7 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit8 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit9 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit10 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit11 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		Bitmap bit12 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		
		icons = new ArrayList<Bitmap>();
		htmls = new ArrayList<String>();
		actions = new ArrayList<String>();
		titles = new ArrayList<String>();
		
		icons.add(bit1);
		icons.add(bit2);
		icons.add(bit3);
		icons.add(bit4);
		
		icons.add(bit5);
		icons.add(bit6);
		
		icons.add(bit7);
		icons.add(bit8);
		
		icons.add(bit9);
		icons.add(bit10);
		
		icons.add(bit11);
		icons.add(bit12);
		
		dataArr = new ArrayList<MyData>();
		
        try {
        	
        	
            // readLine drops line breaks, so lines are joined with nothing between them and only
            // '#' separates entries. A byte order mark, which can start a UTF-8 file, is stripped
            // from each line.
            FileInputStream fis = new FileInputStream( Save_Path2 );
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader( fis ));
            String temp, text = "";

            while( ( temp = bufferReader.readLine() ) != null ) {
                text += temp.replace("\ufeff", "");
            }
            bufferReader.close();
            
            // Token 0, the text before the first '#', is discarded. For example, "#Menu#Map" gives
            // ["", "Menu", "Map"], so row 0 is "Menu" and row 1 is "Map".
            String [] tokens=text.split("#");
            
            listOfItems=tokens.length-1;
            
            // icons holds twelve bitmaps, so title.txt may supply at most twelve rows. A
            // thirteenth would make icons.get throw IndexOutOfBoundsException, which the
            // IOException handler does not catch.
            for(int i=1;i<tokens.length;i++){            	
            	dataArr.add(new MyData(icons.get(i-1),tokens[i]));
            	titles.add(tokens[i]);
            }
            
             FileInputStream fis2 = new FileInputStream( Save_Path3 );
            BufferedReader bufferReader2 = new BufferedReader(new InputStreamReader( fis2 ));
            String temp2, text2 = "";

            while( ( temp2 = bufferReader2.readLine() ) != null ) {
                text2 += temp2.replace("\ufeff", "");
            }
            bufferReader2.close();
            
            // Unlike titles, action tokens keep index 0, so row n reads action token n while its
            // title came from title token n+1. String.split drops trailing empty tokens, so a file
            // ending in '#' adds no empty entry.
            String [] a2=text2.split("#");
            
            for(int i=0;i<a2.length;i++){
            	actions.add(a2[i]);
            }
            
            FileInputStream fis3 = new FileInputStream( Save_Path4 );
            BufferedReader bufferReader3 = new BufferedReader(new InputStreamReader( fis3 ));
            String temp3, text3 = "";

            while( ( temp3 = bufferReader3.readLine() ) != null ) {
                text3 += temp3.replace("\ufeff", "");
            }
            bufferReader3.close();
            
            // html tokens are stored the same way as actions, so row n opens htmls.get(n).
            String [] a3=text3.split("#");
            
            for(int i=0;i<a3.length;i++){
            	htmls.add(a3[i]);
            }
            
        } catch( IOException e ) {
        	// Without its action or html entries a row cannot open, so no rows are shown.
        	dataArr.clear();
        }
        
        // The adapter holds this same dataArr list, so after a failed read it shows zero rows.
        mAdapter = new MyAdapter(getActivity(), R.layout.cell, dataArr); 
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(mAdapter);
        
        return view;
    }
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// The row this animation was started on, even when another row was tapped meanwhile.
		positionSelected = animPositions.get(animation);
		// Row positions index actions directly, so actions must hold at least as many entries as
		// there are rows; tapping row 2 reads actions.get(2).
		String type = actions.get(positionSelected);
		
		// trim() lets "jpg" match even with surrounding spaces. Any other value, including an
		// empty one, takes the html branch.
		if(type.trim().equals("jpg")){
			
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			// Images are numbered from 1, so row 0 opens 1.jpg and row 3 opens 4.jpg, in the same
			// intro folder as the text files.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+
					 File.separator + "Android" +
					 File.separator+"data"+
					 File.separator+"com.jalsarix.sodam" +
					 File.separator+GetNewJoobo.mostRecentDate+File.separator+"intro" +
					 File.separator+(positionSelected+1)+".jpg";
		
		intent.putExtra("path", path);
		intent.putExtra("name", titles.get(positionSelected));
		startActivity(intent);
		
		}else{
			
			Intent intent2 = new Intent(getActivity(), WebView02.class); 
			// The html entry is passed as-is under "path", the same key the jpg branch uses for
			// its file path.
			String path = htmls.get(positionSelected);			
			intent2.putExtra("path", path);
			intent2.putExtra("name", titles.get(positionSelected));
			startActivity(intent2);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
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
	 * Serves rows from the list it is given. getItem returns the row's title, and getItemId
	 * returns the position itself.
	 */
	class MyAdapter extends BaseAdapter{
    	
    	Context context;
    	int layoutId;
    	LayoutInflater Inflater;
    	ArrayList<MyData> myDataArr;
    	
    	MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr){
    		this.context = _context;
    		this.layoutId = _layoutId;
    		this.myDataArr = _myDataArr;
    		
    		this.Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	
    	@Override
    	public int getCount() {
    		return myDataArr.size();
    	}

    	@Override
    	public String getItem(int position) {
    		return myDataArr.get(position).name;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// Reuses convertView when the ListView offers one; the icon and title are rebound
    		// every time, which is all a row shows.
    		if (convertView == null ){
    			convertView = Inflater.inflate(layoutId, parent, false);
    		}
    		
    		ImageView leftImg = (ImageView)convertView.findViewById(R.id.left_image);
    		leftImg.setImageBitmap(myDataArr.get(position).myImg);
    		
    		TextView name_tv = (TextView)convertView.findViewById(R.id.name_tv);	
    		name_tv.setText(myDataArr.get(position).name);
    		
    		// The listener is set on the ListView, not on this row, so each getView call replaces
    		// it with an equivalent one. It uses the position the ListView passes to onItemClick,
    		// not the getView position.
    		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng) {
    				// onAnimationEnd later overwrites this from animPositions, so a second tap
    				// before the first animation ends does not redirect the first row.
    				positionSelected = position;
    				
    				if(position==0){
    					v.startAnimation(animSideDown1);
    				}else if(position==1){
    					v.startAnimation(animSideDown2);
    				}else if(position==2){
    					v.startAnimation(animSideDown3);
    				}else if(position==3){
    					v.startAnimation(animSideDown4);
    				}else if(position==4){
    					v.startAnimation(animSideDown5);
    				}else if(position==5){
    					v.startAnimation(animSideDown6);	
    				}else if(position==6){
    					v.startAnimation(animSideDown7);	
    				}else if(position==7){
    					v.startAnimation(animSideDown8);	
    				}else if(position==8){
    					v.startAnimation(animSideDown9);	
    				}else if(position==9){
    					v.startAnimation(animSideDown10);	
    				}else if(position==10){
    					v.startAnimation(animSideDown11);	
    				}else{
    					v.startAnimation(animSideDown12);
    				}
    				// v.getAnimation() returns the animation just started on v, which becomes the
    				// key. The last position put for an animation object wins.
    				animPositions.put(v.getAnimation(), position);
    				
				}
		    	}); //end setOnItemClickListener
    		
    		
    		return convertView;
    		
    	}
    	
    	
    }//end MyAdapter
	
	/**
	 * One row's icon and title, as MyAdapter shows them.
	 */
	class MyData{
		
		Bitmap myImg;
		String name;
		MyData(Bitmap _myImg, String _name){
			this.myImg = _myImg;
			this.name = _name;
		}
	}
	
} /* end class */
