package it.evmerel.messinachannel.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject parseJson(String json) throws JSONException {
		return new JSONObject(json);
	}

	/**
	 * Downloads and parses the JSON answer of the given URL; a status other than 200 throws
	 * IOException.
	 */
	public static JSONObject fetchJson(String url) throws IOException, JSONException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			response.getEntity().consumeContent();
			throw new IOException(response.getStatusLine().getReasonPhrase());
		}
		return parseJson(EntityUtils.toString(response.getEntity(), "UTF-8"));
	}

}
