/*
 * Gates the app behind five runtime permissions at launch: when all are granted it forwards to
 * FirstPage2 and closes, otherwise it requests them and the result callback either moves on or
 * shows one of two dialogs. checkChecked decides whether the dialog asks the user to retry or
 * points to the system settings. Either dialog's OK button re-requests only the still-denied
 * permissions through checkWhich, whose request code is the number of permissions asked. Every
 * creation also subscribes to the push topic and resets two reminder preferences, and a local
 * receiver is registered only between onResume and onPause.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class BrandNew extends AppCompatActivity {

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Order matters: grantResults in the callback follow the order of the array passed to the
     * request, and check, askPermission and checkWhich all walk it from the first entry.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_PHONE_NUMBERS
    };

    /**
     * Request code for the all-at-once request in askPermission; its value 3 routes that result to
     * the case that tests the first three grant results.
     */
    int PERMISSION_ALL = 3;

    int count =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // opened from a notification with event "True", the loop below starts FirstPage2 instead
        if(check() && !"True".equals(getIntent().getStringExtra("event"))){

            Intent i = new Intent(BrandNew.this, FirstPage2.class);
            startActivity(i);
            finish();

        } else {
            // Also reached with every permission granted when the launch came from an "event"
            // notification; askPermission then requests nothing and the loop below does the
            // forwarding.
            askPermission();
        }

        // Runs only with every permission granted; without them an "event" launch is forwarded
        // later by onRequestPermissionsResult, which starts FirstPage2 without the "value" extra.
        if (check() && getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);

                if (key.equals("event") && value.equals("True")) {

                    Intent i = new Intent(BrandNew.this, FirstPage2.class);
                    i.putExtra("value", value);
                    startActivity(i);

                    finish();
                }
            }
        }

        // Runs on every creation, including the paths above that called finish(), because finish()
        // does not stop onCreate.
        subscribeToPushService();
    }

    /**
     * Because this runs on each creation, both reminder flags are set back to "yes" every time,
     * overwriting any other value stored under those keys; commit() writes synchronously.
     */
    private void subscribeToPushService() {
        FirebaseMessaging.getInstance().subscribeToTopic("sodam");

        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("1dayalarm", "yes");
        editor.putString("2houralarm", "yes");
        editor.commit();
    }

    /**
     * Stops at the first permission not granted and returns false; returns true only after all
     * five pass.
     */
    public boolean check(){

        boolean result = false;

        for (String s : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this,
                    s)
                    != PackageManager.PERMISSION_GRANTED) {
                return result;
            }
        }

        result = true;

        return result;
    }

    /**
     * As soon as one permission is missing, the whole array is requested with code PERMISSION_ALL;
     * the break keeps it to a single request. With all granted, nothing is requested.
     */
    public void askPermission(){

        for(String s : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this,
                    s)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);

                break;

            }
        }
    }

    /**
     * Example: if READ_PHONE_STATE and CALL_PHONE are missing, the list holds those two in array
     * order and the code is 2, so case 2 of the callback tests grantResults[0] and [1]. With none
     * missing the code is 0; with four or five missing it is 4 or 5, which the callback settles
     * with check().
     */
    public void checkWhich(){
        ArrayList<String> list = new ArrayList<>();

        for(String s : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this,
                    s)
                    != PackageManager.PERMISSION_GRANTED) {

                list.add(s);
            }
        }

        // newSet only supplies the count; the request builds a second array from the same list.
        String[] newSet = list.toArray(new String[0]);

        // the request code is the number of permissions still denied
        int index = newSet.length;

        ActivityCompat.requestPermissions(this, list.toArray(new String[0]), index);
    }

    /**
     * Both halves share one case layout and differ only in the dialog shown on failure; on success
     * every case starts FirstPage2 and finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Read after the user answered. Example: with READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE
        // granted and only CALL_PHONE denied, neither rationale check is true, so a failure leads
        // to the settings dialog.
        if(checkChecked()) {

            switch (requestCode) {
                case 1: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent i = new Intent(BrandNew.this, FirstPage2.class);
                        startActivity(i);

                        finish();

                    } else {

                        showSettingsDialog();

                    }
                    return;
                }

            case 2:
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                    Intent i = new Intent(BrandNew.this, FirstPage2.class);
                    startActivity(i);

                    finish();


                } else {

                    showSettingsDialog();

                }
                return;

            case 3:
                // Code 3 arrives from askPermission, which asked all five, or from checkWhich with
                // three missing; this case reads the first three results.
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == android.content.pm.PackageManager.PERMISSION_GRANTED ) {

                    Intent i = new Intent(BrandNew.this, FirstPage2.class);
                    startActivity(i);

                    finish();

                    // Passing 0 for both animations switches to FirstPage2 without a transition.
                    overridePendingTransition(0,0);

                } else {

                    showSettingsDialog();

                }
                return;

            case 0: // none left to ask: granted in the settings meanwhile
            case 4:
            case 5:
                // These codes do not read grantResults; check() queries every permission again,
                // which also covers an empty request.
                if (check()) {

                    Intent i = new Intent(BrandNew.this, FirstPage2.class);
                    startActivity(i);

                    finish();

                } else {

                    showSettingsDialog();

                }
                return;

            }

        } else {

            switch (requestCode) {
                case 1: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent i = new Intent(BrandNew.this, FirstPage2.class);
                        startActivity(i);

                        finish();

                    } else {

                        showPermissionDialog();

                    }
                    return;
                }

                case 2:
                    if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                        Intent i = new Intent(BrandNew.this, FirstPage2.class);
                        startActivity(i);

                        finish();


                    } else {

                        showPermissionDialog();

                    }
                    return;

                case 3:
                    if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                            grantResults[2] == android.content.pm.PackageManager.PERMISSION_GRANTED ) {

                        Intent i = new Intent(BrandNew.this, FirstPage2.class);
                        startActivity(i);

                        finish();

                        overridePendingTransition(0,0);

                    } else {

                        showPermissionDialog();

                    }
                    return;

                case 0: // none left to ask: granted in the settings meanwhile
                case 4:
                case 5:
                    if (check()) {

                        Intent i = new Intent(BrandNew.this, FirstPage2.class);
                        startActivity(i);

                        finish();

                    } else {

                        showPermissionDialog();

                    }
                    return;

            }

        }
    }

    /**
     * shouldShowRequestPermissionRationale is false for a granted permission, one never asked and
     * one denied with "don't ask again", so true here means neither of these two is in the
     * plain-denied state; the other three permissions are not consulted.
     */
    public boolean checkChecked(){

        boolean call   = !(ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_PHONE_STATE));

        boolean sto = !(ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        return (call && sto);

    }

    /**
     * OK calls checkWhich, so the callback runs again with the count of what is still missing.
     * Dismissing it by Back or an outside touch requests nothing and leaves the splash screen up.
     */
    private void showPermissionDialog(){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(BrandNew.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder1.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        builder1.setMessage("모든 권한사용에 동의하셔야 이용 가능합니다.");
        builder1.setCancelable(true);
        builder1.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        checkWhich();

                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Same buttons as showPermissionDialog; OK also goes through checkWhich, and for a permission
     * denied with "don't ask again" the system answers that request as denied without a prompt.
     */
    private void showSettingsDialog(){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(BrandNew.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder1.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        builder1.setMessage("앱을 이용하시려면 환경설정에 들어가셔서 권한을 허용해주세요.");
        builder1.setCancelable(true);
        builder1.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        checkWhich();

                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // One unregister removes every filter this receiver was registered with, so both
        // registrations made in onResume go.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
