package unnamed;

// What a confirm dialog's "yes" sends back (GameMenuScreen actions 2004 and 3003).
public class TradeRequest {
	public short id;
	public byte index;
	public byte type;
}
