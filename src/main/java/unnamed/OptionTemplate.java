package unnamed;



public class OptionTemplate {
	public int slot;
}
