/*
 * Sends a delete with the caller's parameters through the shared Volley queue. It reports "DEL"
 * only when the reply's status, type id and status id are "0", "27" and "0". Any other JSON reply
 * passes its status and message through unchanged, empty bodies yield "ELSE", and malformed
 * replies or network errors yield "ERROR". Each request() call is served by a fresh handler
 * holding that call's listener, while getInstance keeps one shared object for the context.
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
 * Shared instance that posts a delete request and reports the outcome to the listener that sent
 * it.
 */
public class RecipientDeleteApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static RecipientDeleteApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bhx";
	Context context;
	InfoListener listener;

	private RecipientDeleteApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static RecipientDeleteApi getInstance(Context context) {

		if (instance == null) {
			instance = new RecipientDeleteApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// The handler, not the shared instance, is passed to Volley twice: once as the success
		// listener and once as the error listener.
		RecipientDeleteApi handler = new RecipientDeleteApi(context);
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
				listener.onResult("ELSE", "Server not Responding!");
			} else {
				// status, message, response_type_id and response_status_id are all required; a
				// reply missing any of them yields "ERROR".
				JSONObject beneficiary = new JSONObject(response);
				status = beneficiary.getString("status");
				message = beneficiary.getString("message");
				String response_type_id = beneficiary
						.getString("response_type_id");
				String response_status_id = beneficiary
						.getString("response_status_id");

				// Example: status "0", type id "27" and status id "1" fail the last test and reach
				// the listener as "0".
				if (status.equals("0") && response_type_id.equals("27")
						&& response_status_id.equals("0")) {
					listener.onResult("DEL", message);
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
