/*
 * Collects a title and a message from the layout's two fields and, when the message is not empty,
 * posts both on a background task with the fixed topic through JSONParser. The reply's success
 * field decides what happens next. A value of 1 shows a confirmation and closes the form. Any
 * other value keeps the form open with a retry notice, so the typed text is still there for
 * another try.
 */
package com.jalsarix.sodam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

/**
 * Admin form (AdminPage row "푸시 보내기", Frontpush): sends a push message with a title to the
 * app's topic "sodam" through the push server.
 */
public class CustomPush extends AppCompatActivity {
    /**
     * One parser serves the screen and is called from the background task; each makeHttpRequest
     * call builds its own HTTP client.
     */
    JSONParser jsonParser = new JSONParser();
    EditText inputTitle, inputMessage;
    private static String url_send_push = "https://app-vendor.example/smartappbook/sodam/push/send_push.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompush);
        inputTitle = (EditText) findViewById(R.id.titleText);
        inputMessage = (EditText) findViewById(R.id.messageText);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("푸시 보내기");

        Button btnSend = (Button) findViewById(R.id.push);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the message is checked; an empty title is still sent, as an empty title
                // parameter.
                if (inputMessage.getText().toString().equals("")) {
                    Toast.makeText(CustomPush.this, "보낼 메시지를 작성해주세요", Toast.LENGTH_SHORT).show();
                } else {
                    // The argument order matters: doInBackground reads args[0] as the title and
                    // args[1] as the message.
                    new SendPush().execute(inputTitle.getText().toString(), inputMessage.getText().toString());
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    class SendPush extends AsyncTask<String, String, Integer> {
        protected Integer doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("topic", "sodam"));
            params.add(new BasicNameValuePair("title", args[0]));
            params.add(new BasicNameValuePair("message", args[1]));
            // JSONParser returns an empty object, not null, when the request fails or the reply is
            // not JSON, so getInt then throws and the catch below turns that into 0.
            JSONObject json = jsonParser.makeHttpRequest(url_send_push, "POST", params);
            try {
                return json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }

        protected void onPostExecute(Integer success) {
            // The Integer is unboxed here; the catch above means it is never null, and any server
            // value other than 1, such as 0 or 2, counts as a failure.
            if (success == 1) {
                Toast.makeText(CustomPush.this, "푸시를 보냈습니다", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(CustomPush.this, "전송에 실패했습니다. 다시 시도해주세요", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
