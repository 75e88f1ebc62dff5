/*
 * Lists entries fetched from a server as a JSON array, falling back to a copy cached in
 * SharedPreferences under "json44" when offline or when the download is slow. onCreateView starts
 * a PrefetchData task and, when online, a one-second timer that restarts the task on the cache if
 * getJson is still 0. PrefetchData turns each JSON object into a MyData row in dataArr with a read
 * or unread icon, and onPostExecute binds MyAdapter to the list; tapping a row opens FileDown.
 * getJson, internet, savedData, error and dataArr are shared by the UI, timer and task threads.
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

public class Tab44_2 extends Fragment{
	private EditText txtkeyword;
	 /**
	  * Chooses between download and cache inside the task. The timer sets it to false before
	  * starting the fallback task, so that task reads savedData.
	  */
	 Boolean internet;
	 String nu,nu2,read=""; 
	 ListView list;
	 TextView name;
	 /**
	  * Stays 0 until a task has a usable list. The download and the parse loop both set it to 1,
	  * and the timer checks it after one second.
	  */
	 int getJson;
  	PrefetchData getData;
 	 /**
 	  * Filled by the tasks and read directly by MyAdapter. It is also the lock that orders the
 	  * parse loop against the timer's cancel.
 	  */
 	 ArrayList<MyData> dataArr;
	 Button btnsearch; //검색버튼
	 MyAdapter mAdapter;
	 ImageView leftImg;
	 Bitmap icon;
	 // Taken while the fragment is attached: the tasks decode their icons with it, also after the
	 // user has left the tab.
	 Resources res;
	 File file001; 
	 /**
	  * error is set to "bad_connection" only by the timer fallback, and that value makes
	  * onPostExecute show the toast.
	  */
	 String error = "",subpath,mp49; 
	 
	 /**
	  * Starts empty, so with no cache an offline task builds no rows.
	  */
	 JSONArray savedData = new JSONArray();//어댑터에 들어갈 JSONArray
   	 SharedPreferences pref;
   	public static ArrayList y= new ArrayList();
   	
	String Save_Path;
      @Override public View onCreateView(LayoutInflater inflater, ViewGroup 
        container,
        Bundle savedInstanceState) 
        { 
    	  View v = inflater.inflate(R.layout.intro_new,null);  
 
    
    	  
    	  //디스플레이 크기 구하기
      		ImageView main=(ImageView)v.findViewById(R.id.img);

          	ViewGroup.LayoutParams params = main.getLayoutParams();
          	
          	int newHeight=0;
          	// On a 1920-pixel-high display the image becomes (int)(1920*0.35) = 672 pixels high;
          	// the cast drops any fraction.
          	int displayHeight =  getResources().getDisplayMetrics().heightPixels;
          //이미지 높이를 화면 높이의 35%로 계산
          	newHeight=(int) (displayHeight*0.35);
          //Set the height
          	params.height=newHeight;
          	main.setLayoutParams(params);

    	  
    	//소프트 키보드 숨김
    	  getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	 	    // Reset on every view creation, so the timer judges only the download started in this
	 	    // pass.
	 	    getJson = 0;
	 	    res = getResources();

	 	  pref = getActivity().getSharedPreferences("PREF",Context.MODE_PRIVATE);
	 		
  		 dataArr = new ArrayList<MyData>();
  		 getData = new PrefetchData(); 
  		 
  		if (isNetworkAvailable()) {
		 //인터넷이 가능시
   		 internet = true;
		 getData.execute();
		 //자바의 스케줄 함수. 딜레이 함수 - 일정 시간후 실행함
  		  TimerTask task2 = new TimerTask() {
  			public void run() {
  				// dataArr's lock keeps the first task from adding entries between this check
  				// and its cancel.
  				synchronized (dataArr) {
  				if (getJson == 0) {					//파일을 겟 하지 못했다면
  					internet = false;
  					// An empty string means nothing was ever cached, so savedData is left as it
  					// was (an empty list at first).
  					String a = pref.getString("json44", "");
  					if (!a.equals(""))
  						try {
  							savedData = new JSONArray(a);		//이전에 저장된 json String을 jsonArray로 전환
  						} catch (JSONException e) {
  						}
  					// cancel(true) also makes AsyncTask call onCancelled instead of onPostExecute
  					// for the first task, so only the fallback task binds the list.
  					getData.cancel(true);							//비동기 작업인 execter를 중지
  					error = "bad_connection";
  					getData = new PrefetchData();					//execter도 재 시작
  					// Uses the thread pool rather than execute(). The default serial executor
  					// could otherwise hold this task behind the first one while that task is still
  					// blocked in the download.
  					getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  				}
  				}
  			}
  		};
    		 // A daemon Timer, so its thread does not keep the process alive. The check runs once,
    		 // 1000 ms after scheduling.
    		 new Timer(true).schedule(task2, 1000);

  		} else {
  			internet = false;
  			String a = pref.getString("json44", "");
  			if(!a.equals("")) 
  				try {
  					savedData = new JSONArray(a);		//JSON을 JSONArray에 넣음.
  				} catch (JSONException e) {
  				}
  			// Offline, the cache task runs at once, with no timer and no toast.
  			new PrefetchData().execute();
  		}   
  		
		 
  		 // Wraps dataArr itself, so the rows the task adds appear once onPostExecute attaches the
  		 // adapter.
  		 mAdapter = new MyAdapter(getActivity(),
			 R.layout.dash_list_item_no_phone2, dataArr);
  		//이전 root.zip 파일 삭제
    	 if (Environment.getExternalStorageState().equals(
 				Environment.MEDIA_MOUNTED)) {
				Save_Path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "Android"
						+ File.separator
						+ "data"
						+ File.separator
						+ "com.jalsarix.sodam";
				
 			}
		
  		 
         // Deletes root.zip from the app folder, if present, each time the view is created.
         File rootZip = new File(Save_Path
 				+ File.separator + "root.zip");

 		if (rootZip.exists() == true) {
 			rootZip.delete();
 		}


        		
 		
  		return v; 
		
        }
      @Override
    	public void onResume() {
    		super.onResume();
    	}
      @Override
  	public void onViewCreated(View view, Bundle savedInstanceState) {
  		super.onViewCreated(view, savedInstanceState);

  	}
      public void onActivityCreated(Bundle savedInstanceState) {
  		super.onActivityCreated(savedInstanceState);
  	
  		 InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(   
  	              this.getActivity().INPUT_METHOD_SERVICE  
  	        );  
  	
  	// Needs getView(), which exists here because onCreateView has already returned its view.
  	imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
  	
  	}
    	 
    		
    	 
    	 
    
    
    // 네트워크 연결 확인
 	private boolean isNetworkAvailable() {
 		// Returns false both when there is no active network and when one exists but is not
 		// connected.
 		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
 				.getSystemService(Context.CONNECTIVITY_SERVICE);
 		NetworkInfo activeNetworkInfo = connectivityManager
 				.getActiveNetworkInfo();
 		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
 	}


    
 	// URL에서 JSON 문자열을 받아옴
 	public String getJSONUrl(String url) {
 		// On status 200, returns the body with its line breaks removed. On any other status, or
 		// when the request throws, it returns whatever was read so far, often "". An empty result
 		// then fails parsing in doInBackground and leaves getJson at 0.
 		StringBuilder str = new StringBuilder();
 		HttpClient client = new DefaultHttpClient();
 		HttpGet httpGet = new HttpGet(url);
 		try {

 			HttpResponse response = client.execute(httpGet);
 			StatusLine statusLine = response.getStatusLine();
 			int statusCode = statusLine.getStatusCode();
 			if (statusCode == 200) {
 				HttpEntity entity = response.getEntity();
 				InputStream content = entity.getContent();
 				BufferedReader reader = new BufferedReader(
 						new InputStreamReader(content));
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
 	 
 
 
    /**
     * Runs once on the cache when offline. Online it runs once, plus a second cache-based run if
     * the timer finds getJson still 0.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Void> {
		
 	SimpleAdapter sAdap;
 	ArrayList<HashMap<String, String>> MyArrList;
	
	//받아온 json 배열
 	JSONArray data;						
 	

	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            
        }
 
        @SuppressLint("NewApi")
		@Override
        protected Void doInBackground(Void... arg0) {
    			// Sets a permit-all StrictMode policy for the worker thread running this task.
    			if (android.os.Build.VERSION.SDK_INT > 9) {
    				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    				StrictMode.setThreadPolicy(policy);
    			}
    			try {
    				
    			
    			if (internet) {
    				// A successful download is saved under "json44" as the offline cache, and
    				// getJson = 1 stops the timer fallback.
    				data = new JSONArray(getJSONUrl("https://sermons.example/app/sermon44/getJSON.php"));
    					getJson = 1;
    					SharedPreferences.Editor edit = pref.edit();
    					edit.putString("json44", data.toString());
    					edit.commit();
    				} else
    					data = savedData;
    				
    				// Every object needs pid, name, mp49, mp50 and date. A missing key throws,
    				// which ends the loop, and entries already added stay in the list. A task
    				// cancelled by the timer adds none: the fallback task builds them.
    				synchronized (dataArr) {
    				for (int i = 0; i < data.length() && !isCancelled(); i++) {
    					JSONObject c = data.getJSONObject(i);
    				String pid = c.getString("pid");
    				String name = c.getString("name");
    				String mp49 = c.getString("mp49");
    				String mp50 = c.getString("mp50");
    				String date = c.getString("date");

	    			// A read.txt under curl44/<mp50> marks an entry as read. Unread entries show
	    			// the dot, read ones the blank drawable.
	    			File f1 = new File(Save_Path + "/curl44/"+mp50+"/read.txt");
				
	   			if (f1.exists() == false) {
	    				read="not";
	    				icon = BitmapFactory.decodeResource(res,
	   						R.drawable.dot);
				} else {
	    				read="read";
	    				icon = BitmapFactory.decodeResource(res,
	    						R.drawable.blank);

					
	    			} 
	    			dataArr.add(new MyData(pid,name,mp49,mp50,date,icon));
    				}
    				}
    				// Also set when the list came from the cache, so a later timer check does not
    				// restart the task.
    				getJson = 1;
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			return null;
        }
 	
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The user has left the tab: there is no view to bind the entries to.
            if (getView() == null) return;
            
            // The list is looked up here, not in onCreateView. MyAdapter.getView relies on list
            // being set by the time rows are drawn.
            list = (ListView)getView().findViewById(R.id.listView1); //다시 리스트에 연결(다시 리스트에 값을 붙임.)
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // 여러개 선택한다. (선택한 것은 계속 유지됨)
                            	
            list.setAdapter(mAdapter);	//어댑터와 리스트를 연결, 실제 데이터처리 함수
           
            // Hides the keyboard only when some view has focus, because its window token is
            // needed.
            View v = getActivity().getCurrentFocus();
             
 			if (v != null) {
 				 InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(   
		    	              Context.INPUT_METHOD_SERVICE  
		    	      );   	
		    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
 					  		
 			}
 			 
 			if (error.equals("bad_connection"))
 				Toast.makeText(getActivity(), "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT) 
        	.show(); 
 	     
        }
	    }
 
    
    /*****************
     *listview 사용시 필요한 데이터 class
     */
 
    class MyData
    {
      ArrayList al = new ArrayList();
  	 String  pid,mp49,mp50,phone,photo,name, date,x;
  	 int mp50s,fileNum;
  	 Bitmap myImg;

  	/**
  	 * Sets only pid, name, mp49, mp50, date and the icon. phone, photo, x, mp50s and fileNum keep
  	 * their null or 0 defaults, so the matching MyAdapter getters return those.
  	 */
  	MyData(String pid, String name, String mp49, String mp50, String date,Bitmap icon)
  	 {
  	 
  		 this.pid=pid;
   		 this.mp49=mp49;
  		 this.mp50=mp50;
  		 this.name=name;
  		 this.date=date;
  		 this.myImg=icon;
 	 }

 	public void arrayList(ArrayList<String> x) {
 		this.al = x;
 		
 	}
 	public int getFileNum() {
 		 
 		 
 		return  this.fileNum;
 	}
   }
    class MyAdapter extends BaseAdapter
    {
  	int layoutId;
 	LayoutInflater Inflater;
 	Context context;
 	int poss;
 	ArrayList al = new ArrayList();
 	ArrayList<MyData> myDataArr;
 	
  	/**
  	 * Keeps the caller's list by reference, so getCount and getView read its current contents on
  	 * each call.
  	 */
  	MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr)
  	{
  		context=_context;
  		layoutId=_layoutId;
  		myDataArr=_myDataArr;
  		Inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		
  	}
  	public void arrayList(ArrayList<String> x) {
 		this.al = x;
 	}
  	public int getCount() {
  		return  myDataArr.size();
  	}

  	public String  getX(int x) {
  		return  myDataArr.get(x).x;
  	}
  	/**
  	 * Returns the row's name rather than the MyData object; the click handler sends it to FileDown
  	 * as "urlname".
  	 */
  	public String  getItem(int x) {
  		return  myDataArr.get(x).name;
  	}

  	public String  getPid(int x) {
  		return  myDataArr.get(x).pid;
  	}

	public String getMp49(int x) {
 		return  myDataArr.get(x).mp49;
 	
  	}
	public String getMp50(int x) {
 		return  myDataArr.get(x).mp50;
 	
  	}
	public int  getMp50s(int x) {
 		return  myDataArr.get(x).mp50s;
 	
  	}

    public int getFileNum(int position) {
 		return myDataArr.get(position).fileNum;
 		
 	}
	
	public String getPhone(int x) {
 		return  myDataArr.get(x).phone;
 	
  	}


	public Bitmap getPhoto(int x) {
 		return  myDataArr.get(x).myImg;
 		
	}
	
	public String getPhoto2(int x) {
 		return  myDataArr.get(x).photo;
 		
	}

	public long getItemId(int position) {
  		return position;
   	}
 
  	public View getView(int position, View convertView, ViewGroup parent) {
   		// Reuses a recycled row view when one is given and inflates a new one only when
   		// convertView is null.
   		if (convertView == null) convertView = Inflater.inflate(layoutId, parent, false);
   		
   		
  		 	ImageView leftImg=(ImageView)convertView.findViewById(R.id.left_image);
  		    leftImg.setImageBitmap((myDataArr.get(position).myImg));
 		
   	  		TextView nameTv = (TextView)convertView.findViewById(R.id.name_tv);
   			nameTv.setText(myDataArr.get(position).name);
   		
  		  
   			// Set on the whole ListView at every getView call, each time replacing the previous
   			// listener. The row is chosen by the position passed to onItemClick, not by getView's
   			// position.
   			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> mAdapter1, final View v,
						final int position, long mylng) {
					
					

     	 					// Entries dated "appbook" and all others both open FileDown with
     	 					// the same extras, and "curl44" matches the folder checked for
     	 					// read.txt.
     	 					if(myDataArr.get(position).date.equals("appbook")){
	 							Intent intent = new Intent(getActivity(),FileDown.class);
	 							// mAdapter is the same adapter bound to the list, so these getters
	 							// read the tapped row from dataArr.
	 							intent.putExtra("urlname", mAdapter.getItem(position));
	 							intent.putExtra("urlmp49", mAdapter.getMp49(position));
	 							intent.putExtra("urlmp50", mAdapter.getMp50(position));
	 							intent.putExtra("from", "list");
	 							intent.putExtra("subpath", "curl44");
	 							startActivity(intent);
 							}else{
	 							Intent intent = new Intent(getActivity(),FileDown.class);
	 							intent.putExtra("urlname", mAdapter.getItem(position));
	 							intent.putExtra("urlmp49", mAdapter.getMp49(position));
	 							intent.putExtra("urlmp50", mAdapter.getMp50(position));
	 							intent.putExtra("from", "list");
	 							intent.putExtra("subpath", "curl44");
	 							startActivity(intent);
 							}

 					
				}
					
			});
   		
 		return convertView;
  	}

    }	
    
    
    }
