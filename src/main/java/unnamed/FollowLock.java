package unnamed;

// locked: the camera follows the player; else Viewport.focusX/focusY (a plane carrying him)
public class FollowLock {
	public boolean locked = true;
}
