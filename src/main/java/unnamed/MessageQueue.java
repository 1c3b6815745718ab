package unnamed;

import java.util.Vector;

// hàng đợi gửi của Connection: luồng này ghi từng gói khi đã kết nối và đã có khoá
final class MessageQueue implements Runnable {
    private Connection connection;
    private Vector queue = new Vector();
    private Thread thread;

    MessageQueue(Connection connection) {
        this.connection = connection;
    }

    static Vector getQueue(MessageQueue sendQueue) {
        return sendQueue.queue;
    }

    public final void enqueue(Message message) {
        synchronized (this.queue) {
            this.queue.addElement(message);
            this.queue.notify();
        }
    }

    // gửi ngay những gì đang chờ
    public final void flush() {
        synchronized (this.queue) {
            this.queue.notify();
        }
    }

    // one thread for the connection's life; started by ConnectTask
    public final synchronized void start() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public final void run() {
        while (true) {
            Message message;
            synchronized (this.queue) {
                while (this.queue.isEmpty() || !this.connection.connected || !this.connection.encrypted) {
                    try {
                        this.queue.wait(this.queue.isEmpty() ? 0 : 100);
                    } catch (InterruptedException e) {
                    }
                }
                message = (Message)this.queue.elementAt(0);
                this.queue.removeElementAt(0);
            }
            try {
                Connection.writeMessageTo(this.connection, message);
            } catch (Exception e) { // closed while writing: the message is dropped, the thread goes on
                e.printStackTrace();
            }
        }
    }
}
