package unnamed;

// An NPC kind; its name is read in the quest hint.
public class NpcTemplate {
	public String name;
}
