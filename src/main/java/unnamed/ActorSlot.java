/*
 * Links an index in an EntityList to its owning Npc and world.
 */
package unnamed;

public final class ActorSlot {
	public int index;
	public Npc owner;
	public GameState world;
	public EntityList table;
	public boolean active;

	public final int getTableValue() {
		return this.table.entries[this.index].value;
	}
}
