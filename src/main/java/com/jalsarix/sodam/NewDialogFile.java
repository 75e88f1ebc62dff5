/*
 * Activity whose only content is a non-cancelable dialog offering an optional data update.
 * Accepting opens Splash2, and postponing simply closes the activity.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class NewDialogFile extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, which requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createDialog();
    }

    public void createDialog() {
        // setCancelable(false) stops back presses and outside touches from dismissing the dialog,
        // so one of its two buttons must end the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("데이터 업데이트").setMessage(getApplicationContext().getResources().getString(R.string.app_name) + "에 데이터 업데이트가 있습니다.")
                .setCancelable(false).
                setPositiveButton("업데이트 하기(권장)", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishing after starting Splash2 keeps back from returning to this
                        // dialog.
                        Intent i = new Intent(NewDialogFile.this, Splash2.class);
                        startActivity(i);
                        NewDialogFile.this.finish();
                    }
                })
                .setNegativeButton("나중에 하기", new DialogInterface.OnClickListener() {
                    // Postponing leaves the data as it is and returns to the previous screen.
                    public void onClick(DialogInterface dialog, int id) {
                        // 다이얼로그를 취소한다
                        NewDialogFile.this.finish();
                    }
                }).show();
    }
}
