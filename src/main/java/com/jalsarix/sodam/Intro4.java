/*
 * Shows a list of titles read from a dated folder on external storage and opens the tapped item
 * once a short animation on its row has finished. onCreateView reads title.txt, action.txt and
 * html.txt, each split on '#', into the parallel lists titles, actions and htmls, and gives the
 * titles to MyAdapter. Each getView call installs a click listener that starts one of sixteen
 * preloaded animations on the tapped row and stores that row in animPositions. When the animation
 * ends, onAnimationEnd looks up the row and either starts ImageViewZoom on a numbered jpg or sends
 * the row's html entry to an ACTION_VIEW intent. Every path is built from
 * GetNewJoobo.mostRecentDate as it reads at that moment.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class Intro4  extends Fragment implements Animation.AnimationListener{

	MyAdapter mAdapter;
	ListView list;
	ImageView img;
	/**
	 * Rows 0 to 14 each have their own animation, and row 15 and every later row share
	 * animSideDown16. Several of them load the same resource, but each is a separate object, so
	 * each can serve as its own key in animPositions.
	 */
	Animation animSideDown1,animSideDown2,animSideDown3,animSideDown4,animSideDown5,
	animSideDown6,animSideDown7,animSideDown8,animSideDown9,animSideDown10,animSideDown11,
	animSideDown12,animSideDown13,animSideDown14,animSideDown15,animSideDown16;
	Bitmap bit;
	/**
	 * Rows shown by the list. Each holds its title at the same index as in titles.
	 */
	ArrayList<MyData> dataArr;
	ArrayList<Bitmap> icons;
	
	/**
	 * titles, actions and htmls are read as parallel lists: entry i of each is meant for row i.
	 */
	ArrayList<String> titles;
	ArrayList<String> htmls;
	ArrayList<String> actions;
	
	/**
	 * Number of pieces after the first '#' in title.txt, which equals the number of rows added.
	 */
	int listOfItems;
	String Save_Path2,Save_Path3,Save_Path4;
	String Save_Path;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.image4, null);
		        
		// The three files sit in one folder and are read as parallel lists. These paths are fixed
		// once here from GetNewJoobo.mostRecentDate.
		Save_Path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
				+ "data" + File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "bok" + File.separator + "title.txt";
		
		Save_Path3 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
						+ "data" + File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "bok" + File.separator + "action.txt";
		Save_Path4 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
								+ "data" + File.separator + "com.jalsarix.sodam" + File.separator + GetNewJoobo.mostRecentDate + File.separator + "bok" + File.separator + "html.txt";
		
		animSideDown1 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		animSideDown2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate2);
		animSideDown3 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		animSideDown4 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		animSideDown5 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.incorrect_shake);
		animSideDown6 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		animSideDown7 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.incorrect_shake);
		animSideDown8 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		animSideDown9 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		animSideDown10 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate2);
		animSideDown11 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		animSideDown12 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		animSideDown13 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		animSideDown14 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		animSideDown15 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		animSideDown16 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale);
		
		// All sixteen animations report to this fragment. onAnimationEnd finds the row of the one
		// that finished in animPositions.
		animSideDown1.setAnimationListener(this);
		animSideDown2.setAnimationListener(this);
		animSideDown3.setAnimationListener(this);
		animSideDown4.setAnimationListener(this);
		animSideDown5.setAnimationListener(this);
		animSideDown6.setAnimationListener(this);
		animSideDown7.setAnimationListener(this);
		animSideDown8.setAnimationListener(this);
		animSideDown9.setAnimationListener(this);
		animSideDown10.setAnimationListener(this);
		animSideDown11.setAnimationListener(this);
		animSideDown12.setAnimationListener(this);
		animSideDown13.setAnimationListener(this);
		animSideDown14.setAnimationListener(this);
		animSideDown15.setAnimationListener(this);
		animSideDown16.setAnimationListener(this);
		
		list = (ListView) view.findViewById(R.id.listView);

		bit = BitmapFactory.decodeResource(getResources(),R.drawable.p001);
		htmls = new ArrayList();
		actions = new ArrayList();
		titles = new ArrayList();
		
		dataArr = new ArrayList<MyData>();
		String content;
		// Any IOException, such as a missing file, stops reading, and no rows are shown, since a
		// row without its action and html entries cannot open.
		try {
			String temp;

			FileInputStream fis = new FileInputStream(Save_Path2);
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
			content = "";
			// readLine drops line ends, and the lines are joined with no separator, so entries
			// must be split by '#' and not by newlines. For example, the lines "A#" and "B" become
			// "A#B".
			while ((temp = bufferReader.readLine()) != null) {
				// A byte order mark is removed from every line, not only from the first.
				temp = temp.replace("\uFEFF", "");
				content += temp;
			}
			bufferReader.close();

			// For example, "#A#B" splits into "", "A" and "B", giving the two rows A and B. split
			// drops trailing empty pieces, so a final '#' adds no row.
			String[] temp_item = content.split("#");
			listOfItems = temp_item.length - 1;
			
			// the part before the first '#' is not a title
			for (int i = 1; i < temp_item.length; i++) {
				
				dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(),R.drawable.dot), temp_item[i]));
				titles.add(temp_item[i]);
			}
			// Unlike title.txt, the first piece is kept here. With "jpg#x", row 0 gets "jpg" and
			// row 1 gets "x", so action i matches row i only when action.txt does not begin with
			// '#'.
			FileInputStream fis1 = new FileInputStream(Save_Path3);
			BufferedReader bufferReader1 = new BufferedReader(new InputStreamReader(fis1));
			content = "";
			while ((temp = bufferReader1.readLine()) != null) {
				temp = temp.replace("\uFEFF", "");
				content += temp;
			}
			bufferReader1.close();

			String[] temp_items = content.split("#");
			
			for (int i = 0; i < temp_items.length; i++) {
				
				actions.add(temp_items[i]);
			}
			// html.txt uses the same indexing as action.txt, starting at piece 0.
			FileInputStream fis2 = new FileInputStream(Save_Path4);
			BufferedReader bufferReader2 = new BufferedReader(new InputStreamReader(fis2));
			content = "";
			while ((temp = bufferReader2.readLine()) != null) {
				temp = temp.replace("\uFEFF", "");
				content += temp;
			}
			bufferReader2.close();

			String[] temp_hitems = content.split("#");

			for (int i = 0; i < temp_hitems.length; i++) {
				
				htmls.add(temp_hitems[i]);
			}
			
		} catch (IOException e) {
			// Only the rows are cleared. titles, actions and htmls keep whatever was read before
			// the failure.
			dataArr.clear();
		}

		mAdapter = new MyAdapter(getActivity(), R.layout.dash_list_item_no_phone2,
				dataArr);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(mAdapter);

		return view;

	}
	/**
	 * The row last clicked. onAnimationEnd sets it again from animPositions, the row each
	 * animation was started on, so a second tap during an animation does not change the row
	 * that animation opens.
	 */
	int positionSelected=0;
	/**
	 * Maps each started animation object to the row it was last started on. Rows 15 and above all
	 * use animSideDown16, so its entry holds whichever of those rows was tapped last.
	 */
	HashMap<Animation,Integer> animPositions = new HashMap<Animation,Integer>();
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		// For example, tapping row 2 starts animSideDown3 and stores 2 under it, so row 2 is the
		// one opened here.
		positionSelected = animPositions.get(animation);
		String type = actions.get(positionSelected);
		
		// Trimmed, so "jpg" with spaces around it still matches. Any other value, including an
		// empty one, opens the row's html entry instead.
		if (type.trim().equals("jpg")){

			Intent i = new Intent(getActivity(),
					ImageViewZoom.class);

			// Rows count from 0 but image names count from 1, so row 0 opens "1.jpg" and row 4
			// opens "5.jpg".
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam"
					+ File.separator
					+ GetNewJoobo.mostRecentDate
					+ File.separator + "bok" + File.separator + (positionSelected+1) + ".jpg";
			
			i.putExtra("path", path);
			i.putExtra("name", titles.get(positionSelected));

			startActivity(i);
			 
		}else {
			// The entry is parsed as a URI, and ACTION_VIEW lets the system choose an app that
			// handles it.
			String url = htmls.get(positionSelected);
			Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
			startActivity(i); 
			
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * One list row: the dot bitmap, decoded anew for each row, and the title text.
	 */
	class MyData {

		Bitmap myImg;
		String name;
		
		MyData(Bitmap _myImg, String _name) {
			this.myImg = _myImg;
			this.name = _name;
			
		}
	}

	/**
	 * Binds dataArr to rows of the given layout, showing the bitmap in left_image and the title in
	 * name_tv.
	 */
	class MyAdapter extends BaseAdapter {

		Context context;
		int layoutId;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;

		MyAdapter(Context _context, int _LayoutId, ArrayList<MyData> _myDataArr) {
			this.context = _context;
			this.layoutId = _LayoutId;
			this.myDataArr = _myDataArr;
			this.Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Counts dataArr, so the list is empty after a read failure.
			return myDataArr.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the row's title string, not the MyData object.
			return myDataArr.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused and only its image and text are overwritten.
			if (convertView == null) {

				convertView = Inflater.inflate(layoutId, parent, false);
			}

			ImageView leftImg = (ImageView) convertView
					.findViewById(R.id.left_image);
			leftImg.setImageBitmap(myDataArr.get(position).myImg);

			TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			nameTv.setText(myDataArr.get(position).name);
			
			// a click animates the row; the item is opened when the animation ends
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng) {
					
					// Stored with the started animation below, so that onAnimationEnd knows which row
					// to open.
					positionSelected = position;

					// For example, row 3 starts animSideDown4, while rows 15 and 20 both start
					// animSideDown16.
					if (position == 0) {

						v.startAnimation(animSideDown1);

					} else if (position == 1) {

						v.startAnimation(animSideDown2);

					} else if (position == 2) {

						v.startAnimation(animSideDown3);

					} else if (position == 3) {

						v.startAnimation(animSideDown4);

					} else if (position == 4) {

						v.startAnimation(animSideDown5);

					}
					else if (position == 5) {

						v.startAnimation(animSideDown6);

					} else if (position == 6) {

						v.startAnimation(animSideDown7);

					} else if (position == 7) {

						v.startAnimation(animSideDown8);

					} else if (position == 8) {

						v.startAnimation(animSideDown9);

					} else if (position == 9) {

						v.startAnimation(animSideDown10);

					} else if (position == 10) {

						v.startAnimation(animSideDown11);

					}  else if (position == 11) {

						v.startAnimation(animSideDown12);

					}  else if (position == 12) {

						v.startAnimation(animSideDown13);

					}  else if (position == 13) {

						v.startAnimation(animSideDown14);

					}  else if (position == 14) {

						v.startAnimation(animSideDown15);

					} else {

						v.startAnimation(animSideDown16);

					}
					// getAnimation returns the animation just started on v, which is the same
					// object onAnimationEnd later receives, so it serves as the key.
					animPositions.put(v.getAnimation(), position);
					
					    }
				
			});

			return convertView;

		}
	}
	
	/**
	 * Returns true unless getPackageInfo throws NameNotFoundException for the name.
	 */
	private boolean isPackageInstalled(String packagename,
			PackageManager packageManager) {
		boolean found = true;
		try {
			packageManager.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}
		return found;
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}

}
