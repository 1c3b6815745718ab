package unnamed;



public class FollowLock {
	public boolean locked;
}
