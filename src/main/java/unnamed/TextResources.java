package unnamed;



public class TextResources {
	public static String gemName;
	public static String goldName;
	public static String noQuestText;
	public static String[] planetNames;
	public static String[] questTextParts;
}
