/*
 * Runs as the connection's reading thread: it reads framed messages from the input stream, decodes
 * every byte once the connection is encrypted, and hands each one to the listener as a Message.
 * When the stream ends or fails by itself, stop() marks the reader closed, resets the connection
 * and lets the listener hear it exactly once. close() only sets the flag, so a failure after it
 * stays silent. The static methods keep one int or UTF string per key, each in its own RecordStore
 * holding a single record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

// luồng đọc gói tin của Connection; các hàm static là phần lưu cài đặt (RecordStore, mỗi khoá một store)
final class Reader implements Runnable {
    private Connection connection;
    private boolean closed;

    Reader(Connection connection) {
        this.connection = connection;
    }

    public final void run() {
        DataInputStream in = this.connection.inStream;
        try {
            while (!this.closed) {
                // khung tin như Connection.writeMessage: type, độ dài (2 byte), dữ liệu; giải mã khi đã có khoá
                byte type = this.decode(in.readByte());
                // The length is big-endian and each byte is masked with 255 so a negative byte
                // counts as unsigned: bytes 0x01, 0x2C give 256 + 44 = 300.
                int length = (this.decode(in.readByte()) & 255) << 8 | this.decode(in.readByte()) & 255;
                byte[] data = new byte[length];
                in.readFully(data);
                // Payload bytes are decoded in arrival order, after the three header bytes.
                for (int i = 0; i < length; ++i) {
                    data[i] = this.decode(data[i]);
                }
                this.connection.listener.onMessage(new Message(type, data));
            }
        } catch (EOFException e) {
            if (this.stop()) {
                this.connection.listener.onClose();
            }
        } catch (Exception e) {
            if (this.stop()) {
                e.printStackTrace();
                this.connection.listener.onError();
            }
        }
    }

    private byte decode(byte b) {
        // Until the key arrives, bytes pass through unchanged.
        return this.connection.encrypted ? Connection.decryptByte(this.connection, b) : b;
    }

    // true if the stream ended by itself (not by close()): the connection is reset then
    private boolean stop() {
        // False when close() already set the flag, so a requested shutdown reports neither onClose
        // nor onError.
        if (this.closed) {
            return false;
        }
        this.closed = true;
        Connection.disconnectStatic(this.connection);
        return true;
    }

    public final void close() {
        this.closed = true;
    }

    // RMS

    public static int readInt(String key) {
        try {
            return new DataInputStream(new ByteArrayInputStream(read(key))).readInt();
        } catch (Exception e) {
            // A missing store or any read error gives 0, so a stored 0 looks the same as an unset
            // key.
            return 0; // chưa có
        }
    }

    public static String readString(String key) {
        try {
            return new DataInputStream(new ByteArrayInputStream(read(key))).readUTF();
        } catch (Exception e) {
            return null; // chưa có
        }
    }

    public static void writeInt(String key, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (IOException e) {
        }
        writeBytes(key, bytes.toByteArray());
    }

    public static void writeString(String key, String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeUTF(value);
        } catch (IOException e) {
        }
        writeBytes(key, bytes.toByteArray());
    }

    // ghi đè: xoá store cũ rồi lưu một bản ghi
    public static void writeBytes(String key, byte[] data) {
        try {
            // Fails when the key was never written, which is ignored.
            RecordStore.deleteRecordStore(key);
        } catch (Exception e) {
        }
        try {
            // A fresh store gives its first record id 1, which read() relies on.
            RecordStore store = RecordStore.openRecordStore(key, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(String key) throws Exception {
        // With false, an unknown key throws, and the read methods turn that into their default
        // value.
        RecordStore store = RecordStore.openRecordStore(key, false);
        try {
            return store.getRecord(1); // writeBytes keeps one record
        } finally {
            store.closeRecordStore();
        }
    }
}
