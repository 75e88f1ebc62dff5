/*
 * Form screen for posting an open consultation with a title, a message and an author name, plus a
 * phone number read from the device when a permission allows. The button first checks that the
 * three typed fields are non-empty. It then runs CreateNewProduct, which posts them with the phone
 * value to a server script through JSONParser. The screen closes only when the JSON reply has
 * success equal to 1.
 */
package com.jalsarix.sodam;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMsearch_Open2 extends AppCompatActivity {
    // Progress Dialog
    private ProgressDialog pDialog;

    /**
     * Shared by each CreateNewProduct run; makeHttpRequest returns the parsed reply as a
     * JSONObject.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * inputName49 holds the message text; it is posted under "mp50", not "mp49".
     */
    EditText inputName, inputAuthor, inputPhone, inputName49, inputName50;

    // url to create new product
    String url_create_product = "https://server.example/smartappbook/sodam/compliment/create_product_open.php";

    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    /**
     * Stays null unless a permission was granted; this field, not the phone EditText, is what gets
     * posted.
     */
    String NewphoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcouncil4);

        // Edit Text
        inputName = (EditText) findViewById(R.id.titleText);
        inputName49 = (EditText) findViewById(R.id.messageText);
        inputPhone = (EditText) findViewById(R.id.phoneText);
        inputAuthor = (EditText) findViewById(R.id.nameText);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("공개상담 작성하기");

        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        int permissionCheck1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int permissionCheck2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        // The number is read only when READ_SMS or READ_PHONE_STATE is granted. Otherwise no phone
        // value is sent.
        if(permissionCheck1 == PackageManager.PERMISSION_GRANTED || permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
            String phoneNum = telManager.getLine1Number();
            // getLine1Number can return null when the device has no number, and a notice string is
            // then stored instead. Otherwise the +82 prefix becomes 0, e.g. "+821012345678"
            // becomes "01012345678".
            if(phoneNum == null)
                NewphoneNum = "전화기능이 없어서 사용할 수 없습니다.";
            else
                NewphoneNum = phoneNum.replace("+82", "0");
            // Edits the user makes to this field are not posted, because doInBackground sends
            // NewphoneNum.
            inputPhone.setText(NewphoneNum);
        }

            // Create button
            Button btnCreateProduct = (Button) findViewById(R.id.push);

            // button click event
            btnCreateProduct.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String name = inputName.getText().toString();
                    String mp49 = inputName49.getText().toString();
                    String author = inputAuthor.getText().toString();
                    // The phone field is not part of the empty check.
                    if (name.equals("") || mp49.equals("") || author.equals("")) {
                        Toast.makeText(NewMsearch_Open2.this, "빈 칸 없이 다 작성해주세요", Toast.LENGTH_SHORT).show();
                    } else {
                        // creating new product in background thread
                        new CreateNewProduct().execute();
                    }
                }
            });
    }



    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Background Async Task to Create new product
     * */
    class CreateNewProduct extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Creating product
         * */
        protected String doInBackground(String... args) {
            // The fields are read again here, so the values posted are those present when the task
            // runs.
            String name = inputName.getText().toString();
            String mp49 = inputName49.getText().toString();
            String author = inputAuthor.getText().toString();

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Parameter names the server expects: "name" for the title, "mp49" for the phone,
            // "mp50" for the message and "mp40" for the author.
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("mp49", NewphoneNum));
            params.add(new BasicNameValuePair("mp50", mp49));
            params.add(new BasicNameValuePair("mp40", author));


            // getting JSON Object
            // Note that create product url accepts POST method
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

            // check for success tag
            try {
                // A reply without a "success" key throws JSONException, which is only logged, and
                // the screen stays open.
                int success = json.getInt(TAG_SUCCESS);

                // Any other success value leaves the screen open with no message to the user.
                if (success == 1) {
                    // closing this screen
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is unused, because onPostExecute does nothing.
            return null;
        }

        protected void onPostExecute(String file_url) {
        }

    }
}
