/*
 * Sends a POST recharge request on the app's shared Volley queue and turns the string reply into
 * exactly one call of ResponseListener.onRechargeResponse, with a view type of "RECHARGE", "ERROR"
 * or "ELSE". getInstance keeps one instance that holds the context and the queue. Each sendRequest
 * builds a separate handler that carries the caller's listener, and Volley then calls onResponse
 * or onErrorResponse on that handler. The reply must be a JSON object with "status" and "message"
 * fields.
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
 * Shared instance that sends a recharge and hands the server's status, message and balance to the
 * listener as a RechargeResponse.
 */
public class ApiClient implements Response.ErrorListener, Response.Listener<String> {
	private static ApiClient instance;
	RequestQueue requestQueue;
	public static final String TAG = "bik";
	Context context;
	/**
	 * Only sendRequest sets this, and only on the handler it creates, so the shared instance never
	 * delivers replies itself.
	 */
	ResponseListener listener;

	private ApiClient(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static ApiClient getInstance(Context context) {

		if (instance == null) {
			instance = new ApiClient(context);
		}

		return instance;
	}

	public void sendRequest(ResponseListener listener, String url,
			Map<String, String> parameters) {
		// A handler per request keeps two requests in flight from overwriting each other's
		// listener.
		ApiClient handler = new ApiClient(context);
		handler.listener = listener;
		ParamsStringRequest jsObjRequest = new ParamsStringRequest(
				url, parameters, handler, handler);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, url + parameters.toString());
		}
		// 300000 ms gives the first attempt five minutes, and the 1 allows one retry, so there are
		// at most two attempts before onErrorResponse.
		jsObjRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						300000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsObjRequest);
	}

	@Override
	public void onResponse(String response) {
		try {
			// An empty body or the literal text "null" or "[]" is reported as "ELSE" without any
			// parsing.
			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				listener.onRechargeResponse("ELSE", "Server not Responding!", null);
			} else {
				JSONObject reply = new JSONObject(response);
				String status = reply.getString("status");
				String message = reply.getString("message");

				// A recharge that was carried out comes with the user's balance. A reply without
				// one is the server refusing the request, and its message is shown as an error.
				if (reply.has("balance")) {
					RechargeResponse rechargeResponse = new RechargeResponse();
					rechargeResponse.setStatus(status);
					rechargeResponse.setMessage(message);
					rechargeResponse.setBalance(reply.getString("balance"));
					listener.onRechargeResponse("RECHARGE", message, rechargeResponse);
				} else {
					listener.onRechargeResponse("ERROR", message, null);
				}
			}
		} catch (Exception ex) {
			// A body that is not a JSON object, or one without "status" or "message", ends here,
			// and the listener gets "ERROR" with a fixed message.
			AppLogger.log(response);
			AppLogger.logException(ex);
			listener.onRechargeResponse("ERROR", "Something wrong happening!!", null);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every Volley failure, a timeout included, reaches the listener as this same connection
		// message.
		listener.onRechargeResponse("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.", null);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
