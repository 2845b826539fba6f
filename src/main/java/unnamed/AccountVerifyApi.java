/*
 * Sends one account check per request() call through the shared Volley queue and turns the JSON
 * reply into a short code and a message for the caller's InfoListener. getInstance lazily builds
 * one shared object, but request() creates a fresh handler for each call and stores the listener
 * on it, so each reply reaches the listener that asked for it. Volley then calls onResponse or
 * onErrorResponse on that handler. The codes "41", "4", "1" and "PP" come from the data block,
 * "ELSE" and "ERROR" come from empty or failed replies, and any other reply passes its own status
 * through.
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
 * Shared instance that checks an account and maps the reply to a short result code for the
 * request's listener.
 */
public class AccountVerifyApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static AccountVerifyApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bib";
	Context context;
	InfoListener listener;

	private AccountVerifyApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	/**
	 * Only the first call's context is used; later calls return the same object and ignore their
	 * argument.
	 */
	public static AccountVerifyApi getInstance(Context context) {

		if (instance == null) {
			instance = new AccountVerifyApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// A fresh handler per call keeps the listeners of overlapping requests apart, so Volley is
		// handed the handler rather than this.
		AccountVerifyApi handler = new AccountVerifyApi(context);
		handler.listener = listener;
		ParamsStringRequest jsObjRequest = new ParamsStringRequest(
				url, parameters, handler, handler);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, url + parameters.toString());
		}
		// Timeout of 300000 ms with one retry; with Volley's default backoff multiplier of 1, the
		// retry waits up to 600000 ms.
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

			// These three literal bodies count as no reply and yield "ELSE" without parsing.
			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				listener.onResult("ELSE", "Server not Responding!");
			} else {
				JSONObject beneficiary = new JSONObject(response);
				status = beneficiary.getString("status");
				message = beneficiary.getString("message");
				String response_type_id = beneficiary
						.getString("response_type_id");
				String response_status_id = beneficiary
						.getString("response_status_id");

				// Only status "0", type id "466" and status id "0" together lead into the data
				// block; any other reply forwards its raw status, so status "5" arrives as "5".
				if (status.equals("0") && response_type_id.equals("466")
						&& response_status_id.equals("0")) {

					// data is read as a string and parsed again, because getString returns a
					// nested object in its text form. Every key read below must exist, even for
					// values not used later, or getString throws and the listener gets "ERROR".
					String data = beneficiary.getString("data");
					JSONObject json_data = new JSONObject(data);

					String isVerificationAvailable = json_data
							.getString("isverificationavailable");
					String code = json_data.getString("code");
					String ifsc_status = json_data.getString("ifsc_status");
					String returnName = json_data.getString("name");

					String avl_channels = json_data
							.getString("available_channels");

					// Example: ifsc_status "4" with isverificationavailable "0" skips the first
					// test and yields "4"; "3" with "1" yields "1"; "3" with "0" yields "PP".
					if (ifsc_status.equals("4")
							&& isVerificationAvailable.equals("1")) {
						listener.onResult("41", message);
					} else if (ifsc_status.equals("4")) {
						listener.onResult("4", message);
					} else if (isVerificationAvailable.equals("1")) {
						listener.onResult("1", message);

					} else {
						listener.onResult("PP", message);
					}

				} else {
					listener.onResult(status, message);
				}

			}
		} catch (Exception ex) {
			// Any parse failure, such as a non-JSON body or a missing key, ends here, and the
			// listener gets "ERROR" instead of a result.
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
		// Volley errors, including a timeout after the retry, all map to "ERROR".
		listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
