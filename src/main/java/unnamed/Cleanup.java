package unnamed;

// leaving a map: what belongs to it goes (its signs, platforms, characters, NPCs, planes, effects)
public class Cleanup {
	public static void run() {
		Viewport.ready = false;
		TargetIndicator.ready = false;
		TargetIndicator.active = false;
		Button.buttons.removeAllElements();
		Config.platforms.removeAllElements();
		Viewport.entities.removeAllElements();
		Viewport.npcs.removeAllElements();
		Plane.planes.removeAllElements();
		EffectManager.effects.removeAllElements();
		GameState player = GameState.get();
		player.stopMoving();
		player.targetActor = null;
		player.follower = null;
		player.active = false;
	}
}
