/*
 * Fetches a web service answer with an HTTP GET and parses its body as a JSON array. Any failure,
 * such as no connection or a body that is not an array, gives null, which the report screens
 * show as a failed request.
 */
package com.example.memberprojectdemo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class JSONParser {

	public JSONArray getJSONfromURL(String url) {
		JSONArray json = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();
			connection.disconnect();
			json = new JSONArray(body.toString());
		} catch (Exception e) {
			// the URL holds the app key, so it is left out of the log
			Log.e("JSONParser", "Error fetching or parsing the answer", e);
		}
		return json;
	}
}
