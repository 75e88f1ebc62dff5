/*
 * Works out the book folder from the extras, nested under subpath when one is given. It then
 * either opens the book at once or first fetches and unpacks it on a background task. Both paths
 * end in open(), which forwards the name, zip address, from and subpath, with mp_50 now holding
 * the nested folder path. open() then closes this screen, so Back skips the spinner.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a sermon book (the zip named by urlmp49), unpacks it into D/<subpath>/<urlmp50>/
 * and opens it through CurlActivity_Orgbook1. read.txt marks a finished download (the lists
 * show such rows as read), so a book already there opens without downloading again.
 */
public class FileDown extends Activity {
	String name, mp49, mp50, from, subpath, Save_Path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));

		Bundle extras = getIntent().getExtras();
		name = extras.getString("urlname");
		mp49 = extras.getString("urlmp49");
		mp50 = extras.getString("urlmp50");
		from = extras.getString("from");
		subpath = extras.getString("subpath");
		// From here on mp50 is the path relative to the data folder: subpath "s" and mp50 "b3"
		// give "s/b3", which is both the save folder and the mp_50 the viewer receives.
		if (subpath != null)
			mp50 = subpath + File.separator + mp50;

		Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
				+ File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + mp50;

		if (new File(Save_Path, "read.txt").exists())
			open();
		else
			new DownloadBook().execute();
	}

	void open() {
		Intent i = new Intent(FileDown.this, CurlActivity_Orgbook1.class);
		i.putExtra("name_d", name);
		i.putExtra("mp_49", mp49);
		i.putExtra("mp_50", mp50);
		i.putExtra("from", from);
		i.putExtra("subpath", subpath);
		startActivity(i);
		finish();
	}

	class DownloadBook extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... args) {
			File folder = new File(Save_Path);
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(mp49));
				if (response.getStatusLine().getStatusCode() != 200)
					return false;
				Splash2.unzip(response.getEntity().getContent(), folder);
				// read.txt is created only after unzip returns without throwing, so a failed
				// download leaves no marker and the next visit tries again; createNewFile gives
				// false if the file already exists, which is reported as a failure.
				return new File(folder, "read.txt").createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			if (done) {
				open();
			} else {
				Toast.makeText(FileDown.this, "다운로드에 실패했습니다", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
