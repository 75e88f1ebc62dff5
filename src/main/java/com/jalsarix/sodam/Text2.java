/*
 * Reads one text file from img/menu1 inside the newest data folder, named by
 * GetNewJoobo.mostRecentDate, and shows it in a single TextView. Subclasses swap fileName and
 * title in their constructor, which runs before onCreate reads them.
 */
package com.jalsarix.sodam;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the pastor's column, img/menu1/column.txt of the newest data folder, as scrollable text.
 */
public class Text2 extends AppCompatActivity {

	String fileName = "column.txt";
	String title = "신앙칼럼";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text2);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle(title);

		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator
				+ "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "img" + File.separator + "menu1" + File.separator + fileName;
		String text = "";
		try {
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
			String temp;
			while ((temp = bufferReader.readLine()) != null) {
				// Strips every U+FEFF byte order mark and puts back the line break readLine
				// removed; if reading fails, the view shows whatever was read before the failure,
				// empty when nothing was.
				text += temp.replace("\uFEFF", "") + "\n";
			}
			bufferReader.close();
		} catch (IOException e) {
		}
		((TextView) findViewById(R.id.text)).setText(text);
	}
}
