/*
 * Callbacks for received messages and connection open, close and error events.
 */
package unnamed;

public interface MessageListener {
    void onMessage(Message message);

    void onOpen();

    void onClose();

    void onError();
}
