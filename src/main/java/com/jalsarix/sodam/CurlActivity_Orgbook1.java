/*
 * Acts as a pass-through screen that finds a book's image folder on external storage and then
 * opens CurlActivity_Menu. onCreate reads the book extras from the launching Intent and builds the
 * folder path from "mp_50". It counts the .jpg files there to get the last page index and tries to
 * read lastpage.txt from the same folder. It then forwards the received extras plus that index and
 * finishes, so it does not stay in the back stack.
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

public class CurlActivity_Orgbook1 extends Activity {
	  int ss55, ss45, ss44, filenum;
	  String ss, ss4,  ss2, nu, nu4;
	  String mp3_49;
	  String mp3_50;
	  // Stays "" while external storage is not mounted: no book folder and no lastpage.txt.
	  String Save_Path = "";
	  File listFiles[];
	  String name;
	  String from;
	  private ArrayList<String> imagePaths = new ArrayList<String>();
	  /**
	   * Zero-based index of the last page, as a string; it stays null when the folder cannot be
	   * scanned.
	   */
	  String lastImageIndex;
	  String lastPageText="0";
	  String subpath="";

	    /** Called when the activity is first created. */
	    @Override
	    @SuppressLint("SdCardPath")
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	    	Intent intent = getIntent();

			Bundle extras = intent.getExtras();           
			// A missing key gives null from Bundle.getString, and that null is forwarded unchanged
			// to the menu.
			name = extras.getString("name_d");
			mp3_49 = extras.getString("mp_49"); 
			mp3_50 = extras.getString("mp_50"); 
			from = extras.getString("from"); 
			subpath = extras.getString("subpath"); 

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+"Android"+File.separator +"data"+File.separator +"com.jalsarix.sodam"+File.separator +mp3_50;	
		} 

			File listFile = new File(Save_Path);
		     // Only a real directory is scanned, and new File("") is not one, so lastImageIndex
		     // stays null while storage is unmounted or the folder is absent.
		     if(listFile.isDirectory()) {
		          File[] files = listFile.listFiles(new FilenameFilter(){
		         @SuppressLint("DefaultLocale")
				@Override
		         public boolean accept(File dir, String name){
		             Boolean bOK = false;
		            // The match ignores case, so a .JPG file counts too; every other extension is
		            // skipped.
		            if(name.toLowerCase().endsWith(".jpg")){
		                bOK = true;

		            }
		              Log.e("Log","Ok");
		            return bOK;
		         }
		    });
		    // Zero-based index of the last page: 12 matching files give "11", and an empty folder
		    // gives "-1".
		    lastImageIndex = String.valueOf(files.length-1);
		     }
			
		   		
		   		String loadPath = Save_Path+"/lastpage.txt";
		   		// A missing or unreadable lastpage.txt falls into the empty catch, leaving
		   		// lastPageText at "0".
		   		try {
				FileInputStream InStream=new FileInputStream(loadPath);
				BufferedReader bufferReader=new BufferedReader(new InputStreamReader(InStream));
				String content="";
				String line;
				// Lines are joined with no separator, so a file holding "1" and "7" on two lines
				// yields "17".
				while((line = bufferReader.readLine()) != null)
				{content+=line;}
				Log.v(null, content);
				lastPageText = content;
		   		} 
		   		catch (Exception e) {
		   		}
		   		
		   		// The menu starts at page "0" and receives the last index along with the extras
		   		// this screen was given.
		   		Intent i = new Intent(CurlActivity_Orgbook1.this, CurlActivity_Menu.class);
				i.putExtra("num", "0"); 
				i.putExtra("num4", lastImageIndex); 
				i.putExtra("name_d", name); 
				i.putExtra("mp_49", mp3_49); 
				i.putExtra("mp_50", mp3_50); 
				i.putExtra("from", from); 
				startActivity(i);
				
				// Finishing right after the hand-off takes this screen, which sets no layout, off
				// the back stack, so Back from the menu skips it.
				finish();
		   		
		   
		        }
}
