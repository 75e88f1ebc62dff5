/*
 * Shows the user's next upcoming booking and lets them cancel or change it. On creation
 * GetProductDetails fetches every booking for the phone number saved in preferences into four
 * parallel lists, and checkReservationStatus copies the first booking still ahead into the
 * selected-booking fields. The display, checkValid, the edit intent and DeleteProduct all read
 * those fields, so they only make sense after that selection. With no bookings, or none ahead, the
 * screen hands over to DatePick2 and closes; cancelling also stops the two scheduled reminders.
 */
package com.jalsarix.sodam;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckReservation extends AppCompatActivity {

    JSONParser jsonParser = new JSONParser();
    /**
     * Read from preferences in onCreate and sent as the "pid" parameter of the detail query, so
     * the server looks bookings up by phone number.
     */
    String phoneNum = "";
    String name = "";
    String time = "";
    String date = "";
    /**
     * Selected booking; stays empty until checkReservationStatus finds one ahead. date keeps the
     * eight-character year-month-day text that checkValid compares.
     */
    String pid = "";

    /**
     * Parts of the selected booking's date and time, kept as text for the styled message only.
     */
    String year;
    String month;
    String day;
    String hour;
    String minute;

    /**
     * Parallel lists: index i of all four describes one booking, in the order the server returned
     * them.
     */
    ArrayList<String> pids;
    ArrayList<String> names;
    ArrayList<String> times;
    ArrayList<String> dates;

    /**
     * Shared by both tasks: each onPreExecute replaces it and the matching onPostExecute dismisses
     * it.
     */
    private ProgressDialog pDialog;

    private static final String url_product_detials = "https://reservations.example/reserve/get_product_details_secret_new.php";
    private static final String url_delete_product = "https://reservations.example/reserve/delete_product_secret_new.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkreservation);

        names = new ArrayList<>();
        times = new ArrayList<>();
        dates = new ArrayList<>();
        pids = new ArrayList<>();

        // permitAll lifts StrictMode's thread checks on the main thread, so disk or network work
        // there is not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("나의 예약 확인");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);

        phoneNum = pref.getString("PhoneNum", "");
        Log.e("phoneNum", phoneNum);

        // Everything else on this screen waits for this task's onPostExecute.
        new GetProductDetails().execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main3, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both actions pass checkValid first, which shows its own alert when refusing; a refused
        // action falls through to super.
        if (id == R.id.trash) {
            // The argument is placed inside the refusal text, so each action names itself in the
            // alert.
            if(checkValid("취소는")){
                confirmExit();
                return true;
            }

        } else if (id == R.id.edit) {
            if(checkValid("수정은")){

                Intent searchIntent = new Intent(CheckReservation.this, DatePick2.class);
                // product id를 보내줘서 어디를 수정하고 있는지 표시해준다.
                searchIntent.putExtra("edit","yes");
                searchIntent.putExtra("pid", pid);

                CheckReservation.this.startActivity(searchIntent);

                // Closing here removes this screen from the back stack, so Back from DatePick2
                // does not return to it.
                CheckReservation.this.finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the "yes" button starts DeleteProduct; the "no" button has no listener and just closes
     * the dialog.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckReservation.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("")
                .setMessage("정말로 삭제할까요?")
                .setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                new DeleteProduct().execute();

                            }
                        }).setNegativeButton("아니요", null).show();
    }

    /**
     * Background Async Task to Get complete product details
     */

    class GetProductDetails extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckReservation.this);
            pDialog.setMessage("Loading product details. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Getting product details on the background thread
         * */
        protected String doInBackground(String... args) {

                    // Check for success tag
                    int success;
                    try {
                        // Building Parameters
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("pid", phoneNum));

                        // getting product details by making HTTP request
                        // Note that product details url will use GET request

                        JSONObject json = jsonParser.makeHttpRequest(
                                url_product_detials, "GET", params);

                        // json success tag
                        success = json.getInt("success");
                        // Any other success value leaves the lists empty, which onPostExecute
                        // treats like having no bookings.
                        if (success == 1) {
                            // successfully received product details
                            JSONArray productObj = json
                                    .getJSONArray("product"); // JSON Array

                            // mp36 goes into dates and mp39 into times; checkReservationStatus
                            // expects at least eight digits in year-month-day order and an
                            // hour:minute time.
                            for (int i=0; i<productObj.length(); i++) {
                                JSONObject c = productObj.getJSONObject(i);
                                pids.add(c.getString("pid"));
                                names.add(c.getString("name"));
                                dates.add(c.getString("mp36"));
                                times.add(c.getString("mp39"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            // onPostExecute ignores its parameter and reads the lists.
            return null;
        }


        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once got all details
            pDialog.dismiss();

            TextView textView = (TextView) findViewById(R.id.text);

            // Three outcomes: no bookings, one ahead to show, or only past ones; the first and
            // last both open DatePick2 with "o" set to "no" and close this screen.
            if(names.size()==0){

                Intent searchIntent = new Intent(CheckReservation.this, DatePick2.class);
                searchIntent.putExtra("o", "no");
                CheckReservation.this.startActivity(searchIntent);

                Log.e("reservation","yes");

                CheckReservation.this.finish();

            } else if(checkReservationStatus()) {

                // Each value gets the textPrimary colour and is enlarged (name 1.2, date and time
                // parts 1.1) while the label pieces stay plain; TextUtils.concat keeps the spans
                // when joining. Example: time "14:05" puts "14" before the hour label and "05"
                // before the minute label.
                SpannableString colorname = new SpannableString(name);
                colorname.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, colorname.length(), 0);
                colorname.setSpan(new RelativeSizeSpan(1.2f), 0, colorname.length(), 0);

                SpannableString colorYear = new SpannableString(year);
                colorYear.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, colorYear.length(), 0);
                colorYear.setSpan(new RelativeSizeSpan(1.1f), 0, colorYear.length(), 0);

                SpannableString colorMonth = new SpannableString(month);
                colorMonth.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, colorMonth.length(), 0);
                colorMonth.setSpan(new RelativeSizeSpan(1.1f), 0, colorMonth.length(), 0);

                SpannableString colorDay = new SpannableString(day);
                colorDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, colorDay.length(), 0);
                colorDay.setSpan(new RelativeSizeSpan(1.1f), 0, colorDay.length(), 0);

                SpannableString colorHour = new SpannableString(hour);
                colorHour.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, colorHour.length(), 0);
                colorHour.setSpan(new RelativeSizeSpan(1.1f), 0, colorHour.length(), 0);

                SpannableString colorminute = new SpannableString(minute);
                colorminute.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, colorminute.length(), 0);
                colorminute.setSpan(new RelativeSizeSpan(1.1f), 0, colorminute.length(), 0);

                SpannableString plain = new SpannableString("님의 다음 예약 시간은 \n");
                SpannableString yearname = new SpannableString("년 ");
                SpannableString monthName = new SpannableString("월 ");
                SpannableString dayName = new SpannableString("일\n");
                SpannableString hourName = new SpannableString("시");
                SpannableString minuteName = new SpannableString("분 입니다");

                textView.setText(TextUtils.concat(colorname, plain, colorYear, yearname, colorMonth, monthName, colorDay, dayName, colorHour, hourName, colorminute, minuteName),
                        TextView.BufferType.SPANNABLE);

            } else {

                Intent searchIntent = new Intent(CheckReservation.this, DatePick2.class);
                searchIntent.putExtra("o", "no");
                CheckReservation.this.startActivity(searchIntent);

                CheckReservation.this.finish();

            }

        }
    }

    /**
     * Picks the first booking in list order that is later than the current minute, which is the
     * first in server order and not necessarily the earliest.
     */
    public boolean checkReservationStatus() {

        boolean result = false;

        Calendar c = Calendar.getInstance();
        // Both sides use the same fixed-width, zero-padded layout, so string comparison orders
        // them by time. Example: on the same day, current "09:30" against booking "14:05" first
        // differs at '0' versus '1', so the booking counts as ahead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String getCurrentDateTime = sdf.format(c.getTime());

        for (int i=0; i<names.size(); i++) {

            // Characters 0-3, 4-5 and 6-7 become year, month and day; a shorter date throws.
            String year = dates.get(i).substring(0,4);
            String month = dates.get(i).substring(4,6);
            String day = dates.get(i).substring(6,8);

            // A time without ':' has no second part and throws; a one-digit hour would break the
            // string ordering below.
            String[] timeParts = times.get(i).split(":");
            String hour = timeParts[0];
            String minute = timeParts[1];

            String getMyTime=year+"/"+month+"/"+day+" "+hour+":"+minute;

            Log.e("Current",getCurrentDateTime);
            Log.e("Date",getMyTime);

            // A booking in the current minute compares equal and counts as past.
            if(getCurrentDateTime.compareTo(getMyTime) < 0){

                result = true;

                pid = pids.get(i);
                name = names.get(i);
                time = times.get(i);
                date = dates.get(i);

                // this. is needed because the locals of the same names shadow these fields.
                this.year = year;
                this.month = month;
                this.day = day;
                this.hour = hour;
                this.minute = minute;

                break;
            }
        }

        return result;
    }

    // 당일이나 익일 예약은 앱에서 취소나 수정할 수 없게 막는다
    public boolean checkValid(String message) {

        boolean result = false;

        // Adding one DAY_OF_MONTH rolls over month and year ends, so tomorrow is right on the last
        // day of a month.
        GregorianCalendar gc = new GregorianCalendar();

        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");

        fmt.setCalendar(gc);
        String today = fmt.format(gc.getTime());

        gc.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = fmt.format(gc.getTime());

        Log.e("today", today);
        Log.e("tomorrow", tomorrow);

        // Compares against the selected booking; if none was selected date is empty, matches
        // neither day and the action is allowed.
        if(today.equals(date)){

            showAlert("앱으로 당일 예약" + message + " 할 수 없습니다. 병원으로 전화를 주세요");

        } else if(tomorrow.equals(date)) {

            showAlert("앱으로 익일 예약"+message+" 할 수 없습니다. 병원으로 전화를 주세요");

        } else {

            result = true;

        }

        return result;
    }

    /**
     * The confirm button only closes the dialog; the call button uses ACTION_CALL, which dials at
     * once and needs CALL_PHONE, one of the permissions the splash screen requests.
     */
    public void showAlert(String s){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(CheckReservation.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder1.setTitle("한빛피부과의원");
        builder1.setMessage(s);
        builder1.setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder1.setNegativeButton("전화하기",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-555-0100"));
                        startActivity(intent);
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Background Async Task to  Delete Product
     * */
    class DeleteProduct extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckReservation.this);
            pDialog.setMessage("Deleting Product...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

            Log.e("pid",pid);
        }

        /**
         * Deleting product
         * */
        protected String doInBackground(String... args) {

            // Check for success tag
            int success;
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Deletes the selected booking by its id.
                params.add(new BasicNameValuePair("pid", pid));

                // deleting the product by making HTTP request
                JSONObject json = jsonParser.makeHttpRequest(
                        url_delete_product, "POST", params);

                // json success tag
                success = json.getInt("success");

                // On success it sets result code 100, finishes and returns "deleted"; any other
                // outcome returns null, which onPostExecute reports as a failure.
                if (success == 1) {

                    // product successfully deleted
                    // notify previous activity by sending code 100
                    Intent i = getIntent();
                    // send result code 100 to notify about product deletion
                    setResult(100, i);
                    finish();
                    return "deleted";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once product deleted
            pDialog.dismiss();
            // a failed delete keeps the booking, its reminders and this screen
            if (file_url == null) {
                showAlert("예약취소를 하지 못했습니다. 다시 시도하시거나 병원으로 전화를 주세요");
                return;
            }

            // AlarmManager matches by request code and the intent's target and action, not extras,
            // so rebuilding the same NotificationPublisher intent is enough to address the earlier
            // alarms.
            AlarmManager alarmManager=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
            Intent updateServiceIntent=new Intent(getBaseContext(),NotificationPublisher.class);
            PendingIntent pendingUpdateIntent=PendingIntent.getBroadcast(getBaseContext(),0,updateServiceIntent,PendingIntent.FLAG_ONE_SHOT);
            PendingIntent pendingUpdateIntent1=PendingIntent.getBroadcast(getBaseContext(),1,updateServiceIntent,PendingIntent.FLAG_ONE_SHOT);

            //Stop the two reminders TimePick scheduled (NotificationPublisher, request codes 0 and 1)
            try {
                alarmManager.cancel(pendingUpdateIntent);
                alarmManager.cancel(pendingUpdateIntent1);
            } catch (Exception e) {
                // A failure while cancelling is only logged, so the screen still closes.
                Log.e("asdf", "AlarmManager update was not canceled. " + e.toString());
            }

            finish();

        }
    }
}
