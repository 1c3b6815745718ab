package unnamed;



public class ItemCatalog {
	public static NpcTemplate[] npcTemplates;
}
