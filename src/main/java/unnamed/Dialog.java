package unnamed;



public class Dialog extends CommandBarScreen {
	public boolean hasContent;
	public boolean showing;
	public Object target;
	public void open(String a0, MenuItem a1, MenuItem a2, MenuItem a3) {
	}
	public void setMessage(String a0) {
	}
}
