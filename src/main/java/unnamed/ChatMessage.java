package unnamed;



public class ChatMessage {
	public ChatMessage(String a0) {
	}
	public int duration;
	public boolean fromSelf;
	public Object portrait;
	public boolean seen;
	public GameState sender;
	public String text;
}
