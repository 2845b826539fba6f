/*
 * Sends an OTP request and maps the JSON reply to a code for the caller's InfoListener. The code
 * is "OTP" when status, type id and status id are "0", "327" and "0", and the raw status
 * otherwise. Empty bodies yield "ELSE", and parse failures and Volley errors yield "ERROR".
 * getInstance keeps one shared object, whose request() hands each call to a fresh handler carrying
 * that call's listener.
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

public class OtpApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static OtpApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bif";
	Context context;
	InfoListener listener;

	private OtpApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static OtpApi getInstance(Context context) {

		if (instance == null) {
			instance = new OtpApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// A separate handler per call means two OTP requests in flight each report to their own
		// listener.
		OtpApi handler = new OtpApi(context);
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
				// All four keys must be present even when the request failed on the server.
				// Otherwise the listener gets "ERROR" rather than the server's status.
				JSONObject beneficiary = new JSONObject(response);
				status = beneficiary.getString("status");
				message = beneficiary.getString("message");
				String response_type_id = beneficiary
						.getString("response_type_id");
				String response_status_id = beneficiary
						.getString("response_status_id");

				// All three fields must match; status "0" with type id "328" is passed through as
				// "0", not "OTP".
				if (status.equals("0") && response_type_id.equals("327")
						&& response_status_id.equals("0")) {
					listener.onResult("OTP", message);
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
