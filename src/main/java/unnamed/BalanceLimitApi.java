/*
 * Fetches balance and limit data, stores the limits in AppData.limitList and the customer details
 * in a UserSession, then reports a short code to the caller's InfoListener. getInstance keeps one
 * shared object, while request() sends each call through a fresh handler that carries its own
 * listener. A reply with status "0", type id "33" and status id "0" is parsed in full and reported
 * as "00". Other JSON replies pass their status through, empty bodies give "ELSE", and failures
 * give "ERROR".
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceLimitApi implements Response.ErrorListener, Response.Listener<String> {
	/**
	 * This field is static so that handlers built by request(), which bypass getInstance, can
	 * still save customer details. It is set on the first getInstance call.
	 */
	private static UserSession session;
	private static BalanceLimitApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bic";
	Context context;
	InfoListener listener;

	/**
	 * Rebuilt at the start of each reply on the handler that receives it.
	 */
	List<LimitBean> list;

	private BalanceLimitApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static BalanceLimitApi getInstance(Context context) {

		if (instance == null) {
			instance = new BalanceLimitApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// Each call gets its own handler, so a later call does not overwrite this call's listener.
		BalanceLimitApi handler = new BalanceLimitApi(context);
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
			list = new ArrayList<LimitBean>();
			String message;
			String status;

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

				// Status "463" with type id "-1" and status id "1" is forwarded as is, the same
				// pair the final else would pass on.
				if (status.equals("463") && response_type_id.equals("-1")
						&& response_status_id.equals("1")) {
					listener.onResult(status, message);
				} else if (status.equals("0") && response_type_id.equals("33")
						&& response_status_id.equals("0")) {

					// Each limit entry needs all six keys; one missing key aborts the loop before
					// anything is published.
					String data = beneficiary.getString("data");
					JSONObject json_data = new JSONObject(data);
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
					// The list is published before the customer fields are read. A reply whose
					// list parses but which lacks, say, "mobile" still replaces AppData.limitList,
					// while the listener gets "ERROR" and the session is not written.
					AppData.limitList = list;
					String balance = json_data.getString("balance");
					String name = json_data.getString("name");
					String state = json_data.getString("state");
					String customer_id_type = json_data
							.getString("customer_id_type");
					String customer_id = json_data.getString("customer_id");
					String state_desc = json_data.getString("state_desc");
					String currency = json_data.getString("currency");
					String mobile = json_data.getString("mobile");

					// The listener runs before the session is written, so a listener that reads
					// the customer id or details during this call sees the previous values.
					listener.onResult("00", message);
					session.setCustomerId(customer_id);
					session.saveCustomerDetails(balance, name, state, customer_id_type,
							customer_id, state_desc, currency, mobile);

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
		// Network and timeout errors map to "ERROR"; AppData and the session are left as they
		// were.
		listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
