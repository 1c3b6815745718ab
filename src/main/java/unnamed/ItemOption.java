package unnamed;

// One option line of an item: its template and value ("+# HP" with 20 reads "+20 HP").
public class ItemOption {
	public OptionTemplate template;
	public int value;

	public String getText() {
		return MenuItem.replace(this.template.text, "#", String.valueOf(this.value));
	}
}
