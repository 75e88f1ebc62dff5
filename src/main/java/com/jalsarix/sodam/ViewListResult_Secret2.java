/*
 * Shows a list of the phone owner's reports fetched from a PHP endpoint. The list is rebuilt on
 * every resume. onCreate reads the device phone number and checks the stored admin flag to pick
 * the endpoint URL. onResume creates a fresh dataArr, starts LoadIdioms, and wraps that same list
 * in a MyAdapter. LoadIdioms sends the number as "keyword" in an HTTP GET and turns each returned
 * product into a MyData row with a status icon. onPostExecute then builds the layout and attaches
 * the adapter. Tapping a row blanks its icon and opens ViewEditPhotoCurl_Open4 for that row's pid.
 */
package com.jalsarix.sodam;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewListResult_Secret2 extends AppCompatActivity {
    // Progress Dialog
    private ProgressDialog pDialog;
    JSONParser jParser = new JSONParser();

    /**
     * Default endpoint; onCreate swaps it for the open-products URL when the "isAdmin" preference
     * is "true".
     */
    private String url_search = "https://app-server.example/smartappbook/sodam/open/search_all_products_secret.php";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_product = "product";
    private static final String TAG_PID = "pid";
    private static final String TAG_NAME = "name";
    private static final String TAG_MP49 = "mp49";
    private static final String TAG_MP50 = "mp50";
    private static final String TAG_MP47 = "mp47";

    /**
     * Set in doInBackground and read in onPostExecute; false means no row was parsed, which shows
     * the empty-list text.
     */
    Boolean item;

    /**
     * Sent as the "keyword" request parameter; onCreate derives it from the line number, or sets a
     * fixed message when the number is null.
     */
    String NewphoneNum;

    public String searchkey;
    // products JSONArray
    JSONArray product = null;

    /**
     * Static start index for the product loop; onCreate resets it to 0, so each load reads the
     * array from its first element.
     */
    private static int number = 0;
    boolean lastitemVisibleFlag = false;
    String error = "";

    ListView list;
    Button btnCreate;
    Button btnsearch;
    String nu;
    MyAdapter mAdapter;
    ArrayList<HashMap<String, String>> productList;

    /**
     * AsyncTask whose pre and post steps run on the UI thread around the network fetch and parse
     * in doInBackground.
     */
    class LoadIdioms extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ViewListResult_Secret2.this);
            pDialog.setMessage("Loading IDIOMS. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting All products from url
         */
        protected String doInBackground(String... args) {
            // Reset on each run so a failed or empty response never reuses a previous run's true
            // value.
            item = false; // stays false when no row is read
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("keyword", NewphoneNum));

            // getting JSON Object
            JSONObject json = jParser.makeHttpRequest(url_search, "GET",
                    params);

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Any other success value, or a JSONException, leaves dataArr as it is; rows added
                // before an exception stay in the list.
                if (success == 1) {
                    // products found
                    product = json.getJSONArray(TAG_product);
                    // Getting Array of Products
                    for (int i = number; i < product.length(); i++) {
                        JSONObject c = product.getJSONObject(i);

                        // Storing each json item in variable
                        String pid = c.getString(TAG_PID);
                        String name = c.getString(TAG_NAME);
                        String mp49 = c.getString(TAG_MP49);
                        String mp50 = c.getString(TAG_MP50);
                        String mp47 = c.getString(TAG_MP47);
                        String date = c.getString("created_at");


                        // An empty mp47 or the literal text "null" counts as no answer, and the
                        // row gets a fixed placeholder in place of the answer text.
                        if (mp47.equals("") || mp47 == null || mp47.equals("null")) {
                            leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.blank);

                            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                            String isAdmin = pref.getString("isAdmin", "");

                            // Admins see the alert icon on unanswered entries until a value exists
                            // under pid + "read0" in the "PREF" file; non-admins get the blank
                            // icon here.
                            if (isAdmin.equals("true")) {
                                SharedPreferences sharedPref = getSharedPreferences("PREF", MODE_PRIVATE);

                                String read =  sharedPref.getString(pid + "read0", "nil");
                                if (read.equals("nil")) {
                                    leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.alert);
                                } else {
                                    leftImage = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.blank);
                                }
                            }


                            dataArr.add(new MyData(leftImage, pid, name, mp49, mp50, "답변이 아직 없습니다", date));
                        } else {
                            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                            String isAdmin = pref.getString("isAdmin", "");

                            // This branch inverts the one above: for answered entries the admin
                            // gets the blank icon, while a non-admin sees the alert until the pid
                            // + "read0" key is present.
                            if (isAdmin.equals("true")) {
                                leftImage = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.blank);
                            } else {
                                SharedPreferences sharedPref = getSharedPreferences("PREF", MODE_PRIVATE);

                                String read =  sharedPref.getString(pid + "read0", "nil");
                                if (read.equals("nil")) {
                                    leftImage = BitmapFactory.decodeResource(getResources(), R.drawable.alert);
                                } else {
                                    leftImage = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.blank);
                                }
                            }

                            // Answers longer than 50 characters are cut for the row; an
                            // 80-character answer becomes its first 50 characters plus "...", 53
                            // in all, while exactly 50 stays whole.
                            if (mp47.length() > 50) {
                                dataArr.add(new MyData(leftImage, pid, name, mp49, mp50, mp47.substring(0, 50) + "...", date));
                            } else {
                                dataArr.add(new MyData(leftImage, pid, name, mp49, mp50, mp47, date));
                            }
                        }
                        // Set after each row, so item is true once at least one product was added.
                        item = true;
                    }
                } else {
                    item = false;
                    // no products found

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all products
            pDialog.dismiss();
            // updating UI from Background Thread
            setContentView(R.layout.viewcouncil2);
            // The layout is only inflated here, after loading, so the list view and toolbar exist
            // only once the first load finishes.
            list = (ListView) findViewById(R.id.list);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // mAdapter was created in onResume right after execute(); onPostExecute runs later on
            // the same UI thread, so the adapter is already assigned here.
            list.setAdapter(mAdapter);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle("실명 신고");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Shows the empty-state message when the response had no success flag of 1 or no rows.
            if (!item) {
                TextView noitem = (TextView) findViewById(R.id.noItem);
                noitem.setText("나의 실명 신고글이 없습니다");
            }
            if (!item) {
                TextView noitem = (TextView) findViewById(R.id.noItem);
                noitem.setText("나의 실명 신고글이 없습니다");
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If neither READ_SMS nor READ_PHONE_STATE is granted, onCreate returns here, leaving
        // NewphoneNum null and the default URL in place.
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Continue only if at least one of the two permissions is granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String phoneNum = mgr.getLine1Number();

        SharedPreferences pref = getSharedPreferences("pref",MODE_PRIVATE);
        String isAdmin = pref.getString("isAdmin","");

        if (isAdmin.equals("true")) {
            url_search = "https://app-server.example/smartappbook/sodam/open/get_all_products_open.php";
        }

        if(phoneNum == null){
            NewphoneNum = "전화기능이 없어서 사용할 수 없습니다.";
        } else {
            // Turns the country-code form into the local form, e.g. "+8210..." becomes "010...",
            // before it is sent as the search keyword.
            NewphoneNum = phoneNum.replace("+82","0");
        }

        number = 0;

        // The relaxed thread policy lifts StrictMode's checks, including network access on the
        // main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new list on each resume means returning from the detail screen reloads every row and
        // recomputes icons from the stored read markers.
        dataArr = new ArrayList<MyData>();
        new LoadIdioms().execute();
        // The adapter holds a reference to the same dataArr that doInBackground fills, so rows
        // added in the background show once the adapter is attached.
        mAdapter= new ViewListResult_Secret2.MyAdapter(ViewListResult_Secret2.this,R.layout.item_council2,dataArr);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    ArrayList<MyData> dataArr ;
    Bitmap leftImage;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean isPassed;

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.add) {
            // The "add" menu item opens NewMsearch_Open2; other items fall through to the default
            // handling.
            Intent intent = new Intent(ViewListResult_Secret2.this, NewMsearch_Open2.class);
            startActivity(intent);
            isPassed = true;

        } else {
            isPassed = super.onOptionsItemSelected(item);
        }


        return isPassed;
    }


    /**
     * Holder cached in each row view's tag; getView only assigns leftImage.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {


        public ImageView leftImage;
        public ImageView rightImage;
        public void setLeftImage(Bitmap left) {
            leftImage.setImageBitmap(left);
        }
        public void setRightImage(Bitmap right) {
            rightImage.setImageBitmap(right);
        }

        ViewHolder1(View view) {

            super(view);
        }

    }

    class MyData {
        Bitmap myImg;
        String name;
        String mp49;
        String mp50;
        String mp47;
        String date;
        int fileNum;
        String pid;

        MyData(Bitmap icon, String _pid, String _name, String _mp49, String _mp50, String _mp47, String _date ) {
            myImg = icon;
            pid = _pid;
            name = _name;
            mp49 = _mp49;
            mp50 = _mp50;
            mp47 = _mp47;
            date = _date;
        }

        public int getFileNum() {
            return fileNum;
        }
    }

    /**
     * Adapter over the shared MyData list that inflates layoutId for each row; getItem returns the
     * row's name and getItemId its position.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater Inflater;
        ArrayList<MyData> myDataArr;
        int layoutId;//어떤 레이아웃을 inflate시켜야 하는 정보를 가지고

        MyAdapter(Context _context, int _layoutId, ArrayList<MyData> _myDataArr){
            context = _context;          //화면정보
            layoutId = _layoutId;       //inflater할 layout정보
            myDataArr = _myDataArr;     //data
            //inflater 객체 얻어오기
            Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return myDataArr.size();
        }

        @Override
        public String getItem(int position) {
            return myDataArr.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One shared holder field is reassigned on every getView call, so it only refers to the
         * row currently being bound.
         */
        ViewHolder1 viewHolder;
        int poss;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // New rows are inflated and tagged with a holder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = Inflater.inflate(layoutId, parent, false);
                viewHolder = new ViewHolder1(convertView);

                viewHolder.leftImage = (ImageView)convertView.findViewById(R.id.left_image);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder1)convertView.getTag();
            }

            //이미지
            viewHolder.setLeftImage(myDataArr.get(position).myImg);
            //텍스트1
            TextView tv1 = (TextView)convertView.findViewById(R.id.name_tv);
            tv1.setText(myDataArr.get(position).name);
            //텍스트2
            TextView tv2 = (TextView)convertView.findViewById(R.id.phone_tv);
            // Shows mp47, which for long answers is the 50-character truncation made during
            // loading.
            tv2.setText(myDataArr.get(position).mp47);

            TextView tv3 = (TextView)convertView.findViewById(R.id.date_tv);
            tv3.setText("마지막 작성: " + myDataArr.get(position).date);

            // The listener is set again on every getView call, each time replacing the previous
            // one; the inner position parameter is the tapped row, not the row being bound.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> mAdapter, View v, int position, long mylng) {
                    wantedPosition = position;
                    // Converts the adapter position into an index among the visible child views;
                    // with the first visible position at 3 and no headers, tapping position 5
                    // gives child 2.
                    firstPosition = list.getFirstVisiblePosition() - list.getHeaderViewsCount(); // This is the same as child #0

                    wantedChild = wantedPosition - firstPosition;

                    View wantedView = list.getChildAt(wantedChild);
                    ImageView img = (ImageView)wantedView.findViewById(R.id.left_image);
                    // Only the on-screen icon is cleared here; the next resume rebuilds the icon
                    // from the stored read marker.
                    img.setImageResource(R.drawable.blank);
                    Intent in = new Intent(getApplicationContext(), ViewEditPhotoCurl_Open4.class);
                    in.putExtra("pid", myDataArr.get(position).pid);
                    // Opens the detail screen for the tapped row's pid with request code 100.
                    startActivityForResult(in, 100);
                }
            });


            return convertView;
        }

    }

    /**
     * Positions used by the click handler to find the tapped row's visible child view.
     */
    int wantedPosition;
    int firstPosition;
    int wantedChild;
}
