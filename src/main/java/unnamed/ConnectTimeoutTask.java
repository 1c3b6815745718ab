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

        ConnectTask task;
        if ((task = this.owner).connection.connecting) {
            try {
                ConnectTask task1;
                Connection.getReader((task1 = this.owner).connection).close();
            } catch (Exception e) {
            }

            Connection.reconnecting = true; //nếu hết timeout thì sẽ chuyển thành chế độ kết nối lại
            ConnectTask task2;
            (task2 = this.owner).connection.connecting = false; //đánh dấu dừng
            ConnectTask task3;
            (task3 = this.owner).connection.connected = false; //kết nối false
            ConnectTask task4;
            (task4 = this.owner).connection.listener.onOpen();
        }

    }
}
