/*
 * Reads number, mp49, name and counter from string extras and plays the correct-answer sound at
 * half a second. At one second it writes a marker file, starts ShowTest2 with counter incremented,
 * and closes. The marker's name is number minus one, kept in the static s between onCreate and the
 * delayed task. Its folder is Save_Path, which is built only when external storage is mounted.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Same flow as AnswerTrueN, writing its markers under GetNewJoobo's date folder; it returns to
 * ShowTest2.
 */
public class AnswerTrueN2 extends Activity {

	TextView textview;
	Button button;
	String str;
	String name;
	int counter;
	String mp49;
	int true_sound;
	SoundPool soundPool;
	/**
	 * Static and shared by all instances of this class; it is a separate field from AnswerTrueN.s.
	 */
	static String s;
	
	String Save_Path;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.answertrue);

		Intent i = getIntent();
		str = i.getStringExtra("number");
		mp49 = i.getStringExtra("mp49");
		name = i.getStringExtra("name");
		// A missing or non-numeric counter extra throws NumberFormatException before any sound or
		// timer is set up.
		counter = Integer.parseInt(i.getStringExtra("counter"));
		
		// "1" maps to 0.aaa, so markers are numbered from zero; a non-numeric number extra throws
		// here.
		int ii = Integer.parseInt(str)-1;
		s = String.valueOf(ii);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		true_sound = soundPool.load(this, R.raw.ddd, 1);

		Handler mHandler2 = new Handler();
		mHandler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				soundPool.play(true_sound, 1,1, 0, 0, 1);
			}
		}, 500);
		
		// Path layout is <external
		// storage>/Android/data/com.jalsarix.sodam/<GetNewJoobo.mostRecentDate>/quiz. It is only
		// set when storage is mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+File.separator+"Android"+File.separator+"data" 
					+File.separator+ "com.jalsarix.sodam"
					+File.separator+ GetNewJoobo.mostRecentDate
					+File.separator+ "quiz";
		}
		
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 맞힌 문제를 표시하는 파일을 남긴다
				File savefile = new File(Save_Path+"/"+s+".aaa");
				FileOutputStream fos = null;
				try {
					// Creates or truncates the file but does not create missing folders. When
					// Save_Path is null, the path starts with "null/", opening fails, and the
					// stack trace is printed.
					fos = new FileOutputStream(savefile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				if (fos != null) {
					try {
						// Only the file's existence varies between questions; its content is
						// always one zero byte.
						fos.write(0);
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Navigation happens even when the marker could not be written.
				Intent intent = new Intent(AnswerTrueN2.this,ShowTest2.class);
				intent.putExtra("number", str);
				intent.putExtra("mp49", mp49);
				intent.putExtra("name", name);
				intent.putExtra("counter", ""+(counter+1));
				startActivity(intent);

				finish();
			}
		}, 1000);
	}

	// 화면이 닫히면 사운드풀을 해제한다
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}
}
