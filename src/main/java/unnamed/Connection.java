/*
 * Keeps one shared socket session. connect starts a ConnectTask thread, send puts messages on a
 * MessageQueue bound to this connection, and writeMessage frames each one as a type byte, a
 * two-byte big-endian length and the payload. When encrypted is set, every outgoing byte is XORed
 * with the next byte of key, and decryptByte undoes this for incoming bytes with its own position.
 * The package-level static accessors let the connect and reader code reach the private reader,
 * stream and queue. reset closes everything and clears the key and flags so that connect can start
 * over.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Connection implements Transport {
    private static Connection instance = new Connection();
    private DataOutputStream outStream;
    public DataInputStream inStream;
    public MessageListener listener;
    private Reader reader;
    public boolean connected;
    public boolean connecting;
    private final MessageQueue sendQueue = new MessageQueue(this);
    private Thread connectThread;
    public Thread thread;
    public int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    /**
     * XOR key for both directions; writeKeyPos and readKeyPos walk it independently, so sending
     * never shifts the place used for reading.
     */
    public byte[] key = null;
    private byte writeKeyPos;
    private byte readKeyPos;
    long lastTime;
    public String host = "";
    /**
     * Static, so reset does not clear it; the connect timeout sets it when an attempt that is
     * still connecting is abandoned.
     */
    public static boolean reconnecting = false;

    //khởi tạo
    public static Connection getInstance() {
        return instance;
    }

    public final void clearQueue() {
        MessageQueue.getQueue(this.sendQueue).removeAllElements(); 
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public final void connect(String host, int port) {
        System.out.println(new StringBuffer().append("connect to ").append(host).append(" port ").append(port).toString());
        // A call while a session is open or an attempt is running only logs; every new session
        // starts unencrypted with both key positions at zero.
        if (!this.connected && !this.connecting) {
            this.encrypted = false;
            this.writeKeyPos = this.readKeyPos = 0; // a reader or writer busy at close() moves them after reset()
            this.reader = null;
            // The connect work runs on its own thread, so connect returns before the connection
            // exists.
            this.connectThread = new Thread(new ConnectTask(this, host, port));
            this.connectThread.start();
        }
    }

    public final void send(Message msg) {
        this.sendQueue.enqueue(msg); // Đẩy đối tượng vào
    }

    // phương thức ghi dữ liệu liên quan đến mã hóa
    private synchronized void writeMessage(Message message) {
        // With encryption the type byte and both length bytes use up key bytes before the payload
        // does, so the receiving side must decrypt in that same order; with no data a zero length
        // is written and no payload follows.
        byte[] data = message.getData();
        try {
            //ghi byte
            if (this.encrypted) {
                byte type = this.encryptByte(message.type);
                this.outStream.writeByte(type);
            } else {
                this.outStream.writeByte(message.type);
            }
            
            // ghi MessageStream (trước khi mã hóa)
            if (data != null) {
                int length = data.length;
                if (this.encrypted) {
                    // The length is split big-endian by hand so each half can be XORed: 300 gives
                    // high byte 1 and low byte 44, the same two bytes writeShort(300) sends
                    // unencrypted.
                    byte lenHi = this.encryptByte((byte)(length >> 8));//nửa trên (high)
                    this.outStream.writeByte(lenHi);//ghi xuống dạng byte
                    
                    byte lenLo = this.encryptByte((byte)length);//nửa dưới (low)
                    this.outStream.writeByte(lenLo);// ghi xuống dạng byte
                } else {
                    this.outStream.writeShort(length);
                }

                // Encrypts the array returned by getData in place before writing, so that array
                // holds ciphertext afterwards.
                if (this.encrypted) {
                    for(int i = 0; i < data.length; ++i) {
                        data[i] = this.encryptByte(data[i]);
                    }
                }
                this.outStream.write(data);
                this.bytesSent += 5 + data.length;//sau mã hoá
            } else {
                this.outStream.writeShort(0);
                this.bytesSent += 5;
            }

            this.outStream.flush(); // ghi dữ liệu ra Stream
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // mã hoá
    private byte encryptByte(byte b) {
        // XORs with the key byte at writeKeyPos, then advances it; with a 4-byte key the position
        // runs 0, 1, 2, 3, reaches 4 and wraps to 0.
        byte result = (byte)((this.key[this.writeKeyPos++] & 255) ^ (b & 255));
        if (this.writeKeyPos >= this.key.length) {
            this.writeKeyPos = (byte)(this.writeKeyPos % this.key.length);
        }

        return result;
    }

    // đóng lớp
    public final void close() {
        this.reset();
    }

    private void reset() {
        // The key and both positions are dropped first; the flags are then cleared before the
        // reader and streams close, so isConnected already reports false while they shut down.
        this.key = null;
        this.writeKeyPos = 0;
        this.readKeyPos = 0;

        try {
            this.connected = false;
            this.connecting = false;
            if (this.reader != null) {
                this.reader.close();
                this.reader = null;
            }

            if (this.outStream != null) {
                this.outStream.close();
                this.outStream = null;
            }

            if (this.inStream != null) {
                this.inStream.close();
                this.inStream = null;
            }

            this.thread = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // static

    static Reader getReader(Connection instance) {
        return instance.reader;
    }

    static void setReader(Connection instance, Reader reader) {
        instance.reader = reader;
    }

    static void setOutStream(Connection instance, DataOutputStream outStream) {
        instance.outStream = outStream;
    }

    static MessageQueue getSendQueue(Connection instance) {
        return instance.sendQueue;
    }

    static void writeMessageTo(Connection instance, Message message) {
        instance.writeMessage(message);
    }

    static void disconnectStatic(Connection instance) {
        instance.reset();
    }

    static byte decryptByte(Connection instance, byte b) {
        // Mirror of encryptByte for incoming bytes, using readKeyPos so that reads and writes keep
        // separate places in the key.
        byte result = (byte)((instance.key[instance.readKeyPos++] & 255) ^ (b & 255));
        if (instance.readKeyPos >= instance.key.length) {
            instance.readKeyPos = (byte)(instance.readKeyPos % instance.key.length);
        }

        return result;
    }
}
