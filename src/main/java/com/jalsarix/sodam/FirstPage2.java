/*
 * Startup gate that decides which screen follows the splash: it reads the device's line number,
 * saves it and alarm defaults to the "pref" preferences, clears old cache files, and then runs a
 * chain of background tasks. GetProductDetails asks the user endpoint about the number, and its
 * onPostExecute starts GetProductDetails2. That task asks the admin endpoint and records
 * "isAdmin", then starts PrefetchData2, which downloads the version list and opens NewDialogFile2
 * or Splash2. Network type, the Wi-Fi signal that rssiReceiver keeps in the static _rssi, and a
 * first-run consent dialog decide whether and when the chain starts.
 */
package com.jalsarix.sodam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPage2 extends AppCompatActivity {
	/**
	 * Shared by the tasks: GetProductDetails uses this instance, while GetProductDetails2 replaces
	 * it with a new one before its request.
	 */
	JSONParser jsonParser = new JSONParser();
	/**
	 * Set by GetProductDetails when the user endpoint does not answer success 1, and read in its
	 * onPostExecute.
	 */
	Boolean notUser = false;

	private static final String url_product_detials = "https://app-vendor.example/smartappbook/sodam/user/get_product_details_open.php";
	private static final String url_product_detials2 = "https://app-vendor.example/smartappbook/sodam/admin/get_product_details_open.php";
	private static final String TAG_SUCCESS = "success";
	/**
	 * Latest Wi-Fi signal strength in dBm, written by rssiReceiver and read by the delayed check
	 * in onCreate; being static it keeps its value across activity instances and starts at 0.
	 */
	static int _rssi;
	/**
	 * Filled row by row by PrefetchData2 from the server's version list; entries are only
	 * appended, and this class never clears them.
	 */
	static ArrayList<String> names = new ArrayList<String>();
	static ArrayList<String> dates = new ArrayList<String>();
	static ArrayList<String> versions = new ArrayList<String>();
	/**
	 * Version string from the first row of the server list (field mp49), compared against the
	 * installed versionName.
	 */
	static String versioncode;
	String Save_Path, Save_Path2, Save_Path3;
	/**
	 * Sent as pid to both endpoints and stored under "PhoneNum"; it is set only when the
	 * permission test below lets the else branch run.
	 */
	String NewphoneNum;
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Registered before any branch so _rssi can be updated by the time the 500 ms check runs;
		// onDestroy unregisters it.
		registerReceiver(rssiReceiver, new IntentFilter(
				WifiManager.RSSI_CHANGED_ACTION));
		
		TelephonyManager telManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		
		// The empty branch is taken only when both READ_SMS and READ_PHONE_STATE are denied; in
		// that case no preferences are written and no task starts.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)!=PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(FirstPage2.this, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){
			
		}
		else{
			String phoneNum = telManager.getLine1Number();
			if(phoneNum==null){
				
				// Fixed fallback text used as the number, so the requests and the topic name below
				// still get a non-null value.
				NewphoneNum="전화번호가 없습니다.";
			}
			else {
				// Turns the country code into the local leading zero, e.g. "+8210..." becomes
				// "010...".
				phoneNum = phoneNum.replace("+82", "0");
				NewphoneNum=phoneNum;
			}
			
			SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			editor.putString("PhoneNum", NewphoneNum);



			// a topic name takes only [a-zA-Z0-9-_.~%]: drop the rest (a "+" prefix, the no-number text)
			FirebaseMessaging.getInstance().subscribeToTopic("sodam_"+NewphoneNum.replaceAll("[^a-zA-Z0-9-_.~%]", ""));

			// Both alarm options are reset to "yes" on every start that gets this far; commit
			// writes synchronously before the file work below.
			editor.putString("2houralarm", "yes");
			editor.putString("1dayalarm", "yes");
			editor.commit();

			Save_Path = this.getApplicationContext().getExternalFilesDir(null)
					.getAbsolutePath();
			
			// getExternalFilesDir(null) ends in the "files" folder; dropping the last 5 characters
			// leaves the app's external data folder with a trailing separator, whose listing is
			// checked below.
			Save_Path = Save_Path.substring(0, Save_Path.length() - 5);
			
			
			
			Save_Path2 = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam" + File.separator + "cache";
			
			Save_Path3 = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.sodam" + File.separator + "null";
			
			File dir = new File(Save_Path);
			if (!dir.exists())
				dir.mkdir();
			
			// The cache folder is deleted recursively through DeleteDir2, and an entry named
			// "null" is removed.
			File dir2 = new File(Save_Path2);
			if (dir2.exists())
				DeleteDir2(Save_Path2);
			
			File file = new File(Save_Path3);
			if (file.exists())
				file.delete();
			File folder = new File(Save_Path);
			File[] listOfFiles = folder.listFiles();
			File fileFolder = new File(Save_Path + File.separator + "files");
			// After the "files" folder is taken out of the listing, an empty list means nothing
			// else has been saved in the data folder, and that case shows the consent dialog
			// createDialog5 before any request.
			ArrayList<File> files = new ArrayList<File>(Arrays.asList(listOfFiles));
			ArrayList<String> fileNums = new ArrayList<String>();
			files.remove(fileFolder);
			
			// With no active network the version check is skipped and Splash opens directly.
			if (cManager.getActiveNetworkInfo() != null) {
				
				if (files.size() == 0) {
					
					createDialog5();
				}else if (wifi.isConnected()) {
					
					// The 500 ms delay gives rssiReceiver a chance to store a reading; -75 dBm is
					// the cutoff, so -70 starts the chain while -80 shows createDialog2. If no
					// broadcast has arrived, _rssi keeps its previous value, 0 in a fresh process,
					// which passes.
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (_rssi >= -75) {
								new GetProductDetails().execute();
								
							} else {
								createDialog2();
							}
						}
					}, 500);
				} else if (mobile.isConnected()) {
					// On mobile data the chain starts at once without a signal check; if the
					// active network is neither Wi-Fi nor mobile, no branch runs.
					new GetProductDetails().execute();
				}
			} else {
				Intent i = new Intent(FirstPage2.this, Splash.class);
				startActivity(i);
				finish();
				
			}
		}
		
	}
	
	/**
	 * Reads the RSSI from WifiManager itself rather than from the intent extras, each time the
	 * system broadcasts a change.
	 */
	private BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			WifiManager wman = (WifiManager) c
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wman.getConnectionInfo();
			_rssi = info.getRssi();
		}
	};
	public void onDestroy() {
		unregisterReceiver(rssiReceiver);
		super.onDestroy();
	}
	/**
	 * Recursive delete: children go first, since File.delete only removes empty directories, then
	 * the folder itself.
	 */
	public void DeleteDir2(String path) {
		File file = new File(path);
		File[] childFileList = file.listFiles();
		for (File childFile : childFileList) {
			if (childFile.isDirectory()) {
				DeleteDir2(childFile.getAbsolutePath());
			} else {
				childFile.delete();
			}
		}
		file.delete();
	}
	/**
	 * Blocking GET that joins the body lines without line breaks; a non-200 status or an exception
	 * yields an empty string, which callers then fail to parse as JSON. Must run off the main
	 * thread.
	 */
	public String getJSONUrl(String url) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) { // Download
																	// OK
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					str.append(line);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str.toString();
	}
	
	
	public void createDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("기능개선을 위한 앱 업데이트")
				.setMessage(
						getApplicationContext().getResources().getString(
								R.string.app_name)
								+ "의 기능개선을 위해 업데이트를 하셔야 합니다.")
				.setCancelable(false)
				.setNeutralButton("업데이트",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String appPackageName = getPackageName(); // getPackageName()
																				// from
																				// Context
																				// or
																				// Activity
																				// object
								try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ appPackageName)));
									
								} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ appPackageName)));
									
								}
								finish();
							}
						}).show();
	}
	
	/**
	 * Shown when Wi-Fi is weaker than -75 dBm; the choice skips the server checks and goes
	 * straight to Splash2 (download) or Splash (already downloaded).
	 */
	public void createDialog2() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("와이파이신호가 약합니다. 최신버전을 다운로드하지 않으셨다면 지금 하시겠습니까?")
				.setMessage("공공장소가 아닌 와이파이 신호가 강한 곳에서 다운로드하시는 것이 좋습니다.")
				.setCancelable(false)
				.setPositiveButton("다운로드합니다.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(FirstPage2.this,
										Splash2.class);
								startActivity(i);
								finish();
							}
						})
				.setNegativeButton("이미 받았습니다.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(FirstPage2.this,
										Splash.class);
								startActivity(i);
								finish();
							}
						}).show();
		
	}
	
	/**
	 * Consent prompt shown when the data folder holds nothing but "files"; agreeing starts the
	 * same GetProductDetails chain, the policy button opens the page in a browser, and refusing
	 * closes the activity.
	 */
	public void createDialog5() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("")
				.setMessage("\n휴대전화번호 수집 동의서\n\n본 앱은 사용자가 예약하기 메뉴를 사용할 때 귀하의 휴대전화번호를 수집하여 데이터베이스에 예약자 휴대폰으로 저장을 합니다. \n\n예약기능 사용이 완료되면 수집된 휴대전화번호는 서버에 저장되지 않고 곧바로 폐기 됩니다.\n수집에 동의하십니까? \n")
				.setCancelable(false)
				.setPositiveButton("동의하며 설치를 계속합니다.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new GetProductDetails().execute();
							}
						})
				.setNeutralButton("개인정보처리방침 보기",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = "http://app-vendor.example/appagree.html";
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								startActivity(i);
								
							}
						})
				.setNegativeButton("아니요. 설치를 중단합니다.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}
	
	/**
	 * Last step of the chain: downloads the version list and routes by comparing the installed
	 * version with the server's.
	 */
	private class PrefetchData2 extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> MyArrList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// before making http calls
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {
			// ThreadPolicy exists from API 9; the policy is relaxed for this worker thread only.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			try {
				
				// If the download failed, the empty string makes this constructor throw; the catch
				// below then leaves versioncode at its earlier value, null on a first run.
				JSONArray data = new JSONArray(
						getJSONUrl("https://app-vendor.example/smartappbook/sodam/sermonv/getJSON_ver.php"));
				
				MyArrList = new ArrayList<HashMap<String, String>>();
				
				for (int i = 0; i < data.length(); i++) {
					
					JSONObject c = data.getJSONObject(i);
					
					// Storing each json item in variable
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", c.getString("name"));
					map.put("date", c.getString("date"));
					map.put("mp49", c.getString("mp49"));
					
					names.add(c.getString("name"));
					dates.add(c.getString("date"));
					versions.add(c.getString("mp49"));
					
					MyArrList.add(map);
				}
				// An empty list starts Splash2 right here and finishes the activity, which
				// onPostExecute checks before routing.
				if (data.length() != 0) {
					versioncode = MyArrList.get(0).get("mp49");
				} else {
					Intent i = new Intent(FirstPage2.this, Splash2.class);
					startActivity(i);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@SuppressLint("SdCardPath")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isFinishing()) return; // an empty version list already started Splash2
			String versionCode = null;
			try {
				versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			// An installed versionName that differs from the server's first mp49 value, including
			// when versioncode is null, opens NewDialogFile2; an exact match opens Splash2.
			if (!versionCode.equals(versioncode)) {
				Intent i = new Intent(FirstPage2.this, NewDialogFile2.class);
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(FirstPage2.this, Splash2.class);
				startActivity(i);
				finish();
			}
		}
	}
	/**
	 * Second step of the chain: asks the admin endpoint about NewphoneNum and keeps the push topic
	 * and the stored flag in step with the answer.
	 */
	class GetProductDetails2 extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Checks in background whether the phone number belongs to an admin
		 * */
		@Override
		protected String doInBackground(String... params2) {
			try {
				
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", NewphoneNum));
				
				// getting product details by making HTTP request
				jsonParser = new JSONParser();
				JSONObject json = jsonParser.makeHttpRequest(url_product_detials2, "GET", params);
				
				// json success tag
				int success = json.getInt(TAG_SUCCESS);
				// success 1 subscribes to "sodam_admin" and stores "isAdmin" as "true", which
				// Frontpush reads; any other value unsubscribes and stores an empty string. A
				// JSONException leaves both as they were.
				if (success == 1) {
					
					FirebaseMessaging.getInstance().subscribeToTopic("sodam_admin");
					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					
					editor.putString("isAdmin", "true");
					editor.commit();
					Log.e("isAdmin", "true");
				} else {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("sodam_admin");
					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					
					editor.putString("isAdmin", "");
					editor.commit();
					Log.e("isAdmin", "false");
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * After completing background task fetch the version data
		 * **/
		protected void onPostExecute(String file_url) {
			// Runs whether or not the admin check succeeded, so the version check always follows.
			new PrefetchData2().execute();
		}
		
	}
	
	/**
	 * Background Async Task to check whether the phone number is a registered user
	 * */
	class GetProductDetails extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * First step of the chain: asks the user endpoint with NewphoneNum as pid, and a success
		 * other than 1 sets notUser. A JSONException is only printed.
		 */
		@Override
		protected String doInBackground(String... params2) {
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", NewphoneNum));
				
				// getting product details by making HTTP request
				JSONObject json = jsonParser.makeHttpRequest(url_product_detials, "GET", params);
				
				// json success tag
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					
					
				} else {
					notUser = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * After completing background task run the admin check
		 * **/
		protected void onPostExecute(String file_url) {


			// Both outcomes continue to the admin check; notUser does not change the next step.
			if (notUser) {
				new GetProductDetails2().execute();
			} else {
				new GetProductDetails2().execute();
			}
			
		}
		
	}
	
	
}
