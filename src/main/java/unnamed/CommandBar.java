/*
 * Holds three soft-key commands, left, centre and right, as plain fields.
 */
package unnamed;



public class CommandBar {
	public MenuItem centerItem;
	public MenuItem leftItem;
	public MenuItem rightItem;
}
