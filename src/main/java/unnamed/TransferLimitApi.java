/*
 * Refreshes the transfer limits for the user held in its UserSession, stores them in
 * AppData.limitList and notifies the LimitUpdateListener found in
 * ApiConstants.limitUpdateListener. request() takes no arguments and builds its parameters from
 * the session. It registers the shared instance itself with Volley, so there is no per-call
 * handler. Only a reply with status "0", type id "33" and status id "0" changes anything. Every
 * other outcome, including network errors, is only logged when debugging is on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferLimitApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static TransferLimitApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bhz";
	Context context;

	List<LimitBean> list;

	/**
	 * Read from ApiConstants when request() runs, not when the reply arrives. Because the instance
	 * is shared, a second request() before the first reply replaces it, and both replies then use
	 * the latest one.
	 */
	LimitUpdateListener callback;

	private TransferLimitApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();

	}

	public static TransferLimitApi getInstance(Context context) {

		if (instance == null) {
			instance = new TransferLimitApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	/**
	 * The user name and customer id come from the static session created in getInstance, so they
	 * reflect whatever that session holds at send time.
	 */
	public void request() {
		callback = ApiConstants.limitUpdateListener;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(ApiConstants.PARAM_USER_NAME, session.getUserName());
		parameters.put(ApiConstants.PARAM_CUSTOMER_ID, session.getCustomerId());
		parameters.put(ApiConstants.PARAM_TYPE, ApiConstants.REQUEST_TYPE);

		// this serves as both listeners, so replies land on the shared instance and its list and
		// callback fields.
		ParamsStringRequest jsObjRequest = new ParamsStringRequest(
				ApiConstants.TRANSFER_LIMIT_URL, parameters, this, this);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, ApiConstants.TRANSFER_LIMIT_URL + parameters.toString());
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
			list = new ArrayList<LimitBean>();
			String message;
			String status;

			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				// an empty response is ignored
			} else {
				JSONObject beneficiary = new JSONObject(response);
				status = beneficiary.getString("status");
				message = beneficiary.getString("message");
				String response_type_id = beneficiary
						.getString("response_type_id");
				String response_status_id = beneficiary
						.getString("response_status_id");

				// This status combination is recognized but leaves AppData.limitList and the
				// callback untouched.
				if (status.equals("463") && response_type_id.equals("-1")
						&& response_status_id.equals("1")) {
					// nothing is done for this status
				} else if (status.equals("0") && response_type_id.equals("33")
						&& response_status_id.equals("0")) {

					String data = beneficiary.getString("data");
					JSONObject json_data = new JSONObject(data);
					// Each limit entry needs all six keys; one missing key throws before
					// publishing and only logs.
					JSONArray limit = json_data.getJSONArray("limit");
					for (int i = 0; i < limit.length(); i++) {
						JSONObject limitData = limit.getJSONObject(i);

						LimitBean limitBean = new LimitBean();
						limitBean.setRemaining(limitData.getString("remaining"));
						limitBean.setStatus(limitData.getString("status"));
						limitBean.setPriority(limitData.getString("priority"));
						limitBean.setName(limitData.getString("name"));
						limitBean.setUsed(limitData.getString("used"));
						limitBean.setPipe(limitData.getString("pipe"));
						list.add(limitBean);
					}
					AppData.limitList = list;
					// The callback is optional; with none registered, the limits are still
					// published. It receives the static session, a null and the fixed strings "1"
					// and "2", whatever the reply held.
					if (callback != null) {
						callback.onLimitUpdated(session, null, "1", "2");
					}
				}

			}
		} catch (Exception ex) {
			AppLogger.log(response);
			AppLogger.logException(ex);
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
		// No callback runs on failure, so a listener expecting a limit update hears nothing after
		// a network error.
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
