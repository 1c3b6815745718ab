package unnamed;



public class ItemOption {
	public OptionTemplate template;
	public int value;
	public String getText() {
		return null;
	}
}
