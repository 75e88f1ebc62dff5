/*
 * Fetches the server's survey list in a background task into two parallel lists, ids and names,
 * and shows the names. A tap starts a second task that downloads <id>.zip and unpacks it under
 * Save_Path. When the download succeeds, the task picks the next screen from the "s"+id
 * preference. Both tasks share the activity's fields, so one index means the same survey in ids,
 * names and the ListView.
 */
package com.jalsarix.sodam;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The surveys on the server, listed by name. A tap fetches the survey's files (type.txt, answer.txt,
 * question.txt, images) into D/<id>/ and opens SurveyQuestion at the first question, or SurveyResult
 * once the survey is answered (pref "s"+id = "done").
 */
public class SurveyList extends AppCompatActivity {
	private static String url_all_surveys = "https://survey.example/smartappbook/sodam/survey/get_all_products.php";
	/**
	 * Base address for the archives: the survey's id plus ".zip" is appended, so survey 1 is
	 * fetched as 1.zip under it.
	 */
	private static String url_survey_zip = "https://survey.example/smartappbook/sodam/survey/";

	JSONParser jParser = new JSONParser();
	/**
	 * Filled side by side with names in the same loop, so index i in either list and list position
	 * i refer to one survey.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> names = new ArrayList<String>();
	ListView list;
	String Save_Path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewcouncil2);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle(getIntent().getStringExtra("name"));

		// The app's folder on external storage; each survey is unpacked into a subfolder named by
		// its id, e.g. id 1 into .../com.jalsarix.sodam/1.
		Save_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
				+ File.separator + "data" + File.separator + "com.jalsarix.sodam";

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new SurveyDown().execute(position);
			}
		});

		new LoadSurveys().execute();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	class LoadSurveys extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			JSONObject json = jParser.makeHttpRequest(url_all_surveys, "GET", new ArrayList<NameValuePair>());
			try {
				// Any reply other than success 1 leaves both lists empty, which onPostExecute
				// turns into the no-surveys line.
				if (json.getInt("success") == 1) {
					JSONArray product = json.getJSONArray("product");
					for (int i = 0; i < product.length(); i++) {
						JSONObject c = product.getJSONObject(i);
						ids.add(c.getString("pid"));
						names.add(c.getString("name"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			list.setAdapter(new ArrayAdapter<String>(SurveyList.this, android.R.layout.simple_list_item_1, names));
			if (names.isEmpty())
				((TextView) findViewById(R.id.noItem)).setText("진행 중인 설문조사가 없습니다");
		}
	}

	/** Unpacks <id>.zip into D/<id>/ (entries keep their folders, e.g. 4/1.jpg), then opens the survey. */
	class SurveyDown extends AsyncTask<Integer, Void, Boolean> {
		int position;

		protected Boolean doInBackground(Integer... args) {
			// Kept in a field because onPostExecute gets only the Boolean result but needs the
			// position to pick the id and name.
			position = args[0];
			File folder = new File(Save_Path, ids.get(position));
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url_survey_zip + ids.get(position) + ".zip"));
				// A non-200 reply returns before unzipping, so nothing is written and the user
				// sees the failure toast.
				if (response.getStatusLine().getStatusCode() != 200)
					return false;
				Splash2.unzip(response.getEntity().getContent(), folder);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		protected void onPostExecute(Boolean done) {
			if (!done) {
				Toast.makeText(SurveyList.this, "설문조사를 받지 못했습니다", Toast.LENGTH_SHORT).show();
				return;
			}
			String id = ids.get(position);
			// Preferences "pref" hold the answered mark: id 1 is looked up as "s1", and only the
			// exact text "done" opens the results.
			boolean answered = getSharedPreferences("pref", MODE_PRIVATE).getString("s" + id, "").equals("done");
			Intent i = new Intent(SurveyList.this, answered ? SurveyResult.class : SurveyQuestion.class);
			// Both target screens get the same extras; counter is a string, and "0" starts them at
			// the first question.
			i.putExtra("counter", "0");
			i.putExtra("fileName", id);
			i.putExtra("surveyName", names.get(position));
			startActivity(i);
		}
	}
}
