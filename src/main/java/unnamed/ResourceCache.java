/*
 * The images GameCanvas.loadImage has loaded, by path. unload() forgets them (LoadingScreen drops
 * the loading screen's images before the login screen).
 */
package unnamed;

import java.util.Hashtable;

public class ResourceCache {
	public Hashtable images = new Hashtable();

	public void unload() {
		images.clear();
	}
}
