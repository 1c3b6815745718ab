package unnamed;



public class FrameSet {
	public int[] images;
}
