package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plays the YouTube video whose id is the extra "videofilename" by handing its watch address to
 * the YouTube app or, without it, the browser, then closes.
 */
public class NewYoutubeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String videoId = getIntent().getStringExtra("videofilename");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
		finish();
	}
}
