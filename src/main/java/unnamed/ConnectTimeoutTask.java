package unnamed;

// lớp chứa timeout
final class ConnectTimeoutTask implements Runnable {
    private ConnectTask owner;

    ConnectTimeoutTask(ConnectTask owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(20000L); //giả timeout 20s
        } catch (InterruptedException e) {
        }
        if (this.owner.connection.connecting) {
            try {
                Connection.getReader(this.owner.connection).close();
            } catch (Exception e) {
            }

            Connection.reconnecting = true; //nếu hết timeout thì sẽ chuyển thành chế độ kết nối lại
            this.owner.connection.connecting = false; //đánh dấu dừng
            this.owner.connection.connected = false; //kết nối false
            this.owner.connection.listener.onOpen();
        }

    }
}
