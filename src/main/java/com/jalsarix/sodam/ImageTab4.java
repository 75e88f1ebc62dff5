/*
 * Shows a tappable image area in a tab. A tap opens a dialog that displays a fixed address. Its
 * positive button starts TmapActivity carrying two fixed numeric strings as extras, and its
 * negative button only closes the dialog. No field changes between taps, so every tap opens the
 * same dialog with the same values.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;

public class ImageTab4 extends Fragment {

	private View view;
	RelativeLayout img;
	File imgFile;
	Bitmap myBitmap;
	String Save_Path;
	SharedPreferences pref;
	
	/**
	 * Passed unchanged to TmapActivity as String extras under keys that match these field names,
	 * so the receiver must parse them if it needs numbers.
	 */
	String right="37.604677";
	String left="127.155549";
	/**
	 * Used only as the dialog message; it is not sent to TmapActivity.
	 */
	String addre="서울특별시 예시구 샘플동 123-4";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_image4, container, false);
		
		pref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		img = (RelativeLayout)view.findViewById(R.id.image);
		
		// The whole RelativeLayout acts as the button, and each tap builds and shows a new dialog.
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				findRouteAlertDialog();
				
				
				
			}
		});
		
		return view;
	}
	
	/**
	 *  길찾기(TMap) 다이얼로그 표시 메소드
	 */
	private void findRouteAlertDialog(){
		
			// setCancelable(false) stops the back key or an outside touch from dismissing it, so
			// one of the two buttons must be pressed.
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("길찾기(네비게이션)")
											 .setMessage(addre)
											 .setCancelable(false)
											 .setPositiveButton("TMap", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
														Intent i = new Intent(getActivity(), TmapActivity.class);
														
														i.putExtra("left", left);
														i.putExtra("right", right);
														
														startActivity(i);
												}
									     	})
										.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
												}
										})
										.show();
		
	}
	
	
	
	/**
	 *  지도 앱 미설치 안내 팝업 메소드
	 */
	private void installTmapDialog(){
		// Builds a one-button, non-cancelable notice whose button adds nothing beyond the
		// dismissal AlertDialog performs on any button press.
		new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("네이버맵 네비게이션")
												 .setMessage("네이버맵이 설치되어 있지 않습니다.")
												 .setCancelable(false)
												 .setPositiveButton("확인", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,int which) {
																
														}
											     })
												.show();
		
		
		
	}
	
	
	

}
