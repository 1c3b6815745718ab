package unnamed;



public class EffectManager {
	public static void add(Effect a0) {
	}
}
