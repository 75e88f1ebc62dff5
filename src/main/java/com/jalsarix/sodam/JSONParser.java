package com.jalsarix.sodam;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** Sends a GET or POST request with the given parameters (UTF-8) and returns the reply as a JSONObject. */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		String json = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse;
			if (method.equals("POST")) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				httpResponse = httpClient.execute(httpPost);
			} else {
				String paramString = URLEncodedUtils.format(params, "UTF-8");
				httpResponse = httpClient.execute(new HttpGet(url + "?" + paramString));
			}
			if (httpResponse.getEntity() != null)
				json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// an empty object when the reply is missing or not JSON, so the caller's JSONException path runs
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return new JSONObject();
		}
	}
}
