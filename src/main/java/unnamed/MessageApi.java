/*
 * Sends a message request and reports its outcome to the caller's InfoListener, judged from the
 * reply's response_type_id alone. Type id "74" gives "0", any other parsed reply gives "00", empty
 * bodies give "ELSE", and parse or network failures give "ERROR". request() builds a fresh handler
 * per call, so each reply reaches the listener that sent it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class MessageApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static MessageApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bie";
	Context context;
	InfoListener listener;

	private MessageApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static MessageApi getInstance(Context context) {

		if (instance == null) {
			instance = new MessageApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// The per-call handler carries the listener; the shared instance only lends its context.
		MessageApi handler = new MessageApi(context);
		handler.listener = listener;
		ParamsStringRequest jsObjRequest = new ParamsStringRequest(
				url, parameters, handler, handler);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, url + parameters.toString());
		}
		jsObjRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						300000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		requestQueue.add(jsObjRequest);
	}

	@Override
	public void onResponse(String response) {
		try {
			String message;

			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				listener.onResult("ELSE", "Server not Responding!");
			} else {
				JSONObject beneficiary = new JSONObject(response);
				// No status field is read, so a reply without "status" still counts. However,
				// "message" and "response_type_id" must both be present.
				message = beneficiary.getString("message");
				String response_type_id = beneficiary
						.getString("response_type_id");

				// Example: type id "74" reaches the listener as "0"; "75" and "-1" both reach it
				// as "00".
				if (response_type_id.equals("74")) {
					listener.onResult("0", message);
				} else {
					listener.onResult("00", message);
				}

			}
		} catch (Exception ex) {
			AppLogger.log(response);
			AppLogger.logException(ex);
			listener.onResult("ERROR", "Something wrong happening!!");
			if (ApiConstants.DEBUG) {
				Log.e(TAG, ex.toString());
			}

		}
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "Response  :: " + response);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network and timeout errors map to "ERROR".
		listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
