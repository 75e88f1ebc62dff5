/*
 * Lets the user pick a booking date on a calendar, rejects days that cannot be booked, and passes
 * the chosen date on to TimePick. onCreate reads the edit and pid extras and starts
 * GetProductDetails, which fills the parallel holiday date and name lists from the server. It also
 * registers a receiver that closes the screen on a "finish" broadcast. Each calendar tap goes
 * through onSelectedDayChange, which checks for the past, Sundays, server holidays, today and the
 * 90-day limit in that order. If all pass, it calls getDay and then posAlert, which opens TimePick
 * with the date, weekday and the edit and pid values once the user confirms.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatePick2 extends AppCompatActivity implements CalendarView.OnDateChangeListener {
    CalendarView calendarView;
    String fullDate;
    Calendar cal = Calendar.getInstance();
    int move = 0;
    int standard = 0;
    String shortDate;
    String day;
    /**
     * Today's month (1-based, to match month + 1 in onSelectedDayChange), day and year, fixed when
     * the activity is created and used as the lower bound for bookable dates.
     */
    int month1 = Calendar.getInstance().get(Calendar.MONTH) + 1;
    int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    int year1 = Calendar.getInstance().get(Calendar.YEAR);
    String monthText;
    TextView textView;
    boolean check = true;
    long current = System.currentTimeMillis();

    String isEdit = "";

    int end;
    int diff;
    long dayDiff;
    String TAG;

    String dateKey;

    /**
     * Filled by GetProductDetails, which appends each item's mp36 value to holidays_date and then
     * its name to holidays_name; isHoliday2 reads the name at the same index where it found the
     * date.
     */
    ArrayList<String> holidays_name;
    ArrayList<String> holidays_date;
    /**
     * Set by isHoliday2 on a match and shown as the dialog title right after it returns true.
     */
    String selectedHolidayName = "";
    String pid;
    BroadcastReceiver broadcast_reciever;
    // Progress Dialog
    private ProgressDialog pDialog;

    JSONParser jsonParser = new JSONParser();

    private static final String url_product_detials = "https://app.example/smartappbook/clinic/holiday/get_all_products.php";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datepick);
        holidays_name = new ArrayList<>();
        holidays_date = new ArrayList<>();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras because getExtras() is dereferenced directly; a
        // missing edit or pid key just leaves the field null, which posAlert treats like an empty
        // string.
        isEdit = extras.getString("edit");
        pid = extras.getString("pid");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        textView = (TextView) findViewById(R.id.textView);
        setTitle("예약하기 - 날짜");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Holiday loading runs in the background; until it has added entries, both lists are empty
        // and isHoliday2 matches no date.
        new GetProductDetails().execute();
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(this);


        // Lets another screen close this one by broadcasting the "finish" action; it is registered
        // below and unregistered in onDestroy, and those two calls must stay paired.
        broadcast_reciever = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("finish"))
                {
                    finish(); //finish here
                }
            }
        };
        registerReceiver(broadcast_reciever, new IntentFilter("finish"));
        // characters 26..38 are the phone number, shown in blue
        Spannable word = new SpannableString("처음 오시는 분은 이 곳 모바일 예약말고 전화(031-555-0100)로 예약해주세요.");
        word.setSpan(new ForegroundColorSpan(Color.BLUE), 26, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(word);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of only opening the dialer, so it
                // needs the call-phone permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:031-555-0100"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcast_reciever);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key and returns to the previous screen.
        onBackPressed();
        return true;
    }


    /**
     * CalendarView passes month 0-based, hence month + 1 everywhere. The three accepting branches
     * (the rest of this month, a later month this year, a later year) run the same checks, and any
     * other date falls to the final past-date alert. Example: if today is day 10 of month 5,
     * tapping day 9 of month 5 matches none of the first three branches and shows the past-date
     * alert, while day 12 goes on to the Sunday check.
     */
    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // The formatted strings are rebuilt on every tap; fullDate is what posAlert shows and
        // forwards.
        shortDate = String.format("%02d/%02d", month + 1, dayOfMonth);
        monthText = String.format("%02d", month + 1, "");
        fullDate = String.format("%04d/%02d/%02d", year, month + 1, dayOfMonth);
        if (standard != move) {
            standard = move;
        } else if (year == year1 && month + 1 == month1 && dayOfMonth >= date) {
            // Because the enclosing test uses dayOfMonth >= date, today itself gets here; the
            // isToday check below then rejects it.
            if (isSunday(year, month, dayOfMonth)) {
                standard = move;
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("일요일은 쉽니다.")
                        .setNegativeButton("확인", null)
                        .show();
            } else if (isHoliday2(year, month, dayOfMonth)) {

                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(selectedHolidayName)
                        .setNegativeButton("확인", null)
                        .show();
            } else if (isToday(year, month, dayOfMonth)) {

                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("당일은 예약할 수 없습니다.")
                        .setNegativeButton("확인", null)
                        .show();
            } else {
                // getDay must run before posAlert, because the confirm button sends the day field
                // that getDay sets.
                getDay(year, month, dayOfMonth);
                 dayDiff = checkValidDate(year, month, dayOfMonth);
                // A difference of exactly 90 days is still accepted; 91 or more shows the limit
                // alert instead of the confirmation.
                if (dayDiff > 90)
                {
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("90일까지만 예약 가능합니다")
                            .setNegativeButton("확인", null)
                            .show();
                }
                else
                    posAlert();


            }

        } else if (year == year1 && month + 1 > month1) {
            if (isSunday(year, month, dayOfMonth)) {
                standard = move;
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("일요일은 쉽니다.")
                        .setNegativeButton("확인", null)
                        .show();
            } else if (isHoliday2(year, month, dayOfMonth)) {

                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(selectedHolidayName)
                        .setNegativeButton("확인", null)
                        .show();
            } else if (isToday(year, month, dayOfMonth)) {
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("당일은 예약할 수 없습니다.")
                        .setNegativeButton("확인", null)
                        .show();
            } else {
                getDay(year, month, dayOfMonth);
                dayDiff = checkValidDate(year, month, dayOfMonth);
                if (dayDiff > 90)
                {
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("90일까지만 예약 가능합니다")
                            .setNegativeButton("확인", null)
                            .show();
                }
                else
                    posAlert();
            }

        } else if (year > year1) {
            if (isSunday(year, month, dayOfMonth)) {
                standard = move;
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("일요일은 쉽니다.")
                        .setNegativeButton("확인", null)
                        .show();
            } else if (isHoliday2(year, month, dayOfMonth)) {

                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(selectedHolidayName)
                        .setNegativeButton("확인", null)
                        .show();
            } else if (isToday(year, month, dayOfMonth)) {
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("당일은 예약할 수 없습니다.")
                        .setNegativeButton("확인", null)
                        .show();
            } else {
                getDay(year, month, dayOfMonth);
                dayDiff = checkValidDate(year, month, dayOfMonth);
                if (dayDiff > 90)
                {
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("90일까지만 예약 가능합니다")
                            .setNegativeButton("확인", null)
                            .show();
                }
                else
                    posAlert();
            }
        } else {

            // Reached for an earlier year, an earlier month of this year, or an earlier day of
            // this month.
            new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("과거는 예약불가합니다")
                    .setNegativeButton("확인", null)
                    .show();
        }
    }

    /**
     * cal2 keeps the current time of day, and now is read from it before the date is set, so the
     * difference is whole days, truncated toward zero.
     * abs makes past dates count as positive too. Example: a date 91 days ahead gives -91 days,
     * which becomes 91 and is rejected by the "> 90" check.
     */
    public long checkValidDate(int year , int month , int day)
    {
        Calendar cal2 = Calendar.getInstance();
        long now = cal2.getTimeInMillis();
        cal2.set(Calendar.YEAR, year);
        cal2.set(Calendar.MONTH, month);
        cal2.set(Calendar.DAY_OF_MONTH, day);
        long diff = now - cal2.getTimeInMillis(); //result in millis
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        Log.e("days", "" + days);
        return java.lang.Math.abs(days);

    }
    /**
     * Asks the user to confirm fullDate. Only the yes button opens TimePick; no just closes the
     * dialog and leaves the calendar open.
     */
    public void posAlert()
    {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("예약 날짜 선택")
                .setMessage(fullDate + " 일을 선택하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getApplicationContext(), TimePick.class);
                        // TAG is the date with its slashes removed, so yyyy/MM/dd becomes
                        // yyyyMMdd.
                        i.putExtra("TAG", fullDate.replace("/", ""));
                        i.putExtra("title", fullDate);
                        i.putExtra("day", day);
                        // edit is forwarded as the fixed value yes whenever a non-empty edit extra
                        // came in, and pid is forwarded only when a non-empty one was given.
                        if (isEdit != null && !isEdit.equals("")) {
                            i.putExtra("edit", "yes");
                        }
                        if (pid != null && !pid.equals("")) {
                            i.putExtra("pid", pid);
                        }
                        startActivity(i);
                    }
                })
                .setNegativeButton("아니오", null)
                .show();
    }

    /**
     * Collects a free-text treatment note in an input dialog and opens TimePick with it as the
     * doctor extra, alongside the same TAG, title, day and edit extras as posAlert; pid is not
     * forwarded here.
     */
    public void askReason()
    {
        final EditText edittext = new EditText(this);
        edittext.setHint("예) 진료/토닝");
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("시술 내용")
                .setView(edittext)
                .setMessage("시술내용을 작성해주세요")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getApplicationContext(), TimePick.class);
                        i.putExtra("TAG", fullDate.replace("/", ""));
                        i.putExtra("title", fullDate);
                        if (isEdit != null && !isEdit.equals("")) {
                            i.putExtra("edit", "yes");
                        }
                        i.putExtra("doctor", edittext.getText().toString());
                        i.putExtra("day", day);
                        startActivity(i);
                    }
                })
                .setNegativeButton("취소", null)
                .show();

    }

    /**
     * Calendar.set only records fields and resolves them on get, so the order of the set calls
     * does not change the result.
     */
    public boolean isSunday(int year,int month,int date){

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }
    /**
     * Uses the same field-setting lookup as isSunday but tests for Monday; isTuesday through
     * isSaturday below follow the same pattern.
     */
    public boolean isMonday(int year,int month,int date){

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }
    /**
     * This maps MONDAY..SATURDAY to "monday".."saturday". A Sunday leaves day unchanged, but
     * Sundays are rejected before this is called.
     */
    public void getDay(int year,int month,int date){

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
        {
            day = "monday";
        }
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
        {
            day = "tuesday";
        }
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
        {
            day = "wednesday";
        }
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
        {
            day = "thursday";
        }
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
        {
            day = "friday";
        }
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
        {
            day = "saturday";
        }
    }
    public boolean isTuesday(int year,int month,int date){

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;
    }
    public boolean isWed(int year,int month,int date){

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
    }
    public boolean isThursday(int year, int month, int date) {

        Calendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.DATE, date);
        calendar1.set(Calendar.MONTH, month);
        calendar1.set(Calendar.YEAR, year);

        return calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY;
    }
    public boolean isFriday(int year, int month, int date) {

        Calendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.DATE, date);
        calendar1.set(Calendar.MONTH, month);
        calendar1.set(Calendar.YEAR, year);

        return calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }
    public boolean isSaturday(int year, int month, int date) {

        Calendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.DATE, date);
        calendar1.set(Calendar.MONTH, month);
        calendar1.set(Calendar.YEAR, year);

        return calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    /**
     * Matches against a fixed built-in list of MM/dd/yyyy strings rather than the server list used
     * by isHoliday2, and it overwrites the shared dateKey field.
     */
    public boolean isHoliday (int year, int month, int date) {
        dateKey = String.format("%02d/%02d/%04d", month + 1, date, year);
        if (dateKey.equals("08/15/2016")||dateKey.equals("09/14/2016")||dateKey.equals("09/15/2016")
                ||dateKey.equals("09/16/2016")||dateKey.equals("10/03/2016")
        || dateKey.equals("01/27/2017") || dateKey.equals("01/28/2017")
        || dateKey.equals("03/01/2017") || dateKey.equals("05/03/2017")
                ||dateKey.equals("05/05/2017") ||dateKey.equals("06/06/2017")
                || dateKey.equals("08/15/2017") || dateKey.equals("10/03/2017")
                || dateKey.equals("10/04/2017") || dateKey.equals("10/05/2017")
                ||dateKey.equals("10/09/2017") ||dateKey.equals("12/20/2017")
                || dateKey.equals("12/25/2017") )
        {
            return true;
        }
        else
            return false;
    }
    /**
     * Builds a yyyyMMdd key and looks it up by exact string match, so server entries in any other
     * form never match. On a hit, it stores the paired name for the caller's dialog.
     */
    public boolean isHoliday2 (int year, int month, int date) {
        dateKey = String.format("%04d%02d%02d", year, month + 1, date);
        Log.e("ddd", dateKey);

        int index = holidays_date.indexOf(dateKey);
        if (index == -1)
            return false;
        else
             {
                 selectedHolidayName = holidays_name.get(index);
            return true;}
    }
    /**
     * Compares the tapped date with the device's current date in the same yyyyMMdd form, so the
     * time of day plays no part.
     */
    public boolean isToday (int year, int month, int date)
    {
        dateKey = String.format("%04d%02d%02d", year, month + 1, date);
        Log.e("ddd", dateKey);

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date1 = new java.util.Date();
        String d = dateFormat.format(date1);
        return dateKey.equals(d);
    }




    // Loads the holiday dates and names from the server
    class GetProductDetails extends AsyncTask<String, String, String> {


        /**
         * Runs on the UI thread before the request starts. The dialog is cancelable, so the user
         * can dismiss it while loading continues in the background.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(DatePick2.this);
            pDialog.setMessage("Loading product details. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }


        /**
         * Fetches the holiday list with a GET request and no parameters. Entries are added only
         * when success is 1. A JSONException stops the loop but keeps whatever was already
         * appended, and the result is always null.
         */
        @Override
        protected String doInBackground(String... args) {

                    int success;
                    try {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        JSONObject json = jsonParser.makeHttpRequest(url_product_detials, "GET", params);


                        success = json.getInt("success");
                        if (success == 1) {
                            JSONArray productObj = json.getJSONArray("product");
                            Log.e("d", "" + productObj.toString());
                            for (int i = 0; i < productObj.length(); i++) {
                                JSONObject product = productObj.getJSONObject(i);
                                holidays_date.add(product.getString("mp36"));
                                holidays_name.add(product.getString("name"));

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            return null;
        }

        /**
         * Closes the loading dialog on the UI thread once loading ends, whether or not any
         * holidays were read.
         */
        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

        }

    }
}
