/*
 * Builds the list of image paths once in onCreate. The grid adapter then reads that list for the
 * count, each cell's bitmap and the tap target. Cell size is derived from the screen width minus
 * the padding, so the columns and gaps fill the width. A tap passes the chosen path and a page
 * label counted from 1 to the zoom viewer.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The newsletter (활동소식지): a grid of the images in sotong/news of the newest data folder, in
 * file name order, laid out with AppConstant's columns and padding. A tap opens the page in
 * ImageViewZoom.
 */
public class ListPhotoCurl extends AppCompatActivity {

	ArrayList<String> imagePaths = new ArrayList<String>();
	int columnWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listphotocurl);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle("활동소식지");

		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator
				+ "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "sotong" + File.separator + "news");
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable folder, which leaves the list, and so
		// the grid, empty.
		if (files != null) {
			// File sorts by path name character by character, so 10.jpg comes before 2.jpg.
			Arrays.sort(files);
			for (File f : files) {
				// The extension is the text after the last dot, lower-cased; a name without a dot
				// yields the whole name as ext.
				String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1).toLowerCase();
				if (AppConstant.FILE_EXTN.contains(ext)) {
					imagePaths.add(f.getAbsolutePath());
				}
			}
		}

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppConstant.GRID_PADDING, getResources().getDisplayMetrics());
		// The width holds NUM_OF_COLUMNS+1 paddings: the left and right grid padding plus one gap
		// between each pair of columns. For example, 1080 px wide, 3 columns and 24 px padding
		// give (1080 - 4*24) / 3 = 328 px per column.
		columnWidth = (getResources().getDisplayMetrics().widthPixels - (AppConstant.NUM_OF_COLUMNS + 1) * padding) / AppConstant.NUM_OF_COLUMNS;

		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setNumColumns(AppConstant.NUM_OF_COLUMNS);
		gridView.setColumnWidth(columnWidth);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public String getItem(int position) {
				return imagePaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused, and its layout params and scale type are set again
				// each time, so new and recycled cells alike end up square at columnWidth.
				ImageView imageView = convertView == null ? new ImageView(ListPhotoCurl.this) : (ImageView) convertView;
				imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(ListPhotoCurl.this, ImageViewZoom.class);
				i.putExtra("path", imagePaths.get(position));
				// position counts from 0, so the first image is labelled 1.
				i.putExtra("name", "활동소식지 " + (position + 1));
				startActivity(i);
			}
		});
	}
}
