package unnamed;



public class ResourceCache {
	public void unload() {
	}
}
