package unnamed;

// icon ids of an animation's frames (SmoothFollower's marker)
public class FrameSet {
	public int[] images;

	public FrameSet(int[] images) {
		this.images = images;
	}
}
