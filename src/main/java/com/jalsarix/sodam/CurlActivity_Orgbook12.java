/*
 * Resolves a dated book's image folder from the "mp_50" extra and GetNewJoobo.mostRecentDate and
 * counts its .jpg pages. It reads the saved page from lastpage.txt and passes both values to
 * CurlActivity_Menu2 before finishing. Only mp_50 comes from the Intent. The name and mp_49 are
 * fixed field values, and the saved page text is sent as the start page.
 */
package com.jalsarix.sodam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Same hand-off as CurlActivity_Orgbook1, but it opens CurlActivity_Menu2, and the folder sits
 * under GetNewJoobo.mostRecentDate and "image".
 */
public class CurlActivity_Orgbook12 extends Activity {
	  int ss55, ss45, ss44, filenum;
	  String ss, ss4,  ss2, nu, nu4;
	  /**
	   * Fixed value forwarded as "mp_49"; onCreate never overwrites it.
	   */
	  String mp3_49 = "연습2";
	  String mp3_50;
	  // Stays "" while external storage is not mounted: no book folder and no lastpage.txt.
	  String Save_Path = "";
	  File listFiles[];
	  /**
	   * Forwarded unchanged as "name_d", because this screen reads no name extra.
	   */
	  String name = "연습";
	  String from;
	  private ArrayList<String> imagePaths = new ArrayList<String>();
	  String lastImageIndex;
	  /**
	   * Stays null unless lastpage.txt is read, and is sent as the menu's start page either way.
	   */
	  String lastPageText;

	    /** Called when the activity is first created. */
	    @Override
	    @SuppressLint("SdCardPath")
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	    	Intent intent = getIntent();

			Bundle extras = intent.getExtras();           

			mp3_50 = extras.getString("mp_50"); 

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{ 

				// The date field is read at this moment, so it must be set before this activity
				// starts. If it is null, Java string concatenation puts the literal "null" into
				// the path.
				Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+"Android"+File.separator+"data" +File.separator+"com.jalsarix.sodam"+File.separator+GetNewJoobo.mostRecentDate+File.separator+"image"+File.separator +mp3_50;	
				
		} 


			File listFile = new File(Save_Path);
		     // The else branch only logs, so lastImageIndex then stays null and is forwarded as
		     // null.
		     if(listFile.isDirectory()) {
		          File[] files = listFile.listFiles(new FilenameFilter(){
		         @SuppressLint("DefaultLocale")
				@Override
		         public boolean accept(File dir, String name){
		             Boolean bOK = false;
		            if(name.toLowerCase().endsWith(".jpg")){
		                bOK = true;

		            }
		              
		            return bOK;
		         }
		    });
		    // Zero-based index of the last .jpg: 5 files give "4", and an empty folder gives "-1".
		    lastImageIndex = String.valueOf(files.length-1);
		     }else{ Log.e("Log","No Ok");}
			
		   	
		   		String loadPath = Save_Path+"/lastpage.txt";
		   		// Any read failure, including a missing file, is swallowed, leaving lastPageText
		   		// null so "num" carries null.
		   		try {
				FileInputStream InStream=new FileInputStream(loadPath);
				BufferedReader bufferReader=new BufferedReader(new InputStreamReader(InStream));
				String content="";
				String line;
				// Lines are joined without separators, so "3" followed by "0" reads as "30".
				while((line = bufferReader.readLine()) != null)
				{content+=line;}
				lastPageText = content;
		   		} 
		   		catch (Exception e) {
		   		}
		   		
		   		Intent i = new Intent(CurlActivity_Orgbook12.this, CurlActivity_Menu2.class);
				i.putExtra("num", lastPageText); 
				i.putExtra("num4", lastImageIndex); 
				i.putExtra("name_d", name); 
				i.putExtra("mp_49", mp3_49); 
				i.putExtra("mp_50", mp3_50); 
				
				startActivity(i);
				// Finished at once, so Back from the second menu does not return here.
				finish();
		   		
		   
		        }
}
