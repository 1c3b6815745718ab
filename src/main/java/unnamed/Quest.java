package unnamed;



public class Quest {
	public int[] counts;
	public int id;
	public String[] notes;
	public int progress;
	public int step;
	public String[] tasks;
	public String[] titleLines;
}
