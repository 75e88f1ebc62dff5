/*
 * Fetches every reservation once in a background task, formats each into one three-line string in
 * dataArr and shows the strings in a ListView whose rows also get a dot image. The list is filled
 * off the main thread and handed to the adapter only in onPostExecute, after the loop is done.
 */
package com.jalsarix.sodam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin screen (AdminPage row "예약 현황보기"): every reservation on the server in date order, one row
 * each with date, time, name, phone and the symptom text.
 */
public class ViewReservation extends AppCompatActivity {
    JSONParser jsonParser = new JSONParser();
    /**
     * Holds the formatted rows; written only by the background task, before the adapter receives
     * it.
     */
    ArrayList<String> dataArr = new ArrayList<String>();
    ListView list;
    private static final String url_all_products = "https://booking.example/reserve/get_all_products.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timepick);
        list = (ListView) findViewById(R.id.listView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("예약 현황보기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        new LoadAllProducts().execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    class LoadAllProducts extends AsyncTask<String, String, String> {
        protected String doInBackground(String... args) {
            JSONObject json = jsonParser.makeHttpRequest(url_all_products, "GET", new ArrayList<NameValuePair>());
            try {
                if (json.getInt("success") == 1) {
                    JSONArray products = json.getJSONArray("product");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        String d = c.getString("mp36");
                        // mp36 is read as eight leading digits split 4/2/2, so 12345678 becomes
                        // 1234/56/78, followed by mp39; the second line is name and mp40, the
                        // third mp47.
                        dataArr.add(d.substring(0, 4) + "/" + d.substring(4, 6) + "/" + d.substring(6, 8) + " " + c.getString("mp39")
                                + "\n" + c.getString("name") + " " + c.getString("mp40") + "\n" + c.getString("mp47"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // The adapter is still set when nothing came back, so the list is simply empty under
            // the toast.
            if (dataArr.size() == 0)
                Toast.makeText(ViewReservation.this, "예약 내역이 없습니다", Toast.LENGTH_SHORT).show();
            // Each string goes into the row's name_tv; the adapter sets no other view of the row
            // except the dot below.
            list.setAdapter(new ArrayAdapter<String>(ViewReservation.this, R.layout.dash_list_item_no_phone2, R.id.name_tv, dataArr) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super creates or reuses the row and sets its text; the dot is set on every
                    // call, so recycled rows get it too.
                    View v = super.getView(position, convertView, parent);
                    ((ImageView) v.findViewById(R.id.left_image)).setImageResource(R.drawable.dot);
                    return v;
                }
            });
        }
    }
}
