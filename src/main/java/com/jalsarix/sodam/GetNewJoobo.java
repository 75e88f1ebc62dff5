/*
 * Finds the newest downloaded package folder and builds its display label before handing over to
 * Splash. Under the app's external data folder it keeps only entries whose names are exactly eight
 * digits, sorts them newest first with Descending, and stores the first name and its label in the
 * static mostRecentDate and mostRecentName. Without mounted storage or any such folder it just
 * finishes.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class GetNewJoobo extends AppCompatActivity {
	private ProgressBar pDialog;
	static ArrayList<String> names = new ArrayList<String>();
	static ArrayList<String> dates = new ArrayList<String>();
	String Save_Path;
	TextView text;
	static String mostRecentDate, mostRecentName;
	
	public void onCreate(Bundle savedInstanceState) {
		dates = new ArrayList<String>();
		names = new ArrayList<String>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		pDialog = (ProgressBar) this.findViewById(R.id.progress_bar);
		text = (TextView) this.findViewById(R.id.text);
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Save_Path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam";
		} else {
			// No data folder to choose from; Splash would only send us back here.
			finish();
			return;
		}
		
		
		File file = new File(Save_Path+"/null");
		if (file.exists())
			file.delete();
		File folder = new File(Save_Path);
		File[] listOfFiles = folder.listFiles();
		if (listOfFiles == null) listOfFiles = new File[0]; // no data folder yet
		File fileFolder = new File(Save_Path + File.separator + "files");
		File fileFolder2 = new File(Save_Path+ File.separator + "cache");
		ArrayList<File> files = new ArrayList<File>(Arrays.asList(listOfFiles));
		ArrayList<String> fileNums = new ArrayList<String>();
		files.remove(fileFolder);
		files.remove(fileFolder2);
		
		for (int i = 0; i < files.size(); i++) {
			// The eight-digit filter also drops the "files" and "cache" folders removed above and
			// any other name, such as "null".
			if (files.get(i).getName().matches("\\d{8}"))
			fileNums.add(files.get(i).getName());
			
		}
		Descending descending = new Descending();
		// All kept names are eight digits long, so reverse string order equals descending numeric
		// order, e.g. "00000010" comes before "00000009".
		Collections.sort(fileNums, descending);
		// No date folder yet (no package downloaded): nothing to choose, and Splash would only
		// send us back here.
		if (fileNums.isEmpty()) {
			finish();
			return;
		}
		
		
		
		
		
		
		
		mostRecentDate = fileNums.get(0);

		// Characters at indexes 4–5 and 6–7 give the month and day parts, so "12341122" yields
		// "11월 22일 주보".
		String month = mostRecentDate
				.substring(4, 6);
		String date = mostRecentDate.substring(6, 8);
		
		mostRecentName = month+ "월 "+ date+ "일 주보";
		
		
		
		
		Intent i = new Intent(GetNewJoobo.this, Splash.class);
		startActivity(i);
		finish();
	}
	/**
	 * Reverses natural String order by swapping the arguments to compareTo.
	 */
	class Descending implements Comparator<String> {
		
		@Override
		public int compare(String o1, String o2) {
			return  o2.compareTo(o1);
		}
	}
	
	
	
}
