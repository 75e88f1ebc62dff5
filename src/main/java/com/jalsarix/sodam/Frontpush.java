/*
 * Gate for the admin menu: after the phone-permission test it reads the "isAdmin" flag that
 * FirstPage2's admin check stored in "pref", sets i to 1 for "true" and 0 otherwise, and act_re
 * then opens AdminPage or shows a notice and closes.
 */
package com.jalsarix.sodam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Frontpush extends Activity {
	String NewphoneNum;
	int i;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TelephonyManager telManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)!=PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(Frontpush.this, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){

		}
		else {
			String phoneNum = telManager.getLine1Number();
			if (phoneNum == null) {
				Toast.makeText(this, "관리자만 사용 가능합니다.", Toast.LENGTH_SHORT).show();
				NewphoneNum = "전화기능이 없어서 사용할 수 없습니다.";
				i = 0;
			} else {
				// Unlike FirstPage2, the country code is removed without adding a leading zero, so
				// "+8210..." becomes "10...".
				phoneNum = phoneNum.replace("+82", "");
				NewphoneNum = phoneNum;
				// the server's admin check (FirstPage2, pref "isAdmin") decides
				i = getSharedPreferences("pref", MODE_PRIVATE).getString("isAdmin", "").equals("true") ? 1 : 0;
			}


			act_re();
		}

	}

	public void act_re() {
		Handler mHandler = new Handler();
		// After 300 ms a notice is shown in every case; i equal to 1 opens AdminPage, and anything
		// else shows a second notice and finishes. The local Intent named i shadows the field only
		// after the test.
		mHandler.postDelayed(new Runnable() {
			public void run() {

				Toast.makeText(Frontpush.this, "관리자에게만 보이는 메뉴입니다", Toast.LENGTH_SHORT).show();

				if(i==1){
					Intent i = new Intent(Frontpush.this, AdminPage.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(Frontpush.this, "관리자만 사용할 수 있는 메뉴입니다", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		}, 300);
	}

}
