/*
 * Shows a list of entries read from a JSON array, downloaded from a server or taken from a copy
 * cached in shared preferences when there is no network or the download is slow. onCreateView
 * starts a PrefetchData task and, when online, a one-second timer that switches to the cached list
 * if no data has arrived yet. Either way the rows go into the shared dataArr, which MyAdapter
 * displays. Each row gets a dot or blank icon depending on whether a read.txt marker exists for it
 * on external storage. onPostExecute binds the adapter to the list view, and tapping a row opens
 * FileDown with that row's name, mp49 and mp50.
 */
package com.jalsarix.sodam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab33_2 extends Fragment
{
public static ArrayList y = new ArrayList();
private EditText txtkeyword;
ImageView leftImg;
TextView name;
/**
 * Rows shared by the adapter, every PrefetchData task and the timer task; its monitor serialises
 * row building against the timer's fallback check.
 */
ArrayList<MyData> dataArr;
String Save_Path, subpath;
MyAdapter mAdapter;
Button btnsearch;
ListView list;
PrefetchData getData; 
File file001;
String nu, nu2, mp49;  
String read="",error="";
Bitmap icon;
// Taken while the fragment is attached: the tasks decode their icons with it, also after the user
// has left the tab.
Resources res;
SharedPreferences pref;

/**
 * Cached list read from the "json" preference; a task uses it in place of a download whenever
 * internet is false.
 */
JSONArray savedData = new JSONArray();
Boolean internet;
/**
 * 0 until a task has parsed a download or finished building rows from the cache, then 1; the timer
 * reads it to decide whether to fall back.
 */
int getJson;

 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
 {		
		 View v = inflater.inflate(R.layout.intro_33, null);
		 
		 ImageView img = (ImageView) v.findViewById(R.id.img);
			ViewGroup.LayoutParams params = img.getLayoutParams();
			// For a 1920-pixel-high screen the image gets (int)(1920 * 0.35) = 672 pixels.
			int height = this.getResources().getDisplayMetrics().heightPixels;
			int height2 = (int) (height * 0.35);
			params.height = height2;
		 img.setLayoutParams(params);
		 
		 
		getActivity().getWindow().setSoftInputMode(
				  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	
		getJson = 0;
		res = getResources();
		
		pref =  getActivity().
				  getSharedPreferences
				  ("PREF", getActivity().MODE_PRIVATE);
		 
		dataArr =new ArrayList<MyData>();
		getData = new PrefetchData();
		
		// With no active connected network the download is skipped and the cache is used at once.
		if(isNetworkAvailable())	
		{
			 internet = true;
			 getData.execute();
			 
				// Falls back to the cached list if nothing arrived within a second
				final TimerTask task2 = new TimerTask() {
					  @Override
					  public void run() {
					     // getJson is still 0 when neither the download nor the cached list has
					     // finished parsing within the second. dataArr's lock keeps the first task
					     // from adding rows between this check and its cancel.
					     synchronized (dataArr) {
					     if (getJson==0){
					    	 // Setting internet to false before the new task starts makes it read
					    	 // savedData instead of downloading again.
					    	 internet = false;
					    	 
					    	 // An empty default means nothing is cached. savedData then stays as it
					    	 // was (an empty list at first), and so it does when the stored text
					    	 // does not parse.
					    	 String json = pref.getString("json", "");
							
                             if (!json.equals("")) {                     
                               try {
							 savedData = new JSONArray(json);
							} catch (JSONException e) {
							}
											}
                                     // Once cancelled, the first task's loop stops adding rows and
                                     // its onPostExecute is not run, so only the fallback task's
                                     // rows and message reach the screen.
                                     getData.cancel(true);
					    	 // Read by the fallback task's onPostExecute, which shows a short
					    	 // message for this value.
					    	 error = "bad_connection";
					    	 getData = new PrefetchData();
					    	 // The thread pool lets the fallback run at once instead of queuing
					    	 // behind the first task, whose thread may still be blocked in the
					    	 // network call.
					    	 getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					      }
					     }
					  }
					};
					Timer timer2 = new Timer(true);
					// A daemon timer, so its thread does not keep the process alive; the task runs
					// once, one second after onCreateView.
					timer2.schedule(task2, 1000L);
			
			
		}
		else
		{
			internet = false;
			
			  String json = pref.getString("json", "");
             if (!json.equals("")) {                     
               try {
				 savedData = new JSONArray(json);
				} catch (JSONException e) {
				}
				}
			 // The task runs on the main thread's result path only after onCreateView returns, so
			 // mAdapter below is already set when onPostExecute binds it.
			 new PrefetchData().execute();
	 }
		 
		 mAdapter = new MyAdapter(this.getActivity(), 
		 R.layout.dash_list_item_no_phone2, dataArr);
		
		 
		 
		 if (Environment.getExternalStorageState().equals(
			        Environment.MEDIA_MOUNTED)) {

			      Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath()
			        + File.separator + "Android" + File.separator
			        + "data" + File.separator + "com.jalsarix.sodam";
			      }
			      
		// A local variable; the file001 field is not assigned here.
		File file001 = new 
						File(Save_Path + File.separator +
						"root.zip");
						
			// Removes a root.zip left in the app's external data folder each time the view is
			// created.
			if (file001.exists())
			file001.delete(); 
			      
		
		 
		 return v;

 }
 
 

 
 public void onResume() {
	  super.onResume();  // Always call the superclass method first
	 }
 
 
 public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	super.onViewCreated(view, savedInstanceState);
	
	}	  
 
 public void onActivityCreated(Bundle savedInstanceState)
 {
	
     super.onActivityCreated(savedInstanceState); 
     InputMethodManager imm = (InputMethodManager)
 	getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
 	imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); 
 }
 
 /**
  * True only when the system reports an active network that is connected; a connecting or absent
  * network counts as unavailable.
  */
 private boolean isNetworkAvailable() {
     ConnectivityManager connectivityManager 
           = (ConnectivityManager) 
    		   getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
     NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
     return activeNetworkInfo != null && activeNetworkInfo.isConnected();
 }
 
 
 /**
  * Views over the same dataArr list the tasks fill, so rows added by a task show once the list
  * view is bound and redrawn.
  */
 class MyAdapter extends BaseAdapter{
		LayoutInflater Inflater;
		int layoutId;
		Context context;
		ArrayList<MyData> myDataArr;
		 int poss;
		 ArrayList<String> names = new ArrayList<String>();
		    
		    public void arrayList(ArrayList<String> x){
		            this.names = x;
		        }
		 
		
		/**
		 * Keeps the given list itself, not a copy, so it sees rows the tasks add later.
		 */
		MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr){
			this.context = _context;
			this.layoutId = _layoutId;
			this.myDataArr = _myDataArr;
			this.Inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			return myDataArr.size();
		}
		
		
		 public String getCode(int position){
		       return myDataArr.get(position).code;
		 }
	
		 public String getItem(int position){
		        return myDataArr.get(position).name;
		 }
		 
		
		 public String getPid(int position){
		     return myDataArr.get(position).pid;
		 }
		 
		
		
		 public String getMp49(int position){
	      return myDataArr.get(position).mp49;
		 }
		
		 public String getMp50(int position){
	     return myDataArr.get(position).mp50;
		 }
		
		 /**
		  * MyData's constructor sets no code, phone, photo, mp50s or fileNum, so these getters
		  * give null or 0 for rows built by PrefetchData.
		  */
		 public int getMp50s(int position){
			     return myDataArr.get(position).mp50s;
		 }
		 
		 public int getFileNum(int position){
		     return myDataArr.get(position).fileNum;
		 }
		 
		
		 
		
		 public String getPhone(int position){
		    return myDataArr.get(position).phone;
		 }
		 
		 public Bitmap getPhoto(int position){
		   return myDataArr.get(position).myImg;
		 }
		 
		 public String getPhoto2(int position){
		    return myDataArr.get(position).photo;
		 }
		
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Recycled row views are reused; only the icon and name are set, from the row at this
		 * position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = Inflater.inflate(layoutId, parent, false);
			}
			
			ImageView left = (ImageView)convertView.findViewById(R.id.left_image);
			 left.setImageBitmap(myDataArr.get(position).myImg);
			
			TextView name = (TextView)convertView.findViewById(R.id.name_tv);
			name.setText(myDataArr.get(position).name);
			
			
			 
	 
			 // The list field is set in onPostExecute just before setAdapter, so it is non-null
			 // whenever getView runs; the listener is installed again on each call.
			 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 
		         public void onItemClick(AdapterView<?> mAdapter1, View v, int position, 
		                         long mylng) {
		         
		         // Rows whose date field is "appbook" and all others both open FileDown with the
		         // same extras.
		         if ((myDataArr.get(position).date).equals("appbook")){
		        	
		        	 
		        	 Intent intent = new Intent(getActivity(), FileDown.class);
		 			
		        	 // mAdapter is this same adapter, so the extras come from the clicked row of
		        	 // dataArr.
		        	 intent.putExtra("urlname", mAdapter.getItem(position));
		 			intent.putExtra("urlmp49", mAdapter.getMp49(position));
		 			intent.putExtra("urlmp50", mAdapter.getMp50(position));
		 			
		 			
		 			intent.putExtra("from", "list");
		 			intent.putExtra("subpath", "curl33");
		 			startActivity(intent);
		 			
		         }		                         	                         
		   
		         else{
		       	
		        	 
		        	 Intent intent = new Intent(getActivity(), FileDown.class);
			 			intent.putExtra("urlname", mAdapter.getItem(position));
			 			intent.putExtra("urlmp49", mAdapter.getMp49(position));
			 			intent.putExtra("urlmp50", mAdapter.getMp50(position));
			 					 		
			 			intent.putExtra("from", "list");
			 			intent.putExtra("subpath", "curl33");
			 			startActivity(intent);
			 			
		         }	
		         }
		          });
		 			

			return convertView;
		
		
		}
		
		
		
 
 }
 
 
 class MyData {
		
		Bitmap myImg;
		String name, phone, pid, mp49, mp50, date, photo, code;
		 int mp50s;
		 int fileNum;
		 ArrayList<String> names = new ArrayList<String>();
		    
		    public void arrayList(ArrayList<String> x){
		        this.names = x;
		    }
		
		 /**
		  * Only pid, name, mp49, mp50, date and the icon are set; the other fields keep their
		  * defaults.
		  */
		 MyData(String _pid, String _name,String _mp49, String _mp50, String _date,  Bitmap icon){
			   
		        this.pid = _pid;
			    this.mp49 = _mp49;
			    this.mp50 = _mp50;
			    this.name = _name;
			   this.date = _date;
			  
		          this.myImg = icon;
		    }
		    
		    
		    
		    public int getFileNum(){
				    return this.fileNum;
			}
		}
 

 
 
//---------------------------------------------------------------------------------------------
private class PrefetchData extends AsyncTask<Void, Void, Void> {
 ArrayList<HashMap<String, String>> MyArrList;
 
 SimpleAdapter sAdap;
 JSONArray data ;
 
    @Override
    protected void  onPreExecute() {
        super.onPreExecute();
    }
  
  @SuppressLint("NewApi")
	   @Override
   protected Void  doInBackground(Void ...arg0) {
    
     
	   // Relaxes strict-mode checks for this worker thread, where the network call runs.
	   if (android.os.Build.VERSION.SDK_INT > 9) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    } 
	   
	   try{
		   
		   if (internet){
	  // getJSONUrl returns an empty string on a failed request, which the JSONArray constructor
	  // rejects with JSONException, so getJson stays 0 and the timer can still switch to the
	  // cache.
	  data = 
	new JSONArray(getJSONUrl("https://appbook.example/smartappbook/app/sermon33/getJSON.php"));
	  getJson = 1;
	  
	   // Caches the whole downloaded array, replacing any earlier copy; commit writes it before
	   // the rows are built.
	   SharedPreferences.Editor editor = pref.edit();
	   editor.putString("json", data.toString());
	   editor.commit();
	   }
	   
	   else{
	    data = savedData;
	   }
	    // Each element needs the keys pid, name, mp49, mp50 and date. A missing key throws
	    // JSONException, which ends the loop, and the rows already added stay in dataArr.
	    // A task cancelled by the timer adds no rows: the fallback task builds them.
	    synchronized (dataArr) {
	    for(int i=0;i<data.length() && !isCancelled();i++)
    {
    
     JSONObject c = data.getJSONObject(i);
     
     String mp50 = c.getString("mp50");
     
     // The row counts as read when curl33/<mp50>/read.txt exists under Save_Path, the same curl33
     // subpath passed to the download screens. Unread rows show the dot icon, read rows the blank one.
     File file002 = new File(Save_Path+"/"+"curl33"+
			  "/"+mp50+"/read.txt");
		if (! file002.exists()){
		 read = "not";
		  icon = BitmapFactory.decodeResource(res,
				  R.drawable.dot);
		}
		else {
		 read = "read";
		 icon = BitmapFactory.decodeResource(res,
				  R.drawable.blank);
			}
		
		
		  
		 dataArr.add(new MyData(c.getString("pid"), c.getString("name"), 
		    c.getString("mp49"), c.getString("mp50"), c.getString("date"), 
		   icon 
		   ));
	
    }
    }
    
    // Also reached on the cache path, where nothing set getJson before.
    getJson = 1;
    
   } 
   
   catch (JSONException e) {
    e.printStackTrace();
   }
   
   return null; 
   
   
  }
   
  
 @Override
 protected void onPostExecute(Void result) {
  super.onPostExecute(result);
  // The user has left the tab: there is no view to bind the rows to.
  if (getView() == null) return;
  
  list = (ListView) getView().findViewById(R.id.listView1);
 	  // Multiple choice mode only marks rows as checked; clicks still go to the listener set in
 	  // getView.
 	  list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); 
 	  list.setAdapter(mAdapter);
 	  
 	 // Hides the soft keyboard from whichever view holds focus, if any does.
 	 View view = getActivity().getCurrentFocus();
	 if (view != null) {  
	     InputMethodManager imm = (InputMethodManager)
	 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	 imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
	 }
   
	 if (error.equals("bad_connection")){
			 
			 Toast.makeText(getActivity(),
			 	"네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
	    }	 
 	  
 	  
 	 }
  

}



//---------------------------------------------------------------------------------------------	      
	  
	  public String getJSONUrl(String url) {
	  // Lines are appended without separators, which is harmless for JSON since line breaks are
	  // only whitespace there.
	  StringBuilder str = new StringBuilder();
	  HttpClient client = new DefaultHttpClient();
	  HttpGet httpGet = new HttpGet(url);
	  try {
	   HttpResponse response = client.execute(httpGet);
	   StatusLine statusLine = response.getStatusLine();
	   int statusCode = statusLine.getStatusCode();
	   // Any status other than 200 leaves str empty, as do protocol and I/O errors, so callers get
	   // "" rather than an exception.
	   if (statusCode == 200) { // Download OK
	    HttpEntity entity = response.getEntity();
	    InputStream content = entity.getContent();
	    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	    String line;
	    while ((line = reader.readLine()) != null) {
	     str.append(line);
	    }
	   } else {
	    Log.e("Log", "Failed to download result..");
	   }
	  } catch (ClientProtocolException e) {
	   e.printStackTrace();
	  } catch (IOException e) {
	   e.printStackTrace();
	  }
	  return str.toString();
	 }
	
}
