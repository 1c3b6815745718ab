package unnamed;

// a character of the map that the server holds (talks, gives quests); status != 0 gets the target arrow
public class Npc extends GameState {
	public boolean isMarked;
}
