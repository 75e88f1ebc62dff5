package com.jalsarix.sodam;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewListResult_Open_Sermon extends ListActivity {
	private ProgressDialog pDialog;
	
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, String>> productsList;
	
	private static String url_search = "https://appserver.example/app/sermon/search_all_products_open_sermon.php";
	
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "product";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	private static final String TAG_DATE = "date";
	private static final String TAG_MP49 = "mp49";
	private static final String TAG_MP50 = "mp50";

	String nu;
	public String searchkey;
	public String keyword2;

	// products JSONArray
	JSONArray product = null;

	boolean lastitemVisibleFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		// get intent data

		Intent i = getIntent();
		keyword2 = i.getStringExtra("keyword");

		// Hashmap for ListView
		productsList = new ArrayList<HashMap<String, String>>();

		Button btnBack = (Button) findViewById(R.id.btnBack100);

		// view button on click event
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// closing this screen
				finish();
			}
		});

		new LoadIdioms().execute();

	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class LoadIdioms extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("keyword", keyword2));
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_search, "GET", params);

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					// products found
					// Getting Array of Products
					product = json.getJSONArray(TAG_PRODUCTS);

					// looping through All Products
					for (int i = 0; i < product.length(); i++) {
						JSONObject c = product.getJSONObject(i);

						// Storing each json item in variable
						String pid = c.getString(TAG_PID);
						String name = c.getString(TAG_NAME);
						String date = c.getString(TAG_DATE);
						String mp49 = c.getString(TAG_MP49);
						String mp50 = c.getString(TAG_MP50);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_PID, pid);
						map.put(TAG_NAME, name);
						map.put(TAG_DATE, date);
						map.put(TAG_MP49, mp49);
						map.put(TAG_MP50, mp50);

						// adding HashList to ArrayList
						productsList.add(map);

						ListView lv = getListView();

						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									final View view, int position, long id) {

								// getting values from selected ListItem
								// Starting single contact activity
								Intent in = new Intent(
										ViewListResult_Open_Sermon.this,
										FileDown.class);

								in.putExtra("urlname", productsList
										.get(position).get("name"));
								in.putExtra("urlmp49", productsList
										.get(position).get("mp49"));
								in.putExtra("urlmp50", productsList
										.get(position).get("mp50"));
								in.putExtra("from", "search");

								startActivity(in);

							}
						});

					}
				}
			} catch (JSONException e) {
			}
			return null;
		}

		public void watch(String videoFileName) {
			Intent i = new Intent(getApplicationContext(),
					NewYoutubeActivity.class);
			i.putExtra("videofilename", videoFileName.trim());
			i.setPackage(getPackageName());

			startActivity(i);
		}

		/**
		 * After completing background task show the loaded products
		 * in the ListView on the UI thread
		 * */
		protected void onPostExecute(String file_url) {
			runOnUiThread(new Runnable() {
				public void run() {

					/**
					 * Updating parsed JSON data into ListView
					 * */
					ListAdapter sAdap = new SimpleAdapter(
							ViewListResult_Open_Sermon.this, productsList,
							R.layout.activity_column_photo3, new String[] {
									TAG_NAME, TAG_DATE }, new int[] {
									R.id.ColName, R.id.ColName_bsrc });

					setListAdapter(sAdap);

				}
			});

		}

	}

}
