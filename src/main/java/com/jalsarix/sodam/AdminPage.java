/*
 * Shows an admin menu as a list of two labels and opens a different screen for each. onCreate
 * builds the label list, binds it to the ListView through the inner adapter, and sets up the
 * toolbar with an up arrow. The adapter inflates one row per label with a dot image and the label
 * text. While binding rows it also installs the list's item click handler, which maps position 0
 * to CustomPush and position 1 to ViewReservation.
 */
package com.jalsarix.sodam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminPage extends AppCompatActivity {
    /**
     * Each label's index is the position that onItemClick switches on, so reordering this list
     * changes which screen a label opens.
     */
    ArrayList<String> dataArr ;
    MyAdapter mAdapter;
    ListView list;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataArr = new ArrayList<String>();
        dataArr.add("푸시 보내기");
        dataArr.add("예약 현황보기");
        // Permits every operation on the main thread, so work started from this screen is not
        // flagged by StrictMode; it is only applied above SDK level 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.timepick);

        // R.layout.timepick must contain both the listView and toolbar ids, or these lookups
        // return null and the calls below fail.
        list = (ListView) findViewById(R.id.listView);
        // The adapter stores a reference to dataArr itself, so it and this activity read the same
        // list.
        mAdapter = new MyAdapter(getApplicationContext(), R.layout.dash_list_item_no_phone2, dataArr);

        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(mAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("관리자메뉴");
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above, so
        // these calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * The up arrow acts like back and returns to whatever screen is below in the task, instead of
     * starting a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    class MyAdapter extends BaseAdapter {
        // 데이터내용
        ArrayList<String> myDataArr;
        Context context;
        // 레이아웃
        int layoutId;
        // 밑에 생성자에서 초기화해줌
        LayoutInflater Inflater;

        MyAdapter(Context _context, int _layoutId, ArrayList<String> _myDataArr) {
            context = _context;
            layoutId = _layoutId;
            myDataArr = _myDataArr;
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return myDataArr.size();
        }

        @Override
        public String getItem(int position) {
            return myDataArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so the id passed to click handlers equals the row index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A non-null convertView is a recycled row and only a null one needs inflating; in
            // both cases the image and text are reset below.
            View itemView = convertView;
            // 재사용할 itemView is null
            // 1페이지에는 convertView가 null 들어옴
            //2페이지부터는 convertView로 itemView가 재사용 된다.
            if (convertView == null) {
                // 자바 코드로 다른 레이아웃의 설계도(XML)를 읽어들이려면
                // LayoutInflater를 이용한다.
                itemView = Inflater.inflate(layoutId, parent, false);
            }
            ImageView leftImg = (ImageView)itemView.findViewById(R.id.left_image);
            // The dot bitmap is decoded again each time a row is bound.
            Bitmap bd = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
            leftImg.setImageBitmap(bd);

            TextView nameTv = (TextView)itemView.findViewById(R.id.name_tv);
            nameTv.setText(myDataArr.get(position));

            // Each bind replaces the ListView's single click listener with a new one that behaves
            // the same; positions other than 0 and 1 do nothing.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng) {
                    if (position == 0) {
                        Intent intent = new Intent(AdminPage.this, CustomPush.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(AdminPage.this, ViewReservation.class);
                        startActivity(intent);
                    }
                }
            });


            return itemView;
        }
    }
}
