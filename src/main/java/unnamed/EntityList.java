/*
 * Wraps the EntityEntry array that ActorSlot reads by index.
 */
package unnamed;

public final class EntityList {
	public EntityEntry[] entries;
}
