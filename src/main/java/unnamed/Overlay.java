/*
 * Holds one untyped reference, target, and has no behavior of its own.
 */
package unnamed;



public class Overlay {
	public Object target;
}
