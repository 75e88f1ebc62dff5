/*
 * Receives the quiz state in string extras and schedules a sound and a hand-off on the main
 * thread. It passes number, mp49 and name through unchanged and raises counter by one. The
 * SoundPool created here is used by the delayed sound task and released in onDestroy.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Wrong-answer screen. It plays a sound at 0.5 s, then at 1 s opens ShowTest2 for the next question
 * and closes itself.
 */
public class AnswerFalseN extends Activity {

	TextView textview;
	Button button;
	String str;
	String name;
	int counter;
	String mp49;
	int false_sound;
	SoundPool soundPool;
	
	String Save_Path;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.answerfalse);

		Intent i = getIntent();
		str = i.getStringExtra("number");
		mp49 = i.getStringExtra("mp49");
		name = i.getStringExtra("name");
		// counter must be a decimal string; a missing or non-numeric extra throws
		// NumberFormatException here.
		counter = Integer.parseInt(i.getStringExtra("counter"));
		
		
		// The pool allows one stream at most, and loading is asynchronous, so the 500 ms delay
		// before play gives the sample time to be ready.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		false_sound = soundPool.load(this, R.raw.fff, 1);

		Handler mHandler2 = new Handler();
		mHandler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				soundPool.play(false_sound, 1,1, 0, 0, 1);
			}
		}, 500);
		
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(AnswerFalseN.this,ShowTest2.class);
				intent.putExtra("number", str);
				intent.putExtra("mp49", mp49);
				intent.putExtra("name", name);
				// Kept as a string like the incoming extra, e.g. "3" becomes "4".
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
