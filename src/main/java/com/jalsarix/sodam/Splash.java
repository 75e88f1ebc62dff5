package com.jalsarix.sodam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the splash screen briefly, then opens the home menu. Without a data folder chosen yet it
 * starts GetNewJoobo first, which picks the newest one and comes back here.
 */
public class Splash extends AppCompatActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		if (GetNewJoobo.mostRecentDate == null) {
			Intent i = new Intent(Splash.this, GetNewJoobo.class);
			startActivity(i);
			finish();
			return;
		}

		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent(Splash.this, FirstMenu2.class);
				startActivity(i);
				finish();
			}
		}, 1000);
	}
}
