/*
 * Lets the user pick a booking day on a calendar and opens TimePick for it after confirmation.
 * Past days, Sundays and days on a fixed holiday list are refused. onCreate reads the optional
 * "edit" extra, wires the toolbar and calendar listener, and registers a receiver that lets other
 * screens close this one; onDestroy unregisters it. Each calendar tap runs onSelectedDayChange,
 * which stores the tapped day in shared string fields and compares it with today's date, captured
 * when the activity was created. It then either shows a refusal dialog or calls posAlert, whose
 * button later reads selectedDate and isEdit from those fields.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CalendarView;
import android.widget.EditText;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Registers itself as the calendar's date listener, so all tap handling happens in
 * onSelectedDayChange.
 */
public class DatePick extends AppCompatActivity implements CalendarView.OnDateChangeListener {
    String monthDay;
    String monthOnly;
    CalendarView calendarView;
    Calendar cal = Calendar.getInstance();
    /**
     * Tapped day as "yyyy/MM/dd", overwritten on every tap and read later by the dialog buttons in
     * posAlert and askReason.
     */
    String selectedDate;
    String TAG;
    int diff;
    /**
     * Both start at 0; when they differ, the next tap only realigns standard and skips every check
     * and dialog.
     */
    int move = 0, standard = 0, end;
    /**
     * Today's month (1-based), day and year, read once when the instance is built, so they stay
     * fixed while the screen remains open.
     */
    int month1 = Calendar.getInstance().get(Calendar.MONTH) + 1;
    int date = Calendar.getInstance().get(Calendar.DATE);
    int year1 = Calendar.getInstance().get(Calendar.YEAR);
    boolean check = true;
    long current = System.currentTimeMillis();
    /**
     * Holds the "edit" extra; any non-empty value makes the next screen receive edit "yes".
     */
    String isEdit ="";
    BroadcastReceiver broadcast_reciever;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datepick);

        Intent intent = getIntent();
        // getString gives null when the "edit" key is absent, which the null check in the dialog
        // buttons covers.
        isEdit = intent.getExtras().getString("edit");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("예약하기 - 날짜");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        calendarView = (CalendarView)findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(this);
        // Closes this screen when a "finish" broadcast is sent
        broadcast_reciever = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("finish")){
                    finish();
                }
            }
        };
        // Stays registered for the life of the activity and must be paired with the unregister
        // call in onDestroy.
        registerReceiver(broadcast_reciever, new IntentFilter("finish"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in onCreate so it
        // does not outlive the activity.
        unregisterReceiver(broadcast_reciever);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button; returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // CalendarView passes a 0-based month, so +1 is needed here and in the formats below;
        // month 0 is written as "01".
        monthDay = String.format("%02d/%02d",month+1,dayOfMonth);
        // The trailing empty argument has no matching placeholder, so String.format ignores it.
        monthOnly = String.format("%02d",month+1,"");
        selectedDate = String.format("%04d/%02d/%02d",year,month+1,dayOfMonth);
        // A mismatch consumes this tap silently; checks below run only when the two counters
        // agree.
        if (standard != move) {
            standard = move;
        } else {
            // Only today or later can be booked; Sundays and holidays are closed
            if(year==year1 && (month+1)==month1 && dayOfMonth >= this.date) {
                if(isSunday(year,month,dayOfMonth)){
                    standard=move;
                    new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("일요일은 쉽니다.")
                            .setNegativeButton("확인", null)
                            .show();
                }else if(isHoliday(year,month,dayOfMonth)){
                    new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("공휴일은 쉽니다.")
                            .setNegativeButton("확인", null)
                            .show();
                }else{
                    posAlert();
                }
            }else if(year==year1 && (month+1)>month1){
                if(isSunday(year,month,dayOfMonth)){
                    standard=move;
                    new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("일요일은 쉽니다.")
                            .setNegativeButton("확인", null)
                            .show();
                }else if(isHoliday(year,month,dayOfMonth)){
                    new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("공휴일은 쉽니다.")
                            .setNegativeButton("확인", null)
                            .show();
                }else{
                    posAlert();
                }
            }else if(year>year1){
                if(isSunday(year,month,dayOfMonth)){
                    standard=move;
                    new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("일요일은 쉽니다.")
                            .setNegativeButton("확인", null)
                            .show();
                }else if(isHoliday(year,month,dayOfMonth)){
                    new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("공휴일은 쉽니다.")
                            .setNegativeButton("확인", null)
                            .show();
                }else{
                    posAlert();
                }
            }else {
                new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("과거는 예약불가합니다")
                        .setNegativeButton("확인", null)
                        .show();
            }
        }
    }

    /**
     * Asks for confirmation of selectedDate; only the "예" button moves on, while "아니오" just
     * dismisses the dialog.
     */
    public void posAlert(){
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("예약 날짜 선택")
                .setMessage(selectedDate + " 일을 선택하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        Intent i = new Intent(getApplicationContext(),TimePick.class);
                        // Slashes are stripped, so "yyyy/MM/dd" becomes the eight digits
                        // "yyyyMMdd" under the key TAG.
                        i.putExtra("TAG",selectedDate.replace("/",""));
                        i.putExtra("title",selectedDate);
                        // Both null and empty mean a new booking, in which case no edit extra is
                        // sent.
                        if(isEdit != null && !isEdit.equals("")) {
                            i.putExtra("edit", "yes");
                        }
                        startActivity(i);
                    }
                })
                .setNegativeButton("아니오", null)
                .show();
    }

    /**
     * Works like posAlert but collects free text in an EditText, which is sent to TimePick under
     * the key "doctor".
     */
    public void askReason(){
        final EditText edittext = new EditText(this);
        edittext.setHint("예)발톱이 두꺼워짐/입술에 뭐가나서 가려움/기미가 심해짐/노화관리 원함/눈가 보톡스 원함 등");
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("예약 날짜 선택")
                .setView(edittext)
                .setMessage("진료 볼 증상이나 원하는 치료를 적어주세요")
                .setPositiveButton("확인", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        Intent i = new Intent(getApplicationContext(),TimePick.class);
                        i.putExtra("TAG",selectedDate.replace("/",""));
                        i.putExtra("title",selectedDate);
                        if(isEdit != null && !isEdit.equals("")) {
                            i.putExtra("edit", "yes");
                        }
                        // The text is read when the button is pressed, not when the dialog is
                        // built, so it holds what the user typed.
                        i.putExtra("doctor",edittext.getText().toString());
                        startActivity(i);
                    }
                })
                .setNegativeButton("취소", null)
                .show();
    }

    public boolean isSunday(int year, int month, int date) {
        // Starts from the current moment, and the three set calls then replace the day, 0-based
        // month and year. Fields are recomputed only at get, so the order of the set calls does
        // not matter.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }
    /**
     * Same pattern as isSunday, comparing against a different weekday constant.
     */
    public boolean isMonday(int year, int month, int date) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }
    public boolean isTuesday(int year, int month, int date) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;
    }
    public boolean isWed(int year, int month, int date) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
    }
    public boolean isThursday(int year, int month, int date) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY;
    }
    public boolean isFriday(int year, int month, int date) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }
    public boolean isSaturday(int year, int month, int date) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }
    /**
     * Written by isHoliday on every call; it holds the last formatted date checked.
     */
    String usDate;

    // Checks the date (MM/dd/yyyy) against a fixed list of public holidays
    public boolean isHoliday(int year, int month, int date){
        // Uses month-first order "MM/dd/yyyy", unlike the year-first selectedDate, and adds 1 to
        // the 0-based month.
        usDate = String.format("%02d/%02d/%04d",month+1,date,year);
        // Exact string match against a fixed list; any date not listed, including every date in
        // later years, is treated as an ordinary working day.
        if (usDate.equals("08/15/2016") || usDate.equals("09/14/2016") || usDate.equals("09/15/2016") || usDate.equals("09/16/2016") ||
                usDate.equals("10/03/2016")|| usDate.equals("01/27/2017")|| usDate.equals("01/28/2017")|| usDate.equals("03/01/2017")||
                usDate.equals("05/03/2017")|| usDate.equals("05/05/2017")|| usDate.equals("06/06/2017")|| usDate.equals("08/15/2017")||
                usDate.equals("10/03/2017")|| usDate.equals("10/04/2017")|| usDate.equals("10/05/2017")|| usDate.equals("10/09/2017")||
                usDate.equals("12/20/2017")|| usDate.equals("12/25/2017")){
            return true;
        }
        return false;
    }

}
