package com.jalsarix.sodam;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The book viewer: shows the .jpg pages 0..num4 of the folder D/<mp_50> one at a time, starting
 * at page num, titled name_d. A tap on the right half or a swipe to the left turns forward, a tap
 * on the left half or a swipe to the right turns back. On leaving it writes the page shown to
 * lastpage.txt in that folder, where the hand-offs read it.
 */
public class CurlActivity_Menu extends AppCompatActivity {
	String Save_Path;
	File[] pages;
	int page;
	ImageView img;
	float downX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Save_Path = folder(extras.getString("mp_50"));

		File[] files = new File(Save_Path).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".jpg");
			}
		});
		if (files == null)
			files = new File[0];
		// Name order, shorter names first, so 2.jpg comes before 10.jpg
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				String x = a.getName(), y = b.getName();
				return x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
			}
		});
		int last = Math.min(toInt(extras.getString("num4"), files.length - 1), files.length - 1);
		pages = Arrays.copyOf(files, Math.max(last + 1, 0));
		page = Math.max(0, Math.min(toInt(extras.getString("num"), 0), pages.length - 1));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = new Toolbar(this);
		layout.addView(toolbar);
		img = new ImageView(this);
		layout.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		setSupportActionBar(toolbar);
		setTitle(extras.getString("name_d"));

		img.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					downX = e.getX();
				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					float dx = e.getX() - downX;
					if (Math.abs(dx) > v.getWidth() / 8)
						show(dx < 0 ? page + 1 : page - 1);
					else
						show(e.getX() > v.getWidth() / 2 ? page + 1 : page - 1);
				}
				return true;
			}
		});
		show(page);
	}

	/** The book's folder for the extra mp_50. */
	String folder(String mp50) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
				+ File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator + mp50;
	}

	void show(int p) {
		if (p < 0 || p >= pages.length)
			return;
		page = p;
		img.setImageBitmap(BitmapFactory.decodeFile(pages[p].getPath()));
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pages.length == 0)
			return;
		try {
			FileOutputStream out = new FileOutputStream(new File(Save_Path, "lastpage.txt"));
			out.write(String.valueOf(page).getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
