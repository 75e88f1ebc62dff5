/*
 * Blocking prompt for a required app update: a non-cancelable dialog whose one button opens this
 * app's store page and closes the activity. Back presses are ignored, so that button is the only
 * way out.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class NewDialogFile2 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createDialog();
    }

    // Back is ignored so the required update cannot be skipped
    @Override
    public void onBackPressed() {
    }

    public void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("기능개선을 위한 앱 업데이트가 있습니다.").setMessage(getApplicationContext().getResources().getString(R.string.app_name) + " 업데이트를 하셔야 합니다.")
                .setCancelable(false).
                setNeutralButton("업데이트", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        // Runs after either launch, so the prompt does not stay behind the store
                        // page.
                        NewDialogFile2.this.finish();
                    }
                }).show();
    }
}
