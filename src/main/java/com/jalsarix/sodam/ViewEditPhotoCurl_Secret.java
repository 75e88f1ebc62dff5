/*
 * Loads one post by the pid extra in LoadPost and fills the five text views; SaveReply posts an
 * admin's reply and closes the screen once the server accepts it. The four board fields are plain
 * instance fields, so a subclass constructor can replace them before onCreate reads them and the
 * same screen serves another board. Read marks live in preferences "PREF", the admin flag in
 * "pref"; the names differ in case, so they are separate files.
 */
package com.jalsarix.sodam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One post of the private counselling list (ViewListResult_Secret), opened by its extra pid: title,
 * author, date, message and the admin's reply (mp47). Opening it marks it read for the list
 * (PREF key <pid>read). An admin (pref isAdmin "true") also gets a field that saves the reply.
 */
public class ViewEditPhotoCurl_Secret extends AppCompatActivity {
	String url_details = "https://appserver.example/app/council/get_product_details.php";
	String url_update = "https://appserver.example/app/council/update_product.php";
	/**
	 * Suffix of the read mark: pid 7 with "read" is stored as "7read", with "read0" as "7read0",
	 * so each board marks only its own posts.
	 */
	String readKey = "read";
	String boardName = "비공개상담";

	JSONParser jsonParser = new JSONParser();
	String pid;
	TextView postTitle, postAuthor, postDate, postMessage, postReply;
	EditText replyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vieweditphotocurl_secret);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle(boardName);

		pid = getIntent().getStringExtra("pid");
		// Written before the post loads, so opening marks the post read even when loading fails;
		// commit writes it at once, before the list can check it again.
		getSharedPreferences("PREF", MODE_PRIVATE).edit().putString(pid + readKey, "read").commit();

		postTitle = (TextView) findViewById(R.id.postTitle);
		postAuthor = (TextView) findViewById(R.id.postAuthor);
		postDate = (TextView) findViewById(R.id.postDate);
		postMessage = (TextView) findViewById(R.id.postMessage);
		postReply = (TextView) findViewById(R.id.postReply);
		replyText = (EditText) findViewById(R.id.replyText);

		// For anyone else the reply field and button keep the visibility the layout gives them.
		if (getSharedPreferences("pref", MODE_PRIVATE).getString("isAdmin", "").equals("true")) {
			Button btnReply = (Button) findViewById(R.id.replyButton);
			replyText.setVisibility(View.VISIBLE);
			btnReply.setVisibility(View.VISIBLE);
			btnReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new SaveReply().execute(replyText.getText().toString());
				}
			});
		}

		new LoadPost().execute();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/** Fetches the post; null when the server has no such post. */
	class LoadPost extends AsyncTask<String, String, JSONObject> {
		protected JSONObject doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pid", pid));
			JSONObject json = jsonParser.makeHttpRequest(url_details, "GET", params);
			try {
				// Only the first element of the product array is used.
				if (json.getInt("success") == 1)
					return json.getJSONArray("product").getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(JSONObject post) {
			if (post == null) {
				Toast.makeText(ViewEditPhotoCurl_Secret.this, "글을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
				return;
			}
			postTitle.setText(post.optString("name"));
			postAuthor.setText("작성자: " + post.optString("mp40"));
			postDate.setText("작성일: " + post.optString("created_at"));
			postMessage.setText(post.optString("mp50"));
			String reply = post.optString("mp47");
			// optString gives "" for a missing key and the text "null" for a JSON null, so both
			// count as no reply.
			if (reply.equals("") || reply.equals("null")) {
				postReply.setText("답변이 아직 없습니다");
			} else {
				postReply.setText("답변: " + reply);
				// Prefills the admin's field, so saving again edits the current reply instead of
				// starting from blank.
				replyText.setText(reply);
			}
		}
	}

	/** Saves the reply (mp47) and closes the post, so the list shows the reply. */
	class SaveReply extends AsyncTask<String, String, Boolean> {
		protected Boolean doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pid", pid));
			params.add(new BasicNameValuePair("mp47", args[0]));
			JSONObject json = jsonParser.makeHttpRequest(url_update, "POST", params);
			try {
				// Only success 1 counts as saved; on failure the screen stays open so the reply
				// can be sent again.
				return json.getInt("success") == 1;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}

		protected void onPostExecute(Boolean saved) {
			if (saved) {
				Toast.makeText(ViewEditPhotoCurl_Secret.this, "답변이 저장되었습니다", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ViewEditPhotoCurl_Secret.this, "답변을 저장하지 못했습니다", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
