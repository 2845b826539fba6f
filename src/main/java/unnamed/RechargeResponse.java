/*
 * Holds the status, message and balance from a recharge reply as strings; ApiClient fills it only
 * when the reply has a "balance" field.
 */
package unnamed;

/**
 * The server's reply to a recharge.
 */
public class RechargeResponse {
    private String status;
    private String message;
    private String balance;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
