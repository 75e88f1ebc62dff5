/*
 * Builds a menu screen from three '#'-separated text files in a dated folder on external storage:
 * title.txt gives the row labels, action.txt a type per row and html.txt a link per row.
 * onCreateView reads the files into parallel lists and binds the titles, each with a fixed icon,
 * through MyAdapter. A row tap records positionSelected and starts that row's animation. Because
 * this fragment listens to every animation, onAnimationEnd then uses positionSelected to open an
 * image viewer, a web screen or a browser intent. For one fixed title it first runs LoadIdioms,
 * which asks a server whether the stored phone number may open the item.
 */
package com.jalsarix.sodam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Intro3 extends Fragment implements Animation.AnimationListener{

	
	ListView list;
	/**
	 * Count of title segments after the first '#' in title.txt; set only when that file is read.
	 */
	int listOfItems;
	ImageView img;
	Bitmap bit;
	ArrayList<Bitmap> icons;
	ArrayList<MyData> dataArr;
	MyAdapter mAdapter;
	/**
	 * Parallel to titles by list index, but unlike titles these lists keep the first '#' segment,
	 * so index p holds segment p of html.txt or action.txt.
	 */
	ArrayList<String> htmls;
	ArrayList<String> actions;
	ArrayList<String> titles;
	String Save_Path;
	String Save_Path2;
	String Save_Path3;
	String Save_Path4;
	/**
	 * One Animation object per row position, so each can report its own end; positions from 11
	 * upward share animSideDown12.
	 */
	Animation animSideDown1;
	Animation animSideDown2;
	Animation animSideDown3;
	Animation animSideDown4;
	Animation animSideDown5;
	Animation animSideDown6;
	Animation animSideDown7;
	Animation animSideDown8;
	Animation animSideDown9;
	Animation animSideDown10;
	Animation animSideDown11;
	Animation animSideDown12;
	/**
	 * Written by the row click listener and read after the animation ends and after LoadIdioms
	 * returns, so it carries the tapped row across these asynchronous steps.
	 */
	int positionSelected = 0;
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	String phoneNum;
	
	private static String url_search = "https://app-server.example/smartappbook/sodam/employee/search_all_products_secret.php";
	private static final String TAG_SUCCESS = "success";
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// Inflated with a null parent, so layout params declared on the root of image3 are not
		// applied against the container.
		View view = inflater.inflate(R.layout.image3, null);
		
			ImageView mainImage = (ImageView) view.findViewById(R.id.img);
			ViewGroup.LayoutParams params = mainImage.getLayoutParams();
			// Despite its name, wd holds the screen height: on a 1920 px tall display the header
			// image becomes (int)(1920*0.35) = 672 px high.
			int wd = getResources().getDisplayMetrics().heightPixels;
			int newHeight = (int) (wd*0.35);
			params.height = newHeight;
			mainImage.setLayoutParams(params);
			
			SharedPreferences pref = getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE); 
			// An empty string is used when no phone number was saved; LoadIdioms sends this value
			// as-is.
			phoneNum = pref.getString("PhoneNum", "");
			
			// The folder name comes from GetNewJoobo.mostRecentDate as read at this moment, so the
			// three paths reflect whatever that value is when the view is created.
			Save_Path2   = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Android"+File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator+GetNewJoobo.mostRecentDate+File.separator+"sotong"+File.separator+"title.txt";
			
			Save_Path3   = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Android"+File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator+GetNewJoobo.mostRecentDate+File.separator+"sotong"+File.separator+"action.txt";
	
			Save_Path4   = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Android"+File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator+GetNewJoobo.mostRecentDate+File.separator+"sotong"+File.separator+"html.txt";

		
			animSideDown1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
			animSideDown2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
			animSideDown3 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
			animSideDown4 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
			animSideDown5 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
			animSideDown6 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
			animSideDown7 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
			animSideDown8 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
			animSideDown9 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
			animSideDown10 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
			animSideDown11 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
			animSideDown12 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
			
			// Every animation reports to this fragment, which is how onAnimationEnd learns that a
			// tapped row's animation has finished.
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
			
		     list = (ListView) view.findViewById(R.id.listView);
		     img = (ImageView) view.findViewById(R.id.img);
			 // Twelve icons are added in order; title i (counting from 1) gets icons.get(i-1), so
			 // title.txt must hold at most twelve entries after its leading segment or the lookup
			 // throws IndexOutOfBoundsException.
			 bit =BitmapFactory.decodeResource(getResources(), R.drawable.p001);
			 dataArr = new ArrayList<MyData>();
			 
			 
			     Bitmap bit01 =BitmapFactory.decodeResource(getResources(), R.drawable.icon01);
			     Bitmap bit02 =BitmapFactory.decodeResource(getResources(), R.drawable.icon02);
			     Bitmap bit03 =BitmapFactory.decodeResource(getResources(), R.drawable.icon03);
			     Bitmap bit04 =BitmapFactory.decodeResource(getResources(), R.drawable.icon04);
			     Bitmap bit05 =BitmapFactory.decodeResource(getResources(), R.drawable.icon05);
			     Bitmap bit06 =BitmapFactory.decodeResource(getResources(), R.drawable.icon06);
			     Bitmap bit07 =BitmapFactory.decodeResource(getResources(), R.drawable.icon07);
			     Bitmap bit08 =BitmapFactory.decodeResource(getResources(), R.drawable.icon08);
			     Bitmap bit09 =BitmapFactory.decodeResource(getResources(), R.drawable.icon09);
			     Bitmap bit10 =BitmapFactory.decodeResource(getResources(), R.drawable.icon10);
			     Bitmap bit11 =BitmapFactory.decodeResource(getResources(), R.drawable.icon11);
			     Bitmap bit12 =BitmapFactory.decodeResource(getResources(), R.drawable.icon12);
			     icons = new ArrayList<Bitmap>();
			     htmls = new ArrayList<String>();
			     actions = new ArrayList<String>();
			     titles = new ArrayList<String>();
			     
			     icons.add(bit01);
			     icons.add(bit02);
			     icons.add(bit03);
			     icons.add(bit04);
			     icons.add(bit05);
			     icons.add(bit06);
				 icons.add(bit07);
			     icons.add(bit08);
			     icons.add(bit09);
			     icons.add(bit10);
			     icons.add(bit11);
			     icons.add(bit12);
			     
			     
			     dataArr = new ArrayList<MyData>();
			     
			     // Titles, actions and links are read from '#'-separated text files
			     try {
						FileInputStream fis= new FileInputStream(Save_Path2);
						BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
						
						String temp;
						String dataTxt = "";
						
						while((temp = bufferReader.readLine()) != null){ 
												
							// readLine drops line breaks, so lines are joined with no separator,
							// and any U+FEFF byte-order mark is removed so it cannot stick to the
							// first title.
							dataTxt += temp.replace("\uFEFF", ""); 
							
						}
						
						
						// Segment 0, before the first '#', is skipped; for "#Notice#Files" split
						// gives ["", "Notice", "Files"], so listOfItems is 2 and titles holds the
						// two labels. String.split also drops trailing empty segments.
						String arr[] = dataTxt.split("#");
						listOfItems = arr.length-1;

						for (int i = 1; i<arr.length; i++){
							
							 dataArr.add(new MyData(icons.get(i-1),arr[i]));
			    			 titles.add(arr[i]);
						}
						bufferReader.close();
						
					fis= new FileInputStream(Save_Path3);
					bufferReader = new BufferedReader(new InputStreamReader(fis));
					
					dataTxt = "";
					
					while((temp = bufferReader.readLine()) != null){ 
											
						dataTxt += temp.replace("\uFEFF", ""); 
						
					}
					
					
					arr = dataTxt.split("#");
					
					// Here every segment is kept, including index 0; for "#jpg#html" actions
					// becomes ["", "jpg", "html"], and row p reads actions.get(p).
					for (int i = 0; i<arr.length; i++){
						
						actions.add(arr[i]);
				
					}
					bufferReader.close();
					
					fis= new FileInputStream(Save_Path4);
					bufferReader = new BufferedReader(new InputStreamReader(fis));
					
					dataTxt = "";
					
					while((temp = bufferReader.readLine()) != null){ 
											
						dataTxt += temp.replace("\uFEFF", ""); 
						
					}
					
					
					arr = dataTxt.split("#");
					
					for (int i = 0; i<arr.length; i++){
						
						htmls.add(arr[i]);
				
					}
					bufferReader.close();
					
			 } catch(IOException e){
			 }
			  
			     mAdapter = new MyAdapter(getActivity(), R.layout.cell,dataArr);
			     int wid = getResources().getDisplayMetrics().heightPixels;
				
			     list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				 list.setAdapter(mAdapter);
				
		return view;
		
	}
	
	
	
	/**
	 * Adapter over the shared dataArr list; it shows an icon and a label per row and also installs
	 * the list's click handler.
	 */
	class MyAdapter extends BaseAdapter{
		Context context;
		int layoutId;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;

		MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr){
			context = _context;
			layoutId = _layoutId;
			myDataArr = _myDataArr;
			
			Inflater = (LayoutInflater) 
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return myDataArr.size();
		}
		
		@Override
		public String getItem(int position) {
			// Returns the row's label rather than the MyData object; getItemId is just the
			// position.
			return myDataArr.get(position).name;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Reuses a recycled row view when the ListView supplies one and inflates a new one
			// only when none exists.
			if(convertView == null){
				convertView = Inflater.inflate(layoutId, parent, false);
			}
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.left_image);
			iv.setImageBitmap(myDataArr.get(position).myImg);

			TextView tvName = (TextView) convertView.findViewById(R.id.name_tv);
			tvName.setText(myDataArr.get(position).name);
			
			// The click listener is set on the whole list from getView, so it is installed again
			// for every row drawn; taps work only after at least one row has been rendered. Its
			// position parameter shadows the outer one and is the tapped row.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				@Override
				public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng) {
					
					// Stored before the animation starts because onAnimationEnd receives only the
					// Animation, not the row.
					positionSelected = position;
					
					if(position==0){
						v.startAnimation(animSideDown1);
					}else if(position==1){
						v.startAnimation(animSideDown2);
					}else if(position==2){
						v.startAnimation(animSideDown3);
					}else if(position==3){
						v.startAnimation(animSideDown4);
					}else if(position==4){
						v.startAnimation(animSideDown5);
					}else if(position==5){
						v.startAnimation(animSideDown6);
					}else if(position==6){
						v.startAnimation(animSideDown7);
					}else if(position==7){
						v.startAnimation(animSideDown8);
					}else if(position==8){
						v.startAnimation(animSideDown9);
					}else if(position==9){
						v.startAnimation(animSideDown10);
					}else if(position==10){
						v.startAnimation(animSideDown11);
					}else{
						v.startAnimation(animSideDown12);
					}
			     }  
		    }); 
		    return convertView;
		}
	}


						/**
						 * Pairs one icon bitmap with one title for a list row.
						 */
						class MyData {
							Bitmap myImg;
							String name;

	MyData(Bitmap _myImg, String _myText){
		myImg = _myImg;
		name = _myText;
	}
}



	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Four fixed titles are matched first; only titles not among them reach the check of
		// action.txt below.
		if(titles.get(positionSelected).equals("대의원 Zone")){
			// The item opens only after the server check in LoadIdioms succeeds.
			new LoadIdioms().execute();
		}else if(titles.get(positionSelected).equals("활동소식지(DoDream)")){
			Intent mComingEvents = new Intent(getActivity(), ListPhotoCurl.class);
			startActivity(mComingEvents);
		}else if(titles.get(positionSelected).equals("자료실")){
			// These two titles open their html.txt entry in whatever app handles ACTION_VIEW for
			// that URI.
			String path = htmls.get(positionSelected);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(path));
			startActivity(intent);
		}else if(titles.get(positionSelected).equals("공지사항")){
			String path = htmls.get(positionSelected);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(path));
			startActivity(intent);
		}else{
			
			String types = actions.get(positionSelected);
			
			// An action of "jpg" (after trim) opens the image numbered positionSelected+1 from the
			// same sotong folder, so row 0 shows 1.jpg; any other action opens the html.txt entry
			// in WebView02.
			if(types.trim().equals("jpg")){
				Log.e("types:", types);
				
					Intent i = new Intent(getActivity(), ImageViewZoom.class);
				    String path = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android"+File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator+GetNewJoobo.mostRecentDate+File.separator+"sotong"+File.separator+(positionSelected+1)+".jpg";
				    i.putExtra("path", path);
				    i.putExtra("name", titles.get(positionSelected));
					startActivity(i);
					
	        }else {
	        	
	        	Intent nextScreen = new Intent(getActivity(), WebView02.class);
            	String path = htmls.get(positionSelected);
            	nextScreen.putExtra("path", path);
            	nextScreen.putExtra("name", titles.get(positionSelected));
                startActivity(nextScreen);
	        
	        }
			
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	
	
	
	 /**
	  * Runs the check for the fixed title: a blocking progress dialog on the UI thread, an HTTP
	  * GET in the background, then the result handled back on the UI thread.
	  */
	 class LoadIdioms extends AsyncTask<String, String, String>{
			
			@Override
			protected void onPreExecute() {
					super.onPreExecute();
					pDialog = new ProgressDialog(getActivity());
					pDialog.setMessage("Loading IDIOMS. Please wait...");
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					pDialog.show();
			 }

				/**
				 * Defaults to false, so a JSONException leaves the user refused.
				 */
				Boolean isAdmin = false;
				@Override
				protected String doInBackground(String... args) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					// The phone number read from preferences is sent as the "keyword" parameter.
					params.add(new BasicNameValuePair("keyword", phoneNum));
					
					JSONObject json = jParser.makeHttpRequest(url_search,
							"GET", params);

					// check json success tag
					try {
						int success = json.getInt(TAG_SUCCESS);
						
						// Only a success value of exactly 1 grants access; any other value
						// refuses.
						if (success == 1) {
							isAdmin=true;
							
						} else {
							isAdmin=false;
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					return null;

				}

				/**
				 * After completing background task Dismiss the progress dialog
				 * **/
				@Override
				protected void onPostExecute(String file_url) {
					
					// The dialog is dismissed first, because setCancelable(false) stops the user
					// from closing it.
					pDialog.dismiss();
					
			    	if(isAdmin){
						String types = actions.get(positionSelected);
						
						if(types.trim().equals("jpg")){
							
								Log.e("types:", types);
								
								Intent i = new Intent(getActivity(), ImageViewZoom.class);
							    String path = Environment.getExternalStorageDirectory().getAbsolutePath()
										+ File.separator + "Android"+File.separator + "data" + File.separator + "com.jalsarix.sodam" + File.separator+GetNewJoobo.mostRecentDate+File.separator+"sotong"+File.separator+(positionSelected+1)+".jpg";
							    i.putExtra("path", path);
							    i.putExtra("name", titles.get(positionSelected));
								startActivity(i);
				        }else {
				        	
				        	// Unlike the general path in onAnimationEnd, a non-jpg item here opens
				        	// the link with an ACTION_VIEW intent instead of WebView02.
				        	String path = htmls.get(positionSelected);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(path));
							startActivity(intent);
					        
				        }
			    		
			    	}else{
			    		Toast.makeText(getActivity(), "대의원만 사용할 수 있습니다", Toast.LENGTH_SHORT).show();
			    	}

				}

			
		}
	 
	 @Override
			public void onResume(){
				super.onResume();
			}
	 
	 @Override
		public void onViewCreated(View view, Bundle savedInstanceState){
			super.onViewCreated(view, savedInstanceState);
		}
	 

			/**
			 * getPackageInfo throws NameNotFoundException when the package is not installed;
			 * catching it turns found to false, otherwise true is returned.
			 */
			private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
			    boolean found = true;
			    try {
			        packageManager.getPackageInfo(packagename, 0);
			    } catch (PackageManager.NameNotFoundException e) {
			        found = false;
			    }
			    return found;
			}
	 

}
