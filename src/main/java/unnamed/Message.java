package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// một gói tin: loại (type) và dữ liệu, để ghi (gửi đi) hoặc đọc (nhận về)
public final class Message {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;
    private DataInputStream in;
    private byte[] data;

    // gói gửi đi
    public Message(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.buffer);
    }

    // gói nhận về
    public Message(byte type, byte[] data) {
        this.type = type;
        this.data = data;
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataOutputStream writer() {
        return this.out;
    }

    public final DataInputStream reader() {
        return this.in;
    }

    // bytes đã ghi (gói gửi) hoặc dữ liệu nhận được
    public final byte[] getData() {
        if (this.buffer != null) {
            return this.buffer.toByteArray();
        }
        return this.data;
    }
}
