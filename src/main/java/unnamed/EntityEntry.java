/*
 * A mutable holder for one int value, with no behaviour of its own.
 */
package unnamed;



public class EntityEntry {
	public int value;
}
