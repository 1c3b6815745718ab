/*
 * Holds a player's slots, config, queue and counters.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class PlayerState {
	public ItemOption[] slots;
	public PlayerConfig config;
	public Vector queue;
	public int count;
	public int index;
	public long startTime;
	public int level;
	public boolean active;
	public int value;
	public int limit;
	public boolean locked;
	public int rank;
	public int goldPrice;
	public int gemPrice;
	public int potentialPrice;

	public final void refresh() {
		// Stores the rank returned when this state registers with the side panel.
		this.rank = GameCanvas.activePanel.getItemValue(this);
	}

	public final boolean hasValidType() {
		// Accepts config types 0 through 5; a null config throws.
		return this.config.type >= 0 && this.config.type < 6;
	}
}
