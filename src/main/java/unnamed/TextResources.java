package unnamed;

// Fixed texts of the side panel.
public class TextResources {
	public static String gemName = "ng\u1ecdc";
	public static String goldName = "v\u00e0ng";
	public static String noQuestText = "B\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh m\u1ecdi nhi\u1ec7m v\u1ee5";
	public static String[] planetNames = {"Tr\u00e1i \u0110\u1ea5t", "Nam\u1ebfc", "Xayda"};
	// hint: [0] npc name [1] map name [2]; [3] when there is nothing to say
	public static String[] questTextParts = {"H\u00e3y t\u00ecm ", " \u1edf ", " \u0111\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5", "H\u00e3y luy\u1ec7n t\u1eadp th\u00eam"};
}
