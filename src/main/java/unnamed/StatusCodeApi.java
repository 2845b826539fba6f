/*
 * Sends the given parameters and relays the reply's status and message to the caller's
 * InfoListener without translating them. Only the status and message keys are read. Empty bodies
 * yield "ELSE", and malformed JSON or a Volley error yields "ERROR". Each request() call runs on a
 * fresh handler carrying that call's listener, while getInstance only supplies the shared context.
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

/**
 * Shared instance that forwards the server status and message to the request's listener.
 */
public class StatusCodeApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static StatusCodeApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bid";
	Context context;
	InfoListener listener;

	private StatusCodeApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static StatusCodeApi getInstance(Context context) {

		if (instance == null) {
			instance = new StatusCodeApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// Per-call handler, so overlapping requests keep separate listeners.
		StatusCodeApi handler = new StatusCodeApi(context);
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
			String status;

			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				// Only the literal bodies "null", "" and "[]" count as empty; any other text goes
				// to the parser.
				listener.onResult("ELSE", "Server not Responding!");
			} else {
				JSONObject beneficiary = new JSONObject(response);
				// Both keys are required; a reply with "status" but no "message" yields "ERROR".
				status = beneficiary.getString("status");
				message = beneficiary.getString("message");

				// Every branch forwards the same pair, so status "302", "0" or "17" each reaches
				// the listener unchanged, e.g. ("302", message).
				if (status.equals("302")) {

					listener.onResult(status, message);
				} else if (status.equals("0")) {

					listener.onResult(status, message);
				} else {
					listener.onResult(status, message);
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
