/*
 * Builds a menu panel of six buttons. The first four take their labels from a '#'-separated
 * subject.txt, in a folder named by the value of GetNewJoobo.mostRecentDate; the last two have
 * fixed labels. A click only starts that button's animation. This fragment listens for animation
 * ends, and onAnimationEnd matches the finished animation by identity to choose a screen. Buttons
 * one to four open ImageViewZoom on the matching menuN.jpg, with the label as its name; button
 * five opens StaffList2 and button six opens Frontpush.
 */
package com.jalsarix.sodam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("ValidFragment")
public class Tab41_2 extends Fragment implements Animation.AnimationListener  {

	private View panel;
	  /**
	   * Each click listener starts one of the first six of these. onAnimationEnd tells them apart
	   * by reference, so each must be a separate object, even where two load the same resource.
	   */
	  Animation animSideDown1, animSideDown2, animSideDown3, animSideDown4, animSideDown5, animSideDown6,animSideDown7,animSideDown8,animSideDown9;
/**
 * These are fields, not locals, because onAnimationEnd later passes them on as the "name" extra.
 */
String menu1,menu2,menu3,menu4;
	// "" until storage is found mounted, so reading subject.txt then fails as a missing file would.
	String Save_Path = "";
  @Override  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
   View v = inflater.inflate(R.layout.frag_layout_41, null);  
   panel = v.findViewById(R.id.panel01);

	String ext = Environment.getExternalStorageState();
	if (ext.equals(Environment.MEDIA_MOUNTED)) {
		// onAnimationEnd reads menu1.jpg to menu4.jpg from this same folder, so both paths depend
		// on the same GetNewJoobo.mostRecentDate value.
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
				+ "image"
				+ File.separator
				+ "menu2"
				+ File.separator + "subject.txt";
	
	}
 	// On an IOException the four labels keep their previous values, and the buttons are filled
 	// from those. A file with fewer than four fields sets the labels it has.
 	try {
		FileInputStream fs = new FileInputStream(Save_Path);
		BufferedReader bufferReader = new BufferedReader(
				new InputStreamReader(fs));

		String temp = "";
		String content = "";

		// readLine drops line breaks, so lines are joined with nothing between them. For example,
		// "A#B" followed by "C#D" becomes "A#BC#D", giving the fields A, BC and D, so a field must
		// not span two lines.
		while ((temp = bufferReader.readLine()) != null) {
			content += temp;
		}
		bufferReader.close();
	
		String header = content;
		
		
		
		// split takes a regex and drops trailing empty strings. So "A#B#C#D#" still yields four
		// fields, while "A##B#C" yields an empty second field.
		String[] array = header.split("#");
	 
		int index =0;
		
		
		
		 // The file should yield four fields. With fewer, this indexing throws, and the catch below
		 // keeps the labels set so far.
		 menu1=array[index++];
		 // Removes any U+FEFF byte order mark, which would otherwise appear in the first label,
		 // then trims surrounding whitespace.
		 menu1 = menu1.replace("\uFEFF", "").trim();
		 menu2=array[index++];
		 menu2 = menu2.replace("\uFEFF", "").trim();
		 menu3=array[index++];
		 menu3 = menu3.replace("\uFEFF", "").trim();
		 menu4=array[index++];
		 menu4 = menu4.replace("\uFEFF", "").trim();
		
	} catch (IOException | ArrayIndexOutOfBoundsException e) {
		
	}
   
   Animation animation2 = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_left22);
	panel.setVisibility(View.VISIBLE);
	panel.startAnimation(animation2);
   
   Button btn_1 = (Button) v.findViewById(R.id.btndash1);
   Button btn_2 = (Button) v.findViewById(R.id.btndash2);
   Button btn_3 = (Button) v.findViewById(R.id.btndash3);
   Button btn_4 = (Button) v.findViewById(R.id.btndash4);
   Button btn_5 = (Button) v.findViewById(R.id.btndash5);
   Button btn_6 = (Button) v.findViewById(R.id.btndash6);
   
   
   
   btn_1.setText(menu1);
   btn_2.setText(menu2);
   btn_3.setText(menu3);
   btn_4.setText(menu4);
   // Fixed labels for the last two buttons, not taken from the file.
   btn_5.setText("교회전화");
   btn_6.setText("관리자메뉴");
   
   
   // load the animation
   animSideDown1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
   animSideDown2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
   animSideDown3 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
   animSideDown4 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
   // animSideDown5 and animSideDown7 load the same resource, as do 6, 8 and 9. Each loadAnimation
   // call returns its own object, so the identity checks in onAnimationEnd can still tell them
   // apart.
   animSideDown5 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
   animSideDown6 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
   animSideDown7 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
   animSideDown8 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
   animSideDown9 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
   
   
   // set animation listener
   animSideDown1.setAnimationListener(this);
   animSideDown2.setAnimationListener(this);
   animSideDown3.setAnimationListener(this);
   animSideDown4.setAnimationListener(this);
   animSideDown5.setAnimationListener(this);
   animSideDown6.setAnimationListener(this);
   animSideDown7.setAnimationListener(this);
   animSideDown8.setAnimationListener(this);
   animSideDown9.setAnimationListener(this);
   
   
   // A click does not navigate directly: the next screen opens only when this animation ends and
   // onAnimationEnd runs.
   btn_1.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
     btn_1.startAnimation(animSideDown1);

    }

   });

   btn_2.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
     btn_2.startAnimation(animSideDown2);
    }

   });

   btn_3.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
     btn_3.startAnimation(animSideDown3);
    }
   });

   btn_4.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
     btn_4.startAnimation(animSideDown4);
    }

   });
   btn_5.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	     btn_5.startAnimation(animSideDown5);
	    }

	   });
   
   btn_6.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	     btn_6.startAnimation(animSideDown6);
	    }
	   });
   
   Animation animation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_left22);
		
	 
   return v;
}  

  /**
   * Required by Animation.AnimationListener; nothing is needed when an animation starts.
   */
  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
   // Reference comparison picks the branch. An ended animation that matches none of the first six
   // opens nothing.
   if(animation==animSideDown1){
  	 Intent in = new Intent(getActivity(), ImageViewZoom.class);
	    // This path is built without the mounted check that guards Save_Path. The label sent with
	    // it stays null if subject.txt was never read.
	    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator
				+ "Android" 
				+ File.separator
				+ "data" 
				+ File.separator
				+ "com.jalsarix.sodam" 
				+ File.separator
				+ GetNewJoobo.mostRecentDate
				+ File.separator
				+ "image" 
				+ File.separator
				+ "menu2" 
				+ File.separator
				+ "menu1.jpg";
		in.putExtra("path", path);
		in.putExtra("name",menu1);
		startActivity(in);
 
   }else if(animation==animSideDown2){
	   
	   Intent in = new Intent(getActivity(), ImageViewZoom.class);
	    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator
				+ "Android" 
				+ File.separator
				+ "data" 
				+ File.separator
				+ "com.jalsarix.sodam" 
				+ File.separator
				+ GetNewJoobo.mostRecentDate 
				+ File.separator
				+ "image" 
				+ File.separator
				+ "menu2" 
				+ File.separator
				+ "menu2.jpg";
		in.putExtra("path", path);
		in.putExtra("name", menu2);
		startActivity(in);	  
   }else if(animation==animSideDown3){
	   Intent in = new Intent(getActivity(), ImageViewZoom.class);
	    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator
				+ "Android" 
				+ File.separator
				+ "data" 
				+ File.separator
				+ "com.jalsarix.sodam" 
				+ File.separator
				+ GetNewJoobo.mostRecentDate 
				+ File.separator
				+ "image" 
				+ File.separator
				+ "menu2" 
				+ File.separator
				+ "menu3.jpg";
		in.putExtra("path", path);
		in.putExtra("name", menu3);
		startActivity(in);	   
   }else if(animation==animSideDown4){
	   Intent in = new Intent(getActivity(), ImageViewZoom.class);
	    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator
				+ "Android" 
				+ File.separator
				+ "data" 
				+ File.separator
				+ "com.jalsarix.sodam" 
				+ File.separator
				+ GetNewJoobo.mostRecentDate 
				+ File.separator
				+ "image" 
				+ File.separator
				+ "menu2" 
				+ File.separator
				+ "menu4.jpg";
		in.putExtra("path", path);
		in.putExtra("name", menu4);
		startActivity(in);	  
   }
   
   
   else if(animation==animSideDown5){
	   // The fifth and sixth buttons open screens that need no extras.
	   Intent in = new Intent(getActivity(), StaffList2.class);
	   startActivity(in);
   }else if(animation==animSideDown6){
	   Intent in = new Intent(getActivity(), Frontpush.class);
	   startActivity(in);
	   
   }
   
   
   
   
   
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
 

 
}
