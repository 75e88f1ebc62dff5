/*
 * Holds the grid column count, padding and accepted image extensions as constants; as an activity,
 * it stores the "mp_50" extra in the static name.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class AppConstant extends Activity {

	
	static  String name;
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 8;

	/**
	 * Copied once at class initialization, when name is still null, so later assignments in
	 * onCreate do not change it.
	 */
	public static String PHOTO_ALBUM = name;

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		name = i.getExtras().getString("mp_50");
		new Show().execute();
	}
	class Show{
		public void execute() {
		}
		
	}
	

}
