/*
 * Receives a recharge result: a view type, a message, and the parsed reply, or null when there is
 * none.
 */
package unnamed;

public interface ResponseListener {
    void onRechargeResponse(String viewType, String message, RechargeResponse response);
}
