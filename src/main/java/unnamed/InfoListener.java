/*
 * Receives the result of a plan request as a status string and a message.
 */
package unnamed;

public interface InfoListener {
    void onResult(String status, String message);
}
