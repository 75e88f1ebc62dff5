package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the route to the destination in the extras "right" (latitude) and "left" (longitude) to
 * the T map app, or opens its store page when no app handles the tmap address, then closes.
 */
public class TmapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String left = getIntent().getStringExtra("left");
		String right = getIntent().getStringExtra("right");

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tmap://route?goalname=목적지&goalx=" + left + "&goaly=" + right));
		if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skt.tmap.ku"));
		}
		startActivity(intent);
		finish();
	}
}
