/*
 * Shows a dashboard fragment whose panel slides in on creation and whose six buttons each launch
 * one action. They open a web page in the browser, a search screen guarded by a network check, a
 * list screen, an in-app map, a navigation chooser, and the phone dialer. The coordinate and
 * address fields are shared by the map, the dialog and the route code, with right used as latitude
 * and left as longitude. The route dialog offers TmapActivity, an external map app reached through
 * a custom-scheme URL that may carry the position saved in the "pref" preferences, or closing.
 * hidePanel2 slides the panel out and is reached through onBackPressed.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

public class DashBoardTab extends Fragment {
	
	/**
	 * Assigned in onCreateView, so it is null until the view exists; the route dialog's buttons
	 * depend on that order.
	 */
	SharedPreferences pref;
	private View panel;
	String NewphoneNum;
	/**
	 * Destination latitude: it fills dlat in the route URL and the "right" extra.
	 */
	String right ="35.000000";
	/**
	 * Destination longitude, sent as dlng in the route URL and as the "left" extra.
	 */
	String left = "129.000000";
	/**
	 * Shown as the route dialog's message.
	 */
	String addre = "예시시 예시구 예시로 1";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		

		View view = inflater.inflate(R.layout.dashboard55, null);
		panel = view.findViewById(R.id.panel01);
		
		Button btn_1 = (Button) view.findViewById(R.id.btndash1);
		Button btn_2 = (Button) view.findViewById(R.id.btndash2);
		Button btn_3 = (Button) view.findViewById(R.id.btndash3);
		Button btn_4 = (Button) view.findViewById(R.id.btndash4);
		Button btn_5 = (Button) view.findViewById(R.id.btndash5);
		Button btn_6 = (Button) view.findViewById(R.id.btndash6);
		
		
		// The Naver route reads the saved current position from this same file.
		pref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE); 
		
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_left22);
		
		
			
			// The panel is made visible before the slide-in starts, so the animation runs on a
			// drawn view.
			panel.setVisibility(View.VISIBLE);
			panel.startAnimation(animation);
			
	
			
			
			
			btn_1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            			Intent browserIntent= new Intent(Intent.ACTION_VIEW, Uri.parse("http://clinic.example/sub5.asp"));
	            			startActivity(browserIntent);
	            			
	            			
	            }
	        });
			
			btn_2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            	ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
					// A null active network means no connection is available. The search screen
					// opens only when a connection exists; otherwise a short toast is shown.
					if(cm.getActiveNetworkInfo() != null){
						Intent i = new Intent(getActivity().getApplicationContext(), Msearch_Open.class);
						startActivity(i);
					}
					else{
						Toast.makeText(getActivity().getBaseContext(), 
								"네트워크가 접속되지 않았습니다.", Toast.LENGTH_SHORT).show();
					}
	            			
	            			
	            }
	        });
			
			btn_3.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            	Intent i = new Intent(getActivity().getApplicationContext(), ViewListResult_Secret.class);
					startActivity(i);
	            			
	            			
	            }
	        });
			
			
			btn_4.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            	
	            			// The map screen gets the destination as strings under the same left
	            			// and right keys that TmapActivity receives.
	            			Intent i = new Intent(getActivity().getApplicationContext(), NaverMap2.class);
	            			i.putExtra("left", left);
	            			i.putExtra("right", right);
	            			startActivity(i);
	            			
	            }
	        });
			
			btn_5.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View viewParam) {
	            	// Opens the navigation chooser dialog instead of starting a screen directly.
	            	findRouteAlertDialog();
	            			
	            			
	            			
	            			
	            }
	        });
			
			
			btn_6.setOnClickListener(new View.OnClickListener() { 
	            public void onClick(View viewParam) {
	            	// ACTION_DIAL only fills in the number in the dialer, so no call permission is
	            	// needed and the user places the call.
	            	Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-0000"));
                    startActivity(i);
	                
	            }
	        });
			
			
			
		return view ;
	} 

	
	/**
	 * Plays the right slide-out on the panel and hides it with GONE, the reverse of the slide-in
	 * run in onCreateView.
	 */
	private void hidePanel2() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_right2);
		panel.startAnimation(animation);
		panel.setVisibility(View.GONE);

		
		
	} 
	
	
	
	/**
	 * Fragment has no back-press callback of its own, so this runs only when something calls it
	 * directly.
	 */
	public void onBackPressed() {//취소키를 눌렀을시 슬라이드를 씌운다.
	hidePanel2();
	}

	
	
	private void findRouteAlertDialog(){  
		 
		 AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		 alert.setTitle("길찾기(네비게이션)"); 
		 alert.setMessage(addre); 
		 // Back and outside taps do not close the dialog, so it closes only through one of its
		 // three buttons.
		 alert.setCancelable(false); 
		 // 긍정버튼 클릭 이벤트 처리 
		 alert.setPositiveButton("TMap",  new DialogInterface.OnClickListener() { 
	     
	     public void onClick(DialogInterface dialog, int which) { 
	    	 
	    	 // Passes the same string coordinates to TmapActivity that the map button passes to
	    	 // NaverMap2.
	    	 Intent i = new Intent(getActivity(), TmapActivity.class);
	    	 
	    	 i.putExtra("left", left);
         i.putExtra("right", right);
	    	 
			 startActivity(i);
			 
	     	} 

	 	}); 
		 
		 
    	 alert.setNeutralButton("네이버맵",  new DialogInterface.OnClickListener() { 
	         
		     public void onClick(DialogInterface dialog, int which) { 
		
	       	 	

		    	  // "0.0" is both the default for a missing key and the value checked below.
		    	  // Without a saved position, the URL therefore carries only the destination.
		    	  String fromLat = pref.getString("currentLatitude", "0.0");
		    	  String fromLng = pref.getString("currentLongitude", "0.0");

		    	  String invokeURL = ""; 

		    	  // Only latitude is checked. Once it is saved, the stored longitude is sent with
		    	  // it as the start point.
		    	  if(fromLat.equals("0.0")){
		    	  invokeURL = "nmap://route/car?option=11" +  "&dlat=" +right+ "&dlng=" +left+ "&dname=" +"예시병원"+ "&appname=com.jalsarix.sodam";
		    	  }else{
		    	  invokeURL = "nmap://route/car?option=11" + "&slat=" + fromLat + "&slng=" + fromLng + "&sname=" + "내위치" + "&dlat=" +right+ "&dlng=" +left+ "&dname=" +"예시병원"+ "&appname=com.jalsarix.sodam";
		    	  }

		    	  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(invokeURL));
		    	  // The browsable category narrows the lookup below to activities that accept such
		    	  // links.
		    	  intent.addCategory(Intent.CATEGORY_BROWSABLE);

		    	  PackageManager pm = getActivity().getPackageManager();
		    	  List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); 

		    	  // With no installed app able to handle the route URL, the map app's store page
		    	  // opens instead; otherwise the route URL itself is launched.
		    	  if (list == null || list.isEmpty()) {
		    		  getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
		                              Uri.parse("market://details?id="+"com.nhn.android.nmap")));
		    	  }   else {
		    		  getActivity().startActivity(intent);   
		    	  }
		    		
				
		     	} 
	
		 	});
    	 
    	 
    	 
		 // 부정 버튼 클릭 이벤트 처리 
		 alert.setNegativeButton("닫기", new DialogInterface.OnClickListener() { 
	     
	     // The handler is empty because the dialog dismisses itself on any button press.
	     public void onClick(DialogInterface dialog, int which) { 
	          
	     	} 

	 	}); 
		 // 창 보여주기 
		 alert.show(); 
		 
	 	} 
	
	
	
	
	
}
