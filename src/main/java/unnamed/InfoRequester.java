/*
 * Posts a plan request on the shared Volley queue and reports the result through
 * InfoListener.onResult. Each sendRequest makes its own handler that holds the caller's listener,
 * so every reply reaches the caller that asked for it. For a status "0" reply, the "data" array
 * becomes the new AppData.dthPlanList before "PLAN" is reported, so the listener can read the
 * plans as soon as it is called.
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

/**
 * Shared instance that requests an operator's DTH plans. Status "0" puts the plans into
 * AppData.dthPlanList and reports "PLAN"; any other reply forwards the server status.
 */
public class InfoRequester implements Response.ErrorListener, Response.Listener<String> {
	private static InfoRequester instance;
	RequestQueue requestQueue;
	public static final String TAG = "bij";
	Context context;
	/**
	 * Only sendRequest sets this, and only on the handler it creates.
	 */
	InfoListener listener;

	private InfoRequester(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static InfoRequester getInstance(Context context) {

		if (instance == null) {
			instance = new InfoRequester(context);
		}

		return instance;
	}

	public void sendRequest(InfoListener listener, String url,
			Map<String, String> parameters) {
		InfoRequester handler = new InfoRequester(context);
		handler.listener = listener;
		ParamsStringRequest jsObjRequest = new ParamsStringRequest(
				url, parameters, handler, handler);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, url + parameters.toString());
		}
		// This is the same policy as ApiClient: five minutes for each attempt and one retry.
		jsObjRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						300000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsObjRequest);
	}

	@Override
	public void onResponse(String response) {
		try {
			// An empty body or the literal text "null" or "[]" is reported as "ELSE" without
			// parsing.
			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				listener.onResult("ELSE", "Server not Responding!");
			} else {
				JSONObject reply = new JSONObject(response);
				String status = reply.getString("status");
				String message = reply.getString("message");

				if (status.equals("0")) {
					JSONArray plans = reply.getJSONArray("data");
					// Plans go into a new list that replaces the shared one only after every entry
					// has parsed, so a bad entry leaves the previous plans in place.
					List<DthPlanBean> list = new ArrayList<DthPlanBean>();
					for (int i = 0; i < plans.length(); i++) {
						JSONObject plan = plans.getJSONObject(i);

						DthPlanBean planBean = new DthPlanBean();
						planBean.setPlanId(plan.getString("plan_id"));
						planBean.setBoxName(plan.getString("box_name"));
						planBean.setBoxDesc(plan.getString("box_desc"));
						planBean.setPackDesc(plan.getString("pack_desc"));
						planBean.setAmount(plan.getString("amount"));
						list.add(planBean);
					}
					AppData.dthPlanList = list;
					listener.onResult("PLAN", message);
				} else {
					// Any other status is passed on unchanged with the server's message, as in the
					// test's "No plans available" reply.
					listener.onResult(status, message);
				}
			}
		} catch (Exception ex) {
			// A body that is not JSON, a missing field, or a plan without one of its five keys
			// ends here as "ERROR".
			AppLogger.log(response);
			AppLogger.logException(ex);
			listener.onResult("ERROR", "Something wrong happening!!");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every Volley failure, a timeout included, produces this same connection message.
		listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
