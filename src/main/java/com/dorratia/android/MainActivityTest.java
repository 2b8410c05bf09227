/*
 * Test screen that fetches the gallery book list as JSON through Volley on the shared application
 * request queue. It shows either the raw response text or the error message in a text view.
 */
package com.dorratia.android;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.core.ApplicationController;
import com.dorratia.android.core.RequestService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

public class MainActivityTest extends BaseActivity{
	private TextView text;
	private ImageView image;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_1);
		text = (TextView) this.findViewById(R.id.textView1);
		
		image = (ImageView) this.findViewById(R.id.lkImage);
		// Runs after the views are looked up, so the callbacks have a text view to write into.
		initText();
	}
	
	private void initText(){
		JsonObjectRequest jobj = new JsonObjectRequest(RequestService.HOST + "/book/getGalleryBookList.json", null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				text.setText(response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				text.setText(error.getMessage());
			}
		});
		// Volley delivers both callbacks on the main thread, so setting the text directly is
		// allowed.
		ApplicationController.getInstance().addToRequestQueue(jobj);
	}
}
