/*
 * Shows the bookable time slots for one day and books the slot the user picks. onCreate builds the
 * day's slot list from the intent extras, then GetProductDetails fetches that day's existing
 * bookings, drops full slots and hours already past, and fills the list. Tapping a row asks for
 * symptoms, then for confirmation in newDialog, then for a name through getName if none is stored.
 * A new booking runs CreateNewProduct; an edit runs DeleteProduct first, which starts
 * CreateNewProduct only when the delete succeeds. After a successful booking, two reminders are
 * scheduled, a "finish" broadcast is sent and CheckReservation opens.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimePick extends AppCompatActivity {
    /**
     * Booker's name, read from the "name" preference or typed in getName, and sent as the "name"
     * parameter of the booking request.
     */
    String name = "";
    MyAdapter mAdapter;
    /**
     * Count of named bookings per slot label, filled by GetProductDetails. A slot whose count
     * reaches 2 is taken out of times.
     */
    java.util.Map<String,Integer> dictionary;
    ListView list;
    /**
     * Rows shown in the list, one per entry of times after all filtering and in the same order. A
     * row position is therefore also an index into times, which newDialog relies on.
     */
    ArrayList<MyData> dataArr;
    String title;
    /**
     * Shared by DeleteProduct and GetProductDetails. Each task's onPreExecute replaces it with a
     * new dialog, and each task's onPostExecute dismisses it.
     */
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    /**
     * Set when the user confirms in newDialog. scheduleNotification later splits it on ":" into
     * hour and minute.
     */
    String selectedTime;
    String phoneNum="";
    /**
     * Holds the "mp39" slot of the booking most recently read in GetProductDetails.
     */
    String time = "";
    /**
     * Eight digits, year then month then day. This layout is what scheduleNotification slices and
     * what GetProductDetails compares against today's date.
     */
    String date = "";
    /**
     * Slot labels in "HH:mm" form, ten minutes apart. onCreate fills the list, and
     * GetProductDetails later removes entries from it or replaces it.
     */
    ArrayList<String> times = new ArrayList<String>();
    /**
     * pid identifies the booking DeleteProduct removes when an edit replaces it.
     */
    String day,pid;
    BroadcastReceiver broadcast_reciever;
    private static final String url_delete_product = "https://booking.example/reserve/delete_product_secret_new.php";
    private static final String url_product_detials = "https://booking.example/reserve/search_all_products_secret2.php";
    private static String url_create_product = "https://booking.example/reserve/create_product_secret.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This permits network calls on the main thread. The requests themselves run in the tasks'
        // doInBackground, off the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        dictionary = new HashMap<String,Integer>();

        //timeList
        times.add("08:30");
        times.add("08:40");
        times.add("08:50");
        times.add("09:00");
        times.add("09:10");
        times.add("09:20");
        times.add("09:30");
        times.add("09:40");
        times.add("09:50");
        times.add("10:00");
        times.add("10:10");
        times.add("10:20");
        times.add("11:30");
        times.add("11:40");
        times.add("11:50");
        times.add("12:00");
        times.add("12:10");
        times.add("12:20");
        times.add("12:30");
        times.add("12:40");
        times.add("12:50");
        times.add("13:00");
        times.add("13:10");
        times.add("13:20");
        times.add("13:30");

        dataArr = new ArrayList<TimePick.MyData>();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The "TAG" extra carries the booking date. It also serves as the search keyword in
        // GetProductDetails.
        date = extras.getString("TAG");
        title = extras.getString("title");
        // Any non-empty value marks this visit as editing an existing booking, which sends the
        // flow through DeleteProduct.
        isEdit = extras.getString("edit");
        day = extras.getString("day");
        pid = extras.getString("pid");
        Log.e("day",day);
        Log.e("date",date);

        //if Tuesday, Wednesday or Friday
        if(day.equals("tuesday")||day.equals("wednesday")||day.equals("friday")){
            // Indices 0 to 11 hold 08:30 to 10:20, so inserting at 12 pushes 11:30 back. After
            // these six inserts the list runs 10:20, 10:30 ... 11:20, 11:30 in order.
            times.add(12,"10:30");
            times.add(13,"10:40");
            times.add(14,"10:50");
            times.add(15,"11:00");
            times.add(16,"11:10");
            times.add(17,"11:20");
            // remove(Object) deletes the matching label. On these days this drops the whole 12:00
            // to 13:30 block, leaving 21 slots.
            times.remove("12:00");
            times.remove("12:10");
            times.remove("12:20");
            times.remove("12:30");
            times.remove("12:40");
            times.remove("12:50");
            times.remove("13:00");
            times.remove("13:10");
            times.remove("13:20");
            times.remove("13:30");
            // Appends 28 afternoon slots, so these three days offer 49 slots against 25 on other
            // days.
            times.add("14:00");
            times.add("14:10");
            times.add("14:20");
            times.add("14:30");
            times.add("14:40");
            times.add("14:50");
            times.add("15:00");
            times.add("15:10");
            times.add("15:20");
            times.add("15:30");
            times.add("15:40");
            times.add("15:50");
            times.add("16:00");
            times.add("16:10");
            times.add("16:20");
            times.add("16:30");
            times.add("16:40");
            times.add("16:50");
            times.add("17:00");
            times.add("17:10");
            times.add("17:20");
            times.add("17:30");
            times.add("17:40");
            times.add("17:50");
            times.add("18:00");
            times.add("18:10");
            times.add("18:20");
            times.add("18:30");

        }
        Log.e("timeSizeHere",""+times.size());

        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        // Empty string when no phone number has been saved. It is sent as "mp40" with the booking.
        phoneNum = pref.getString("PhoneNum","");

        broadcast_reciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first "finish" is passed on: the one sent here comes back to this
                // receiver too, and passing that on again would never end.
                if (intent.getAction().equals("finish") && !isFinishing()) {
                    Intent intent0 = new Intent("finish");
                    sendBroadcast(intent0);
                    finish();
                }
            }
        };

        registerReceiver(broadcast_reciever, new IntentFilter(
                "finish"));
        // The content view and the list are only set up in this task's onPostExecute, once the
        // existing bookings have been applied.
        new GetProductDetails().execute();
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcast_reciever);
        super.onDestroy();
    }
    @Override
    public boolean onSupportNavigateUp(){
        // The toolbar's Up arrow behaves exactly like the Back button.
        onBackPressed();
        return true;
    }
    /**
     * pos is both a row position and an index into times. The two match because dataArr is built
     * from the final times list in the same order.
     */
    public void newDialog(final int pos){
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title+" - "+times.get(pos))
                .setMessage("예약 하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The slot is fixed at confirmation time, so the booking request and the
                        // reminders use the confirmed slot.
                        selectedTime = times.get(pos);
                        SharedPreferences pref =
                                getSharedPreferences("pref", Activity.MODE_PRIVATE);
                        name = pref.getString("name","");
                        if(name.equals("")) {
                            // getName asks for the name, then goes on as the two branches below.
                            // mp48 still follows isEdit.
                            getName();
                        }else if(isEdit!=null&&!isEdit.equals("")) {
                            new DeleteProduct().execute();
                        }
                        else{
                            new CreateNewProduct().execute();
                        }
                    }
                })
                .setNegativeButton("아니오",null)
                .show();
    }
    /**
     * doctor holds the symptom or treatment text typed in the row dialog and is sent as "mp47".
     * isEdit is filled from the "edit" extra.
     */
    String doctor = "", isEdit = "";
    /**
     * Shown when the symptom field is left empty. Confirming only closes it, so the user has to
     * tap a row again.
     */
    public void fail(){
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("예약 날짜 선택")
                .setMessage("증상이나 원하는 치료를 꼭 적어주세요")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    /**
     * Asks for the booker's name. It saves the name to preferences so later bookings skip this
     * dialog, then starts the same request chain as newDialog. Choosing No drops the booking.
     */
    public void getName(){
        AlertDialog.Builder ad=new AlertDialog.Builder(this);
        ad.setTitle("예약하기");

        final EditText et= new EditText(this);
        et.setHint("예약자 이름");
        ad.setView(et);

        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String value=et.getText().toString();
                SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("name", value);
                // commit writes synchronously, so the name is stored before the request starts.
                editor.commit();
                dialog.dismiss();
                // The name field must be set before the task runs, because CreateNewProduct reads
                // it in the background.
                name = value;

                    // an edit deletes the booking it replaces first, as in newDialog
                    if(isEdit!=null&&!isEdit.equals("")) {
                        new DeleteProduct().execute();
                    } else {
                        new CreateNewProduct().execute();
                    }

            }

        });

        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        ad.show();
    }
    private void scheduleNotification(Notification notification) {
        // Two separate intents, each with its own NOTIFICATION_ID, carry the same Notification to
        // NotificationPublisher.
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, "1");
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        Intent notificationIntent1 = new Intent(this, NotificationPublisher.class);
        notificationIntent1.putExtra(NotificationPublisher.NOTIFICATION_ID, "2");
        notificationIntent1.putExtra(NotificationPublisher.NOTIFICATION , notification);
        // Distinct request codes 0 and 1 keep the two PendingIntents apart. Intents that differ
        // only in their extras would otherwise match and share one PendingIntent. FLAG_ONE_SHOT
        // lets each PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent,  PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 1, notificationIntent1,  PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // date is sliced as four year digits, two month digits and two day digits.
        int year = Integer.parseInt(date.substring(0,4));
        int month = Integer.parseInt(date.substring(4,6));
        int day = Integer.parseInt(date.substring(6,8));
        String[] hourMinutes = selectedTime.split(":");
        // A slot such as "14:30" gives hour 14 and minute 30.
        int hour = Integer.parseInt(hourMinutes[0]);
        int minute = Integer.parseInt(hourMinutes[1]);

        Log.e("asdf",""+month);
        // one reminder a day before the appointment
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar months start at 0, hence month-1. Seconds and milliseconds are not reset, so
        // they keep the values from the current time.
        calendar.set(year, month-1, day,hour, minute);
        // Adding -1 to DAY_OF_WEEK moves the date back one whole day and rolls over month ends. A
        // 14:30 slot therefore alarms at 14:30 on the previous day.
        calendar.add(Calendar.DAY_OF_WEEK,-1);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        String getCurrentDateTime = sdf.format(calendar.getTime());
        Log.e("asdfasdf", getCurrentDateTime);
        // and one two hours before it
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(System.currentTimeMillis());
        calendar1.set(year, month-1, day,hour, minute);
        // The same slot gives 12:30 on the day itself. An 08:30 slot gives 06:30.
        calendar1.add(Calendar.HOUR_OF_DAY,-2);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        String getCurrentDateTime2 = sdf.format(calendar1.getTime());
        Log.e("asdfasdf", getCurrentDateTime2);

        // Each alarm fires once.
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar1.getTimeInMillis(), pendingIntent1);
    }
    private Notification getNotification(){
        // Builds the notification body that is handed to the alarms as an extra in
        // scheduleNotification.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("Scheduled Notification");
        builder.setContentText("asdf");
        builder.setSmallIcon(R.drawable.ic_launcher);
        return builder.build();
    }
    /**
     * Error dialog shown after any failed request. Confirming closes this screen.
     */
    public void posAlert(){
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("네트워크 에러")
                .setMessage("다시 시도해주세요")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                })
                .show();
    }



    /**
     * Removes the booking named by pid on the server. It succeeds only when the reply's "success"
     * is 1.
     */
    class DeleteProduct extends AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TimePick.this);
            pDialog.setMessage("Deleting Product...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("pid", pid));
                // The request is a POST with pid as its only parameter.
                JSONObject json = jsonParser.makeHttpRequest(url_delete_product, "POST", params);
                int success = json.getInt("success");
                if (success == 1) {
                    Intent i = getIntent();
                    // Hands result code 100 and the starting intent back to the caller before the
                    // screen closes.
                    setResult(100, i);
                    finish();
                    // The non-null return value is what onPostExecute checks to decide whether to
                    // go on to the new booking.
                    return "deleted";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // The new booking is made only once the old one is deleted, or both would stay booked.
            if (file_url == null) {
                posAlert();
                return;
            }
            new CreateNewProduct().execute();
        }
    }

    /**
     * Sends the new booking and returns "booked" when the reply's "success" is 1, or null
     * otherwise, including when the reply cannot be parsed.
     */
    class CreateNewProduct extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Creating product
         * */
        protected String doInBackground(String... args) {

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The parameters are the booker's name, the date, the chosen slot, the stored phone
            // number and the symptom text.
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("mp36", date));
            params.add(new BasicNameValuePair("mp39", selectedTime));
            params.add(new BasicNameValuePair("mp40", phoneNum));
            params.add(new BasicNameValuePair("mp47", doctor));
            if(isEdit != null&&!isEdit.equals("")){
                params.add(new BasicNameValuePair("mp48", "1"));
            }else{
                params.add(new BasicNameValuePair("mp48", "0"));
            }
            // getting JSON Object
            // Note that create product url accepts POST method
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

                try {
                    // A reply without a "success" key throws JSONException, which is caught so
                    // that null is returned.
                    int success = json.getInt("success");
                    if(success == 1){
                        // finish() here only requests closing the screen. onPostExecute still runs
                        // and performs the remaining steps.
                        finish();
                        return "booked";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            return null;
        }

        /**
         * Schedules the reminders and opens the reservation check screen
         * **/
        protected void onPostExecute(String file_url) {
            // A booking the server did not accept (success not 1, or no reply) shows the network
            // error dialog and nothing else.
            if (file_url == null) {
                posAlert();
                return;
            }
            // Reminders are scheduled, and the "finish" broadcast closes screens registered for it
            // before CheckReservation opens.
            scheduleNotification(getNotification());
            Intent intent = new Intent("finish");
            sendBroadcast(intent);
            Intent i = new Intent(getApplicationContext(), CheckReservation.class);
            startActivity(i);
            finish();

        }

    }
    /**
     * Adapter over dataArr. Each row shows the dot image and the slot label, and a tap on a row
     * starts the booking dialogs.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater Inflater;
        Context context;
        int layoutId;
        ArrayList<MyData> myDataArr;
        //Initiate Constructor
        MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr){
            // The layout id passed in is inflated for every row that has no recycled view.
            context=_context;
            layoutId=_layoutId;
            myDataArr=_myDataArr;
            Inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return myDataArr.size();
        }



        public String getItem(int position) {
            // getItem returns the slot label rather than the MyData object.
            return myDataArr.get(position).name;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Its image and text are overwritten just below, so
            // stale content does not show.
            if (convertView == null)
                convertView = Inflater.inflate(layoutId, parent, false);
            ImageView leftImg = (ImageView)convertView.findViewById(R.id.left_image);
            leftImg.setImageBitmap(myDataArr.get(position).myImg);
            TextView nameTv = (TextView)convertView.findViewById(R.id.name_tv);
            nameTv.setText(myDataArr.get(position).name);
            // The listener belongs to the ListView, not the row, so each getView call replaces the
            // previous listener with an equal one. The list field is assigned in onPostExecute
            // before setAdapter, so it is set by the time rows are drawn.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> mAdapter, View v,
                                        final int position, long id) {
                    final EditText edittext = new EditText(TimePick.this);
                    edittext.setHint("증상)발톱무좀/사마귀치료\n시술)토닝/더블로/폴라리스/실리프팅/보톡스");
                    new AlertDialog.Builder(TimePick.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("예약하기")
                            .setView(edittext)
                            .setMessage("진료 볼 증상이나 원하는 치료를 적어주세요")
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Empty symptom text is refused through fail(). Otherwise the
                                    // text goes into doctor before newDialog, because
                                    // CreateNewProduct sends that field.
                                    if (edittext.getText().toString().equals("")) {
                                        fail();
                                    } else {
                                        doctor = edittext.getText().toString();
                                        newDialog(position);
                                    }
                                }
                            })
                            .setNegativeButton("취소", null)
                            .show();

                }
            });
            return convertView;
        }

    }
    /**
     * One list row: the bitmap drawn at the left and the slot label.
     */
    class MyData {
        Bitmap myImg;
        String name;
        MyData(Bitmap _myImg, String _name){
            myImg=_myImg;
            name=_name;

        }
    }
    /**
     * Loads the day's bookings, strips full slots and past hours from times, and turns what
     * remains into dataArr. The list is only attached after this task ends.
     */
    class GetProductDetails extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * *
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TimePick.this);
            pDialog.setMessage("Loading product details. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Getting product details
         * *
         */
        protected String doInBackground(String... args) {

            // the request and list building run on this background thread
                    // Check for success tag
                    int success;

                    try {
                        // Building Parameters
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            // The date string is the search keyword for the GET request.
                            params.add(new BasicNameValuePair("keyword",date));

                        // getting product details by making HTTP request
                        // Note that product details url will use GET request
                        JSONObject json = jsonParser.makeHttpRequest(
                                url_product_detials, "GET", params);

                        // json success tag
                        success = json.getInt("success");
                        // When "success" is not 1, no bookings are counted and the list still
                        // shows every slot of the day.
                        if (success == 1) {
                            // successfully received product details
                            JSONArray productObj = json.getJSONArray("product"); // JSON Array

                            Log.e("d",productObj.toString());
                            // count bookings per slot; a slot is dropped from the list once it is booked twice
                            for(int i = 0;i<productObj.length();i++){
                                JSONObject product = productObj.getJSONObject(i);
                                time = product.getString("mp39");
                                Log.e("time",time);
                                String name = product.getString("name");
                                if(name !=null&&!name.equals("")) {
                                    // The counts step up 1, 2, 3, 4, 5. Three bookings at "09:00"
                                    // leave a count of 3 with the slot removed. A sixth booking
                                    // keeps the count at 5.
                                    if (dictionary.get(time) == null) {
                                        dictionary.put(time, 1);
                                    } else if (dictionary.get(time) == 1) {
                                        dictionary.put(time, 2);
                                        // Once a label has been removed, later remove calls find
                                        // nothing and leave times as it is.
                                        times.remove(time);
                                    } else if (dictionary.get(time) == 2) {
                                        dictionary.put(time, 3);
                                        times.remove(time);
                                    } else if (dictionary.get(time) == 3) {
                                        dictionary.put(time, 4);
                                        times.remove(time);
                                    } else if (dictionary.get(time) == 4) {
                                        dictionary.put(time, 5);
                                        times.remove(time);
                                    }
                                }
                            }
                        }

                            // Today's date and hour are formatted from the device clock, then
                            // split into "yyyyMMdd" and the hour so they can be compared with date
                            // and the slot hours.
                            java.util.Date date1 = new java.util.Date(System.currentTimeMillis());

                            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            final String dateAsISOString1 = df1.format(date1);
                            Log.e("asdf",dateAsISOString1);
                            String [] splited = dateAsISOString1.split(" ");
                            String dateOnly = splited[0].replace("-","");
                            String hourOnly = splited[1].split(":")[0];
                            Log.e("dateOnly",dateOnly);
                            Log.e("hourOnly",hourOnly);
                            // for today, keep only slots in a later hour than now
                            if(dateOnly.equals(date)) {
                                ArrayList<String> newTimes = new ArrayList<String>();
                                Log.e("asdf", "here");
                                for (int i = 0; i < times.size(); i++) {
                                    Log.e("asd", times.get(i));
                                    int hour = Integer.parseInt(times.get(i).split(":")[0]);
                                    Log.e("asdf", hour + "");
                                    // The comparison is by hour only and strict. At 09:05, for
                                    // example, the hour is 9, so every 09:xx slot is dropped and
                                    // 10:00 is kept.
                                    if (Integer.parseInt(hourOnly) < hour) {
                                        newTimes.add(times.get(i));
                                    }
                                }
                                // The new list replaces times, so later removals and row positions
                                // all refer to the filtered list.
                                times = newTimes;
                            }
                            Log.e("timeSize",""+times.size());
                            for(int i = 0;i<times.size();i++){
                                // Every row gets a new decode of the same dot drawable.
                                dataArr.add(new MyData(BitmapFactory.decodeResource(getResources(), R.drawable.dot),times.get(i)));
                            }

                    } catch (JSONException e) {
                        // Any JSON failure, including an unparsable reply, leaves dataArr as it
                        // was at that point and shows the error dialog.
                        e.printStackTrace();
                        // the dialog is shown on the UI thread
                        runOnUiThread(new Runnable() {
                            public void run() {
                                posAlert();
                            }
                        });
                    }

            return null;
        }


        /**
         * After completing background task Dismiss the progress dialog
         * **
         */
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once got all details
            pDialog.dismiss();
            // The layout is set only now, so until this point the screen shows only the progress
            // dialog.
            setContentView(R.layout.timepick);
            list = (ListView)findViewById(R.id.listView);
            mAdapter = new MyAdapter(getApplicationContext(),R.layout.dash_list_item_no_phone2, dataArr);
            // Multiple choice mode has no effect on booking, because a tap only opens dialogs
            // through the item listener.
            list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(mAdapter);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The title joins the booking label with the title extra.
            setTitle("예약하기 - "+title);
            // Get a support ActionBar corresponding to this toolbar
            ActionBar ab = getSupportActionBar();

            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }
}
