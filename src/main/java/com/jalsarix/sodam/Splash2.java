/*
 * Runs once on a background task. The root zip is first saved as a file in the data folder, then
 * unpacked from that file, and the file is removed whether or not either step worked. Either way,
 * control passes to GetNewJoobo afterwards, and a failure only adds a network notice. The static
 * unzip and copy helpers take any zip stream and are also called by FileDown.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the data package root.zip into the app's data folder, unpacks it there (a yyyyMMdd
 * folder), deletes the zip and starts GetNewJoobo.
 */
public class Splash2 extends AppCompatActivity {

	private static final String url_root_zip = "https://app-vendor.example/smartappbook/sodam/root.zip";
	String Save_Path;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Android" + File.separator
				+ "data" + File.separator + "com.jalsarix.sodam";
		// mkdirs creates the whole folder chain so the zip can be written there; it returns false
		// when the folder already exists, and that result is ignored.
		new File(Save_Path).mkdirs();

		new ZipDownload().execute();
	}

	private class ZipDownload extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			File zip = new File(Save_Path + File.separator + "root.zip");
			try {
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(new HttpGet(url_root_zip));
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					return false;
				copy(response.getEntity().getContent(), new FileOutputStream(zip));

				unzip(new FileInputStream(zip), new File(Save_Path));
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// This runs on every exit, including the early return on a non-200 status, so no
				// root.zip is left behind; delete simply returns false if the file was never
				// written.
				zip.delete();
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			if (!done)
				Toast.makeText(Splash2.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(Splash2.this, GetNewJoobo.class);
			startActivity(i);
			finish();
		}
	}

	/** Unpacks the zip stream into the folder, entries keeping their paths; also used by FileDown and SurveyList. */
	static void unzip(InputStream zipStream, File folder) throws IOException {
		ZipInputStream in = new ZipInputStream(zipStream);
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			// Entry names are joined to the folder as they stand, so an entry a/b.jpg is written
			// to folder/a/b.jpg.
			File file = new File(folder, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				// Parent folders are made here as well because a zip may list a file before its
				// directory entry, or without one.
				file.getParentFile().mkdirs();
				copy(in, new FileOutputStream(file));
			}
		}
		// Closing the ZipInputStream also closes the stream it wraps, such as the response content
		// or the FileInputStream opened above.
		in.close();
	}

	// Copies the stream into the file; the input stays open for the next zip entry
	static void copy(InputStream in, FileOutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// On a ZipInputStream, read reports the end at the close of the current entry, so one call
		// copies exactly one file.
		while ((len = in.read(buffer)) > 0)
			out.write(buffer, 0, len);
		out.close();
	}
}
