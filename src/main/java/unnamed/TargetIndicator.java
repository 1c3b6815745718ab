/*
 * Keeps one static screen-edge arrow aimed at a point: the selected actor, an open frame, or a
 * marked NPC. The update methods set arrowX, arrowY and active. draw, called every frame, shows a
 * blinking arrow at the screen edge that faces that point from the player. The arrow appears only
 * while the point is outside the camera view and no dialog, menu or side panel is open.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class TargetIndicator {
	public static int arrowX;
	public static int arrowY;
	public static int arrowMode;
	public static int pulse;
	public static boolean enabled;
	public static boolean hidden;
	public static boolean flashing;
	public static boolean pointsUp;
	public static boolean active;
	public static int frame;
	public static boolean fadeIn;
	public static boolean ready;

	public static void updateFromPlayer() {
		// An open side panel always clears pointsUp, even when no actor is selected.
		if (GameCanvas.activePanel.isOpen) {
			TargetIndicator.pointsUp = false;
		}
		if (Viewport.getSelectedActor() != null) {
			TargetIndicator.arrowX = Viewport.getSelectedActor().x;
			TargetIndicator.arrowY = Viewport.getSelectedActor().y;
			TargetIndicator.frame = 0;
			TargetIndicator.active = true;
			TargetIndicator.arrowMode = (GameCanvas.touchScreen ? 1 : 0);
		}
	}

	public static void pointAt(final int index) {
		if (GameCanvas.activePanel.isOpen) {
			return;
		}
		// An index past the end of openFrames leaves the arrow unchanged.
		if (FrameRenderer.openFrames.size() - 1 < index) {
			return;
		}
		final FrameRenderer frameRenderer = (FrameRenderer)FrameRenderer.openFrames.elementAt(index);
		// Aims at the frame's horizontal center, 30 pixels below its top; pointsUp ends up true
		// only for a visible, highlighted frame on a touch screen.
		TargetIndicator.arrowX = frameRenderer.x + frameRenderer.width / 2;
		TargetIndicator.arrowY = frameRenderer.y + 30;
		if (frameRenderer.hidden || !frameRenderer.highlighted) {
			TargetIndicator.pointsUp = false;
		} else {
			TargetIndicator.pointsUp = true;
		}
		TargetIndicator.arrowMode = 0;
		TargetIndicator.active = true;
		TargetIndicator.frame = 0;
		if (!GameCanvas.touchScreen) {
			TargetIndicator.pointsUp = false;
		}
	}

	public static void pointToUnread() {
		TargetIndicator.arrowMode = 1;
		if (GameCanvas.activePanel.isOpen) {
			TargetIndicator.pointsUp = false;
		}
		// Works as a cycle of calls over Viewport.npcs. While no NPC is marked, the first one with
		// a nonzero status gets marked and the call returns without moving the arrow. Once one is
		// marked, later calls aim the arrow just below it and unmark it when its status drops to
		// 0. Example: with statuses 0 and 2, the second NPC is marked, and the next call points at
		// it.
		boolean anyMarked = false;
		for (int i = 0; i < Viewport.npcs.size(); ++i) {
			if (((Npc)Viewport.npcs.elementAt(i)).isMarked) {
				anyMarked = true;
				break;
			}
		}
		int index = 0;
		while (index < Viewport.npcs.size()) {
			final Npc npc = (Npc)Viewport.npcs.elementAt(index);
			if (!npc.isMarked) {
				if (!anyMarked) {
					if (npc.status != 0) {
						npc.isMarked = true;
						return;
					}
					npc.isMarked = false;
				}
				++index;
			} else {
				TargetIndicator.arrowX = npc.x;
				TargetIndicator.arrowY = npc.y + 5;
				TargetIndicator.active = true;
				if (npc.status == 0) {
					npc.isMarked = false;
					return;
				}
				break;
			}
		}
	}

	// Draws a blinking arrow at the screen edge pointing to an off-screen target.
	public static void draw(final Graphics graphics) {
		// Any exception inside is swallowed, so a failure just skips the arrow for that frame.
		try {
			if (!TargetIndicator.ready) {
				return;
			}
			if (TargetIndicator.arrowX > Viewport.offsetX && TargetIndicator.arrowX < Viewport.offsetX + Viewport.viewWidth && TargetIndicator.arrowY > Viewport.offsetY && TargetIndicator.arrowY < Viewport.offsetY + Viewport.viewHeight) {
				return;
			}
			// With the target off view, the arrow shows only on ticks where tick mod 10 is 5 or
			// more, which makes it blink.
			if (GameCanvas.tick % 10 < 5) {
				return;
			}
			if (GameState2.dialog != null) {
				return;
			}
			if (GameState2.openMenu != null) {
				return;
			}
			if (GameCanvas.activePanel.isOpen) {
				return;
			}
			if (!TargetIndicator.active) {
				return;
			}
			// Direction is measured from the player's position, not from the camera. When the
			// horizontal gap dominates, the arrow sits at the left or right edge 30 below
			// mid-height, or 10 on touch screens; otherwise it sits at the top or bottom center.
			// transform turns the 13 by 16 arrow region as drawRegion draws it.
			final int dx = TargetIndicator.arrowX - GameState.get().x;
			final int dy = TargetIndicator.arrowY - GameState.get().y;
			int screenX = 0;
			int screenY = 0;
			int transform = Sprite.TRANS_NONE;
			if (dx > 0 && dy >= 0) {
				if (TrigUtil.abs(dx) >= TrigUtil.abs(dy)) {
					screenX = Viewport.viewWidth - 10;
					screenY = Viewport.viewHeight / 2 + 30;
					if (GameCanvas.touchScreen) {
						screenY = Viewport.viewHeight / 2 + 10;
					}
					transform = Sprite.TRANS_NONE;
				} else {
					screenX = Viewport.viewWidth / 2;
					screenY = Viewport.viewHeight - 10;
					transform = Sprite.TRANS_ROT90;
				}
			} else if (dx >= 0 && dy < 0) {
				if (TrigUtil.abs(dx) >= TrigUtil.abs(dy)) {
					screenX = Viewport.viewWidth - 10;
					screenY = Viewport.viewHeight / 2 + 30;
					if (GameCanvas.touchScreen) {
						screenY = Viewport.viewHeight / 2 + 10;
					}
					transform = Sprite.TRANS_NONE;
				} else {
					screenX = Viewport.viewWidth / 2;
					screenY = 10;
					transform = Sprite.TRANS_ROT270;
				}
			}
			if (dx < 0 && dy >= 0) {
				if (TrigUtil.abs(dx) >= TrigUtil.abs(dy)) {
					screenX = 10;
					screenY = Viewport.viewHeight / 2 + 30;
					if (GameCanvas.touchScreen) {
						screenY = Viewport.viewHeight / 2 + 10;
					}
					transform = Sprite.TRANS_ROT180;
				} else {
					screenX = Viewport.viewWidth / 2;
					screenY = Viewport.viewHeight - 10;
					transform = Sprite.TRANS_ROT90;
				}
			} else if (dx <= 0 && dy < 0) {
				if (TrigUtil.abs(dx) >= TrigUtil.abs(dy)) {
					screenX = 10;
					screenY = Viewport.viewHeight / 2 + 30;
					if (GameCanvas.touchScreen) {
						screenY = Viewport.viewHeight / 2 + 10;
					}
					transform = Sprite.TRANS_ROT180;
				} else {
					screenX = Viewport.viewWidth / 2;
					screenY = 10;
					transform = Sprite.TRANS_ROT270;
				}
			}
			Viewport.resetTransform(graphics);
			graphics.drawRegion(Viewport.arrowImage, 0, 0, 13, 16, transform, screenX, screenY, Anchor.CENTER);
		} catch (Exception ex) {}
	}
}
