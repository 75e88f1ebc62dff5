/*
 * Shows a searchable list of staff entries, each drawn with a thumbnail and four text lines, and
 * forwards a tapped entry into the booking flow. Two lists share the entries: pastorNames keeps
 * every entry, while dataArr is the list the adapter displays, and filter refills dataArr from
 * pastorNames on each keystroke. A row tap starts TimePick with the date, title, edit flag and
 * chosen name, or starts CheckReservation when no date extra arrived. A receiver registered in
 * onCreate and unregistered in onDestroy closes the screen when a "finish" broadcast is sent.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class StaffList2 extends AppCompatActivity{

    MyAdapter myAdapter;
    ListView listView;
    String[] pastors;
    ArrayList<MyData> pastorNames;
    String pastorName;
    String pastorJob;
    String pastorEmail;
    String pastorPhone;
    Bitmap pastorImage;
    String image;
    ArrayList<MyData> dataArr;
    private ProgressBar progressBar;
    String title = "";
    String date = "";
    String isEdit = "";
    EditText searchText;
    BroadcastReceiver broadcast_reciever;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stafflist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Keeps the soft keyboard closed on entry even though the search field is the first
        // editable view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        // Absent extras read as null; without a booking date ("TAG") a row tap opens
        // CheckReservation instead of TimePick.
        date = intent.getStringExtra("TAG");
        title = intent.getStringExtra("title");
        isEdit = intent.getStringExtra("edit");

        searchText = (EditText) findViewById(R.id.searchText);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //끝나기 신호받으면 같이 종료
        broadcast_reciever = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // The filter below matches only "finish", so this check only passes that action
                // through.
                if(intent.getAction().equals("finish")){
                    finish();
                }
            }
        };
        // Registration here must be matched by unregisterReceiver in onDestroy, or the receiver
        // outlives the activity and leaks it.
        registerReceiver(broadcast_reciever, new IntentFilter("finish"));

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every character added or removed, so the list always reflects the whole
                // current field text.
                filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setSupportActionBar(toolbar);
        setTitle("예약하기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        pastorNames = new ArrayList<MyData>();
        dataArr = new ArrayList<MyData>();

        Bitmap bm1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon01);

        // Uses the same bitmap as the thumbnail; the third and fourth strings fill the email and
        // phoneNum fields, which getView shows as plain text lines.
        dataArr.add(new MyData(bm1, "홍길동원장", "전) 부산성모병원 소아청소년과 과장", "전) 보건복지부지정 신생아집중치료 지역센터장", "현) 소아청소년과 전문의"));
        // full list kept for search filtering
        pastorNames.addAll(dataArr);
        // The adapter keeps this same dataArr object, and filter changes it in place; assigning a
        // new list to dataArr would leave the adapter showing the old one.
        myAdapter = new MyAdapter(getBaseContext(), R.layout.stafflistitem, dataArr);
        listView.setAdapter(myAdapter);
    }

    /**
     * Case-insensitive substring match on name, using the default locale for lowercasing. With the
     * one entry, typing any part of its name keeps one row, text absent from the name leaves zero
     * rows, and clearing the field restores all rows from pastorNames.
     */
    public void filter(String charText) {

        String text = charText.toLowerCase();

        // Emptied first so repeated calls never stack duplicates.
        dataArr.clear();
        if (text.length() == 0) {
            dataArr.addAll(pastorNames);
        } else
        {
            for (int i = 0; i < pastorNames.size(); i++)
            {
                if (pastorNames.get(i).name.toLowerCase().contains(text))
                {
                    dataArr.add(pastorNames.get(i));
                }
            }
        }
        // Needed because the list changed without the adapter knowing; without it the ListView
        // keeps drawing stale rows.
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcast_reciever);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Makes the toolbar's up arrow act like the back key, finishing this screen rather than
        // rebuilding a parent.
        onBackPressed();
        return true;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; the email button hands a mailto address to whatever app handles ACTION_SENDTO.
     */
    public void alert(String name, final String phoneNum, final String email){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setTitle(name);
        alertDialogBuilder.setNegativeButton("전화하기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNum));
                startActivity(i);
            }
        }).setNeutralButton("이메일 보내기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + email)));
            }
        }).setPositiveButton("닫기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Reads rows straight from the shared dataArr, so its count and items follow every filter call
     * once notified.
     */
    class MyAdapter extends BaseAdapter{
        Context context;
        ArrayList<MyData> myDataArr;
        LayoutInflater Inflater;
        int layoutId;
        int poss;
        MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr){
            context = _context;
            layoutId = _layoutId;
            myDataArr = _myDataArr;
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount(){return myDataArr.size();}
        @Override
        public String getItem(int position){return myDataArr.get(position).name;}
        @Override
        public long getItemId(int position){return position;}
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused and only their contents are rebound below.
            if (convertView == null) convertView = Inflater.inflate(layoutId, parent, false);

            ImageView thumbnailTv = (ImageView) convertView.findViewById(R.id.imageView);
            thumbnailTv.setImageBitmap(myDataArr.get(position).thumbnail);

            TextView nameTv = (TextView) convertView.findViewById(R.id.name);
            nameTv.setText(myDataArr.get(position).name);

            TextView jobTv = (TextView) convertView.findViewById(R.id.job);
            jobTv.setText(myDataArr.get(position).job);

            TextView emailTv = (TextView) convertView.findViewById(R.id.email);
            emailTv.setText(myDataArr.get(position).email);

            TextView phoneTv = (TextView) convertView.findViewById(R.id.phone);
            phoneTv.setText(myDataArr.get(position).phoneNum);

            // Sets one listener on the whole ListView each time any row is bound; each call
            // replaces the previous one. The callback's own position parameter shadows getView's,
            // so the tapped row, not the last bound row, is used.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> m, View v, int position, long l) {
                    // A null date means the screen was opened without a booking date, so the tap
                    // leads to CheckReservation and passes no extras.
                    if (date == null) {
                        StaffList2.this.startActivity(new Intent(StaffList2.this, CheckReservation.class));
                        return;
                    }
                    Intent i = new Intent(getApplicationContext(), TimePick.class);
                    i.putExtra("TAG", date);
                    i.putExtra("title", title);
                    // Forwards "yes" only when the incoming edit extra was non-null and non-empty;
                    // otherwise no "edit" extra is sent.
                    if(isEdit != null && !isEdit.equals("")) i.putExtra("edit", "yes");
                    // Indexes the filtered list, so with a search active the position matches the
                    // row the user saw.
                    i.putExtra("doctor", myDataArr.get(position).name);

                    StaffList2.this.startActivity(i);
                }
            });

            return convertView;
        }
    }

    /**
     * Holder for one staff row; the adapter reads its fields directly in getView and getItem.
     */
    class MyData{
        Bitmap thumbnail;
        String name;
        String job;
        String email;
        String phoneNum;
        MyData(Bitmap thumbnail, String name, String job, String email, String phoneNum){
            this.thumbnail = thumbnail;
            this.name = name;
            this.job = job;
            this.email = email;
            this.phoneNum = phoneNum;
        }
    }
}
