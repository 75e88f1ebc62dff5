/*
 * Shows a panel of six buttons, four titled from a '#'-separated subject.txt in the most recent
 * dated folder named by GetNewJoobo.mostRecentDate, and two with fixed labels. Each click plays an
 * animation on its button, and this fragment, as the listener of every animation, starts the next
 * screen in onAnimationEnd by matching which animation ended. The first four buttons open
 * ImageViewZoom with menu1.jpg to menu4.jpg from the same folder and the matching title, the fifth
 * opens StaffList2 and the sixth Frontpush.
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
public class Tab41 extends Fragment implements Animation.AnimationListener{
	
	/**
	 * Button titles taken from subject.txt; any not reached before a read or split failure stay
	 * null.
	 */
	String menu1, menu2, menu3, menu4;
	/**
	 * Compared by identity in onAnimationEnd to tell which button was clicked, so each button
	 * needs its own Animation object.
	 */
	Animation animSideDown1,animSideDown2,animSideDown3, animSideDown4, 
	 animSideDown5, animSideDown6, animSideDown7, animSideDown8, animSideDown9;
	 private View panel;
     // Stays "" while external storage is not mounted, so reading subject.txt fails as a missing
     // file would.
     String Save_Path = "";
	
	
	 @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)		
	 {
	  	
	  
	  		View v = inflater.inflate(R.layout.frag_layout_41, null);
	  		panel = v.findViewById(R.id.panel01);
	  		
	  		String ext = Environment.getExternalStorageState();
			if (ext.equals(Environment.MEDIA_MOUNTED)) 
			{
				Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Android" + File.separator
					+ "data" + File.separator + "com.jalsarix.sodam" + File.separator 
					+ GetNewJoobo.mostRecentDate
					+File.separator +"image"
					+File.separator +"menu2"
					+File.separator +"subject.txt";

			}
			
			
			// Menu titles are stored '#'-separated in subject.txt
			try {
				FileInputStream fis = new FileInputStream(Save_Path);

				BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
				String strLine = "";
				String temp;

				while ((temp = bufferReader.readLine()) != null) {
					// Lines are joined with no separator, so "A#B" then "C#D" on two lines becomes
					// "A#BC#D", and the second and third titles run together.
					strLine = strLine + temp; 
					

				}
				bufferReader.close();



				// subject.txt holds four fields, e.g. "A#B#C#D" gives four titles. Anything after
				// the fourth field is ignored; with fewer, the titles past the last field stay null.
				String[] Data = strLine.split("#");

				// Strips a byte order mark, which can lead the first field when the file was saved
				// with one, then surrounding whitespace.
				menu1 = Data[0].replace("\uFEFF","").trim();
                menu2 = Data[1].replace("\uFEFF","").trim();
                menu3 = Data[2].replace("\uFEFF","").trim();
                menu4 = Data[3].replace("\uFEFF","").trim();
          

				


			} catch (IOException | ArrayIndexOutOfBoundsException e) {
			
			}
	  		
	  		// Slides the panel in each time the view is created.
	  		Animation animation2 = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_left22);
			panel.setVisibility(View.VISIBLE);
			panel.startAnimation(animation2);
	  		
	  		
	  		
	  		
	  	  	final Button btn_1 = (Button) v.findViewById(R.id.btndash1);
	  		final Button btn_2 = (Button) v.findViewById(R.id.btndash2);
	  		final Button btn_3 = (Button) v.findViewById(R.id.btndash3);
	  		final Button btn_4 = (Button) v.findViewById(R.id.btndash4);
	  	
	  		
	  		final Button btn_5 = (Button) v.findViewById(R.id.btndash5);
	  		final Button btn_6 = (Button) v.findViewById(R.id.btndash6);
	  		
	  		btn_1.setText(menu1);
	  		btn_2.setText(menu2);
	  		btn_3.setText(menu3);
	  		btn_4.setText(menu4);
	  		// Buttons five and six always carry fixed labels that do not depend on subject.txt.
	  		btn_5.setText("교회전화");
	  		btn_6.setText("관리자메뉴");
	  	
	  		
	  		animSideDown1 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate);
	  		animSideDown2 = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_translate2);
	  		
	  		animSideDown3 = AnimationUtils.loadAnimation(getActivity(),R.anim.scale);
	  		animSideDown4 = AnimationUtils.loadAnimation(getActivity(),R.anim.rotate);
	  		
	  		animSideDown5 = AnimationUtils.loadAnimation(getActivity(),R.anim.incorrect_shake);
	  		animSideDown6 = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
	  		
	  		animSideDown7 = AnimationUtils.loadAnimation(getActivity(),R.anim.incorrect_shake);
	  		animSideDown8 = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
	  		
	  		animSideDown9 = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
	  		
	  		//Listener
	  		
	  		animSideDown1.setAnimationListener(this);
	  		// Every animation reports to this fragment, so onAnimationEnd must recognise each one
	  		// it should act on; ends of others do nothing.
	  		animSideDown2.setAnimationListener(this);
			animSideDown3.setAnimationListener(this);
	  		animSideDown4.setAnimationListener(this);
	  		animSideDown5.setAnimationListener(this);
	  		animSideDown6.setAnimationListener(this);
	  		animSideDown7.setAnimationListener(this);
	  		animSideDown8.setAnimationListener(this);
	  		animSideDown9.setAnimationListener(this);
	  		
	  		
	  		
	  		 btn_1.setOnClickListener(new Button.OnClickListener()
				{
      		     
						public void onClick(View v) {
							
							// The screen opens only when this animation ends, not on the click
							// itself.
							btn_1.startAnimation(animSideDown1);
					        
						}
				});
	  		 
	  		 btn_2.setOnClickListener(new Button.OnClickListener()
				{
    		     
						public void onClick(View v) {
							
							btn_2.startAnimation(animSideDown2);
							
					        
						}
				});
	  		 
	  		
	  		 btn_3.setOnClickListener(new Button.OnClickListener()
				{
    		     
						public void onClick(View v) {
							
							btn_3.startAnimation(animSideDown3);
							
					        
						}
				});
	  		
	  		
	  		 btn_4.setOnClickListener(new Button.OnClickListener()
				{
    		     
						public void onClick(View v) {
							
							btn_4.startAnimation(animSideDown4);
							
					        
						}
				});
	  		
	  		 btn_5.setOnClickListener(new Button.OnClickListener()
				{
    		     
						public void onClick(View v) {
							
							btn_5.startAnimation(animSideDown5);
							
					        
						}
				});
	  		 
	  		 btn_6.setOnClickListener(new Button.OnClickListener()
				{
    		     
						public void onClick(View v) {
							
							btn_6.startAnimation(animSideDown6);
					
							
						}
				});
	  		
	  		
	  		AnimationUtils.loadAnimation(getActivity(),
					 R.anim.translate_left22);
	  		
	  		return v;
	  	
	  		
	 }
	 /**
	  * Runs once the button's animation finishes; each branch builds a fresh intent, so repeated
	  * clicks each start a new activity.
	  */
	 @Override
		public void onAnimationEnd(Animation animation) {
		 
		 if (animation == animSideDown1) {					
			 
			 Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			 
			
				// Built from the external storage root rather than Save_Path, which holds the full
				// subject.txt path, and without checking that storage is mounted.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator 
					+ "Android" + File.separator + "data" + File.separator 
					+ "com.jalsarix.sodam" 
					+ File.separator 
					+ GetNewJoobo.mostRecentDate +File.separator +"image"
				+File.separator +"menu2"+File.separator +"menu1.jpg";
			
			
				 intent.putExtra("path", path);
				 // The title shown with the image is the one read from subject.txt, which may be
				 // null.
				 intent.putExtra("name", menu1);
			  
				  startActivity(intent);
	
				  
		 
		 } 

		 else if (animation == animSideDown2) {					
			 Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			 
				
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator 
					+ "Android" + File.separator + "data" + File.separator 
					+ "com.jalsarix.sodam" 
					+ File.separator 
					+ GetNewJoobo.mostRecentDate +File.separator +"image"
				+File.separator +"menu2"+File.separator +"menu2.jpg";
			
			
				 intent.putExtra("path", path);
				 intent.putExtra("name", menu2);
			  
				 startActivity(intent);
                 
				 
	 
		 } 
		 
		 else if (animation == animSideDown3) {					
			 Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			 
				
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator 
					+ "Android" + File.separator + "data" + File.separator 
					+ "com.jalsarix.sodam" 
					+ File.separator 
					+ GetNewJoobo.mostRecentDate +File.separator +"image"
				+File.separator +"menu2"+File.separator +"menu3.jpg";
			
			
				 intent.putExtra("path", path);
				 intent.putExtra("name", menu3);
			  
				 startActivity(intent);
			 
		 }
		 
		 else if (animation == animSideDown4) {					
			 Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			 
				
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator 
					+ "Android" + File.separator + "data" + File.separator 
					+ "com.jalsarix.sodam" 
					+ File.separator 
					+ GetNewJoobo.mostRecentDate +File.separator +"image"
				+File.separator +"menu2"+File.separator +"menu4.jpg";
			
			
				 intent.putExtra("path", path);
				 intent.putExtra("name", menu4);
			  
				 startActivity(intent);
			}
		 
		 
		 else if (animation == animSideDown5) {					
			 // The fifth button opens StaffList2 and has no image path.
			 Intent intent = new Intent(getActivity(), StaffList2.class);
			
		 	startActivity(intent);
	 
		 } 

		 else if (animation == animSideDown6) {					
			 // The sixth button opens Frontpush with no extras.
			 Intent intent = new Intent(getActivity(), Frontpush.class);
			
				  startActivity(intent);
	 
		         }
		
		 }

	
	public void onAnimationRepeat(Animation animation) {
		
		
	}
	public void onAnimationStart(Animation animation) {
		
	}
	 
}
