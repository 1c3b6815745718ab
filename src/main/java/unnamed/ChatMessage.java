package unnamed;

// one line in a ChatBox: its text, who said it (null: an info line) and how long it shows (ticks)
public class ChatMessage {
	public int duration;
	public boolean fromSelf;
	public Object portrait;
	public boolean seen;
	public GameState sender;
	public String text;

	public ChatMessage(String text) {
		this.text = text;
	}
}
