package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// mở socket cho Connection (chạy trên luồng riêng)
final class ConnectTask implements Runnable {
    Connection connection;
    private String host;
    private int port;

    ConnectTask(Connection connection, String host, int port) {
        this.connection = connection;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        this.connection.connecting = true;
        new Thread(new ConnectTimeoutTask(this)).start(); // hết 20s mà chưa xong thì huỷ
        try {
            // the streams own the socket: closing them (Connection.close) closes it
            StreamConnection socket = (StreamConnection)Connector.open(new StringBuffer("socket://").append(this.host).append(":").append(this.port).toString());
            if (!this.connection.connecting) { // hết giờ hoặc đã đóng: bỏ lần kết nối này
                socket.close();
                return;
            }
            Connection.setOutStream(this.connection, socket.openDataOutputStream());
            this.connection.inStream = socket.openDataInputStream();
            this.connection.connected = true;
            this.connection.connecting = false;
            this.connection.host = this.host;
            Reader reader = new Reader(this.connection);
            Connection.setReader(this.connection, reader);
            this.connection.thread = new Thread(reader);
            this.connection.thread.start();
            Connection.getSendQueue(this.connection).start();
            this.connection.listener.onOpen();
        } catch (IOException e) {
            if (this.connection.connecting) {
                this.connection.connecting = false;
                this.connection.listener.onError();
            }
        }
    }
}
