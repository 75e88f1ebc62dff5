/*
 * Loads records from a search endpoint keyed by the device's phone number, or from an all-records
 * endpoint when the stored "isAdmin" flag is "true", and shows them in a ListView with a per-row
 * unread marker. onCreate picks the URL and derives the phone number. Each onResume builds a fresh
 * dataArr, starts LoadIdioms and wraps that same list in MyAdapter, so rows added in the
 * background appear once onPostExecute attaches the adapter. onPostExecute also inflates the
 * layout and toolbar, because onCreate sets no content view. Tapping a row blanks its marker on
 * screen and opens the detail screen with the row's pid.
 */
package com.jalsarix.sodam;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewListResult_Secret extends AppCompatActivity {
	private ProgressDialog pDialog;

	Bitmap leftImage;
	ArrayList<MyData> dataArr;
	ArrayList<HashMap<String, String>> productList;

	/**
	 * Default endpoint; onCreate swaps it for the all-records endpoint when the admin flag is
	 * "true", so admins are not filtered by phone number.
	 */
	private String url_search = "https://appserver.example/app/council/search_all_products_secret.php";
	
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_product = "product";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	private static final String TAG_MP49 = "mp49";
	private static final String TAG_MP50 = "mp50";
	private static final String TAG_MP47 = "mp47";
	
	JSONParser jParser = new JSONParser();
	
	// products JSONArray
	JSONArray product = null;
	boolean lastitemVisibleFlag = false;
	
	ListView list;
	public String searchkey;
	String nu;

	Button btnsearch;
	Button btnCreate;
	/**
	 * Set to false at the start of each load and to true once at least one row has been added;
	 * onPostExecute reads it to decide whether to show the empty-list text.
	 */
	Boolean item;
	
	/**
	 * wantedPosition, firstPosition and wantedChild are scratch values for the click handler; they
	 * convert an adapter position into the index of a visible child view.
	 */
	int wantedPosition;
	int firstPosition;
	int wantedChild;
	
	/**
	 * Static start index for the row loop, so it is shared by every instance; onCreate resets it
	 * to 0 only when a phone permission is granted.
	 */
	private static int number = 0;
	
	
	String NewphoneNum; //전화번호 앞에 0
	String error = "";
	/**
	 * Built in onResume right after the task starts and attached in onPostExecute; it shares
	 * dataArr with the task rather than copying it.
	 */
	MyAdapter mAdapter;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences mInfo = getSharedPreferences("pref", MODE_PRIVATE);
		String admin = mInfo.getString("isAdmin", "");
		
		// Reads the "pref" file, while the per-row read flags come from a separate "PREF" file;
		// both names appear in this class.
		if(admin.equals("true")){
			url_search = "https://appserver.example/app/council/get_all_products.php";
		}
		
		// If neither READ_SMS nor READ_PHONE_STATE is granted, this block is skipped, NewphoneNum
		// stays null, and null is what is sent as the keyword.
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// **** permission thing
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

			String phoneNum = telManager.getLine1Number();
			// With no line number, a fixed message string is stored in place of a number and is
			// then sent to the server as the keyword.
			if (phoneNum == null) {
				NewphoneNum = "전화기능이 없어서 사용할 수 없습니다.";

			} else {
				// Rewrites the international prefix to a leading zero, e.g. "+821012345678"
				// becomes "01012345678".
				NewphoneNum = phoneNum.replace("+82", "0");
			}

			number = 0;
			// Allowing all operations on the main thread lets blocking calls run there without
			// StrictMode raising an error.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			
		}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// A new list on each resume keeps returning to this screen from appending the same rows
		// again.
		dataArr = new ArrayList<MyData>();
		
		new LoadIdioms().execute();
		// This runs after execute() but before onPostExecute, which is posted to the main thread
		// only after onResume returns, so mAdapter is set by the time the list needs it.
		mAdapter = new MyAdapter(this, R.layout.item_council2, dataArr);
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu;
		getMenuInflater().inflate(R.menu.menu_main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		// Only the "add" item is handled here; any other item, such as the toolbar home button,
		// goes to the superclass.
		if (item.getItemId() == R.id.add) {
			Intent intent = new Intent(this, NewMsearch_Secret.class);
			startActivity(intent);
		} else {
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}
	
	
	/**
	 * Used only as a view tag for the ListView rows; getView fills leftImage, while rightImage is
	 * never assigned.
	 */
	class ViewHolder1 extends RecyclerView.ViewHolder {
		public ImageView leftImage;
		public ImageView rightImage;

		ViewHolder1(View v) {
			super(v);
		}

		public void setLeftImage(Bitmap left) {
			leftImage.setImageBitmap(left);
		}

		public void setRightImage(Bitmap right) {
			rightImage.setImageBitmap(right);
		}

	}
	
	class MyData {
		 Bitmap myImg;
		 String pid;
		 String name;
		 String mp49;
		 String mp50;
		 String mp47;
		 String date;
		 int fileNum;

		 MyData(Bitmap icon, String _pid, String _name, String _mp49,String _mp50,String _mp47, String _date) {
			myImg = icon;
			pid = _pid;
			name = _name;
			mp49 = _mp49;
			mp50 = _mp50;
			mp47 = _mp47;
			date = _date;
		}

		// 속성값 리턴
		public int getFileNum() {
			return this.fileNum;
		}

	}
	
	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class LoadIdioms extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(ViewListResult_Secret.this);
			pDialog.setMessage("Loading IDIOMS. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... args) {
			item = false; // stays false when no row is read
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server filters by this keyword; the admin endpoint receives the same parameter.
			params.add(new BasicNameValuePair("keyword", NewphoneNum));
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_search, "GET", params);

			
			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					// products found
					// Getting Array of Products
					product = json.getJSONArray(TAG_product);

					// Starts at the static number rather than 0, so rows before that index are
					// skipped.
					for (int i = number; i < product.length(); i++) {
						JSONObject c = product.getJSONObject(i);

						// Storing each json item in variable
						String pid = c.getString(TAG_PID);
						String name = c.getString(TAG_NAME);
						String mp49 = c.getString(TAG_MP49);
						String mp50 = c.getString(TAG_MP50);
						String mp47 = c.getString(TAG_MP47);
						String date = c.getString("created_at");


						// An empty or literal "null" mp47 marks a row with no answer; such rows
						// keep a fixed placeholder text instead of mp47.
						if (mp47.equals("") || mp47 == null || mp47.equals("null")) {
							leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
							
							SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
							String admin = pref.getString("isAdmin", "");
							
							// For unanswered rows only admins get a marker: alert while
							// "<pid>read" is missing from "PREF", blank once it is present.
							if(admin.equals("true")){
								SharedPreferences sharedPref = getSharedPreferences("PREF", MODE_PRIVATE);
								String read = sharedPref.getString(pid + "read", "nil");
								
								if(read.equals("nil")){
									leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.alert);
								}else{
									leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
								}
								
							}
							
							dataArr.add(new MyData(leftImage, pid, name, mp49, mp50, "답변이 아직 없습니다", date));
						} else {

							SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
							String admin = pref.getString("isAdmin", "");
							
							// For answered rows the rule is reversed: admins always see blank,
							// other users see alert until "<pid>read" is stored.
							if(admin.equals("true")){
								leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
							}else{
								SharedPreferences sharedPref = getSharedPreferences("PREF", MODE_PRIVATE);
								String read = sharedPref.getString(pid + "read", "nil");
								
								if(read.equals("nil")){
									leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.alert);
								}else{
									leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
								}
								
							}

							// Long answers are cut for the list preview: a 72-character answer
							// becomes its first 50 characters plus "...", 53 in total.
							if (mp47.length() > 50) {
								dataArr.add(new MyData(leftImage, pid, name, mp49, mp50, mp47.substring(0, 50) + "...", date));
							} else {
								dataArr.add(new MyData(leftImage, pid, name, mp49, mp50, mp47, date));
							}

						}
							item = true;

					}
				} else {
					
					item = false;
				}
			} catch (JSONException e) {
				// A parse error stops the loop, but rows already added stay in dataArr and are
				// still shown.
				e.printStackTrace();

			}
			return null;
		}

		

		/**
		 * After completing background task dismiss the progress dialog
		 * and show the loaded list
		 * */
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			
			// The content view is first set here, so views such as the list and toolbar exist only
			// after the load finishes.
			setContentView(R.layout.viewcouncil2);
			
			list = (ListView) findViewById(R.id.list);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// The adapter reads dataArr, which already holds every row added in doInBackground.
			list.setAdapter(mAdapter);
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			setTitle("비공개상담");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			
			// item is false both for an empty result and for a non-1 success code, and each case
			// shows the same no-items text.
			if(item==false){
				((TextView) findViewById(R.id.noItem)).setText("나의 비공개상담글이 없습니다");
			}else{
				if(item==false){
					((TextView) findViewById(R.id.noItem)).setText("나의 비공개상담글이 없습니다");
				}
			}
			
		}
	}
	
	
	/**
	 * Binds each MyData to a row: icon, name, answer preview in phone_tv, and the date with a
	 * fixed label prefix.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		ArrayList<MyData> myDataArr;
		LayoutInflater Inflater;
		int layoutId;
		ViewHolder1 viewHolder;
		int poss;
		
		MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr) {
			this.context = _context;
			this.layoutId = _layoutId;
			this.myDataArr = _myDataArr;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return myDataArr.size();
		}

		@Override
		public String getItem(int position) {
			// Returns only the row's name rather than the MyData object.
			return myDataArr.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row is inflated only when no recycled view is passed in; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				v = Inflater.inflate(layoutId, parent, false);
				viewHolder = new ViewHolder1(v);
				viewHolder.leftImage = (ImageView) v.findViewById(R.id.left_image);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) v.getTag();
			}
			viewHolder.setLeftImage(myDataArr.get(position).myImg);

			TextView tv = (TextView) v.findViewById(R.id.name_tv);
			tv.setText(myDataArr.get(position).name);
			
			TextView tv2 = (TextView) v.findViewById(R.id.phone_tv);
			tv2.setText(myDataArr.get(position).mp47);
			
			TextView tv3 = (TextView) v.findViewById(R.id.date_tv);
			tv3.setText("마지막 작성: "+myDataArr.get(position).date);
			
			
			// Each getView call replaces the list's click listener with an identical one, so the
			// last one set handles clicks; its position argument is the clicked row.
			list.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> mAdapter, View v,
						int position, long mylng) {

					wantedPosition = position;
					// list 의 현재 첫번째 아이템의 position 값을 가져옵니다
					firstPosition = list.getFirstVisiblePosition()
							- list.getHeaderViewsCount();
					// getChildAt counts only visible children, e.g. clicking position 12 with
					// first visible position 9 and no headers gives child 3.
					wantedChild = wantedPosition - firstPosition;

					ImageView img = (ImageView) list
							.getChildAt(wantedChild).findViewById(R.id.left_image);
					// Clears the marker on screen at once; the stored MyData icon is not changed
					// here and is rebuilt on the next onResume reload.
					img.setImageResource(R.drawable.blank);

					Intent in = new Intent(
							getApplicationContext(),
							ViewEditPhotoCurl_Secret.class);
					in.putExtra("pid", myDataArr.get(position).pid);
					
					
					// Request code 100 starts the detail screen; returning triggers onResume,
					// which reloads the list.
					startActivityForResult(in, 100);
				}
			});
			
			return v;
		}

	}


}
