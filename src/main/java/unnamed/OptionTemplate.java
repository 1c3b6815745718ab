package unnamed;

// Kind of an item option: its text with '#' for the value, and the equipment slot it belongs to.
public class OptionTemplate {
	public String text;
	public int slot;
}
