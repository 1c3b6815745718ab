package unnamed;



public class TradeRequest {
	public TradeRequest() {
	}
	public short id;
	public byte index;
	public byte type;
}
