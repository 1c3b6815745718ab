/*
 * Moves a point smoothly toward whatever the shared GameState currently targets, either an object
 * or an actor, and draws a direction icon there. Each update reads the target position a quarter
 * of its height above its anchor and eases x and y toward it using integer velocity. It calls
 * reset when the cooldown runs out, when the point is inside the target's box, or when no target
 * remains. draw picks an icon frame from the angle between the point and the target, using the
 * static lookup tables.
 */
package unnamed;

public final class SmoothFollower {
	public int x;
	public int y;
	private int targetX;
	private int targetY;
	private int stepX;
	private int stepY;
	private int velX;
	private int velY;
	/**
	 * Shared state that supplies the target and that reset detaches from and stops.
	 */
	private GameState target;
	/**
	 * Number of update calls the follower may keep chasing while outside the target's box; it
	 * drops by one per update and never goes below zero.
	 */
	public int cooldown = 0;
	private FrameSet frames;
	private static byte[] frameIndex;
	private static int[] angleLimits;
	private static int[] frameTransforms;
	public SmoothFollower(final GameState target, final FrameSet frames) {
		this.target = target;
		this.frames = frames;
	}

	// Eases the position towards the current target; resets once the cooldown
	// has run out while the position lies inside the target's box, or when there is no target.
	public final void update() {
		if (this.target.targetObject != null || this.target.targetActor != null) {
			if (this.target.targetObject != null) {
				this.targetX = this.target.targetObject.x;
				this.targetY = this.target.targetObject.y - this.target.targetObject.height / 4;
			} else if (this.target.targetActor != null) {
				this.targetX = this.target.targetActor.x;
				this.targetY = this.target.targetActor.y - this.target.targetActor.frameHeight / 4;
			}
			final int distance = TrigUtil.abs(this.targetX - this.x) + TrigUtil.abs(this.targetY - this.y);
			int shift;
			// A larger shift gives slower easing: shift 3 moves an eighth of the accumulated
			// velocity per step, and shift 4 moves a sixteenth.
			if (distance < 30) {
				shift = 2;
			} else if (distance < 60) {
				shift = 3;
			} else {
				shift = 4;
			}
			if (this.x != this.targetX) {
				final int dx = this.targetX - this.x;
				// Within four pixels the axis snaps straight onto the target, which ends the
				// easing on that axis.
				if (dx > 0 && dx < 5) {
					this.x = this.targetX;
				} else if (dx < 0 && dx > -5) {
					this.x = this.targetX;
				} else {
					// Velocity accumulates four times the gap, and the shift moves only a fraction
					// of it; masking with 0xF keeps just the low four bits as a carried remainder.
					// Example: gap 40, velX 0, shift 4 gives velX 160, x moves 10, and velX
					// becomes 0.
					this.stepX = this.targetX - this.x << 2;
					this.velX += this.stepX;
					this.x += this.velX >> shift;
					this.velX &= 0xF;
				}
			}
			if (this.y != this.targetY) {
				final int dy = this.targetY - this.y;
				if (dy > 0 && dy < 5) {
					this.y = this.targetY;
				} else if (dy < 0 && dy > -5) {
					this.y = this.targetY;
				} else {
					this.stepY = this.targetY - this.y << 2;
					this.velY += this.stepY;
					this.y += this.velY >> shift;
					this.velY &= 0xF;
				}
			}
			int minX = 0;
			int minY = 0;
			int maxX = 0;
			int maxY = 0;
			if (this.target.targetObject != null) {
				// The box extends a quarter of the target's width and height on each side of the
				// target point.
				minX = this.targetX - this.target.targetObject.width / 4;
				maxX = this.targetX + this.target.targetObject.width / 4;
				minY = this.targetY - this.target.targetObject.height / 4;
				maxY = this.targetY + this.target.targetObject.height / 4;
			} else if (this.target.targetActor != null) {
				minX = this.targetX - this.target.targetActor.frameWidth / 4;
				maxX = this.targetX + this.target.targetActor.frameWidth / 4;
				minY = this.targetY - this.target.targetActor.frameHeight / 4;
				maxY = this.targetY + this.target.targetActor.frameHeight / 4;
			}
			if (this.cooldown > 0) {
				--this.cooldown;
			}
			// Following continues only while the cooldown is still running and the point lies
			// outside the box; reaching the box or the cooldown hitting zero both fall through to
			// reset.
			if (this.cooldown != 0 && (this.x < minX || this.x > maxX || this.y < minY || this.y > maxY)) {
				return;
			}
		}
		this.reset();
	}

	/**
	 * Detaches this follower from its GameState, zeroes position and motion, stops the state's
	 * movement, and resumes auto play when that flag is set.
	 */
	private void reset() {
		this.target.follower = null;
		this.velX = this.velY = this.stepY = this.stepX = this.targetX = this.targetY = this.y = this.x = 0;
		this.target.stopMoving();
		if (this.target.autoPlay) {
			this.target.resumeAutoPlay();
		}
	}

	public final void draw(final Graphics graphics) {
		final int dx = this.targetX - this.x;
		final int dy = this.targetY - this.y;
		final int angle = TrigUtil.atan2(dx, -dy);
		int index = 0;
		int frame;
		// pick the sector of the direction angle
		while (true) {
			// The TrigUtil.atan2 result is matched against consecutive pairs of angleLimits, and
			// the first pair that contains it gives the sector; an angle outside every pair falls
			// back to sector 0.
			if (index >= SmoothFollower.angleLimits.length - 1) {
				frame = 0;
				break;
			}
			if (angle >= SmoothFollower.angleLimits[index] && angle <= SmoothFollower.angleLimits[index + 1]) {
				// Sector 16, the last pair, wraps to 0 so both ends of the range share one frame;
				// the result is therefore at most 15, which fits the 16 entries of frameTransforms.
				if (index < 16) {
					frame = index;
				} else {
					frame = 0;
				}
				break;
			}
			++index;
		}
		// The same sector indexes both frameIndex, which picks the image, and frameTransforms, which
		// supplies the transform passed to IconRenderer.
		IconRenderer.drawIcon(graphics, this.frames.images[SmoothFollower.frameIndex[frame]], this.x, this.y, SmoothFollower.frameTransforms[frame], Anchor.CENTER);
	}
	
	static {
		// Lookup tables read by draw: angleLimits holds 18 ascending bounds that form 17 sectors,
		// and frameIndex and frameTransforms are indexed by sector.
		final byte[] array = new byte[25];
		array[1] = 1;
		array[2] = 2;
		array[3] = 1;
		array[5] = 1;
		array[6] = 2;
		array[7] = 1;
		array[9] = 1;
		array[10] = 2;
		array[11] = 1;
		array[13] = 1;
		array[14] = 2;
		array[15] = 1;
		array[17] = 1;
		array[18] = 2;
		array[19] = 1;
		array[21] = 1;
		array[22] = 2;
		array[23] = 1;
		SmoothFollower.frameIndex = array;
		final int[] array2 = new int[18];
		array2[1] = 15;
		array2[2] = 37;
		array2[3] = 52;
		array2[4] = 75;
		array2[5] = 105;
		array2[6] = 127;
		array2[7] = 142;
		array2[8] = 165;
		array2[9] = 195;
		array2[10] = 217;
		array2[11] = 232;
		array2[12] = 255;
		array2[13] = 285;
		array2[14] = 307;
		array2[15] = 322;
		array2[16] = 345;
		array2[17] = 370;
		SmoothFollower.angleLimits = array2;
		final int[] array3 = new int[16];
		array3[3] = 7;
		array3[4] = 6;
		array3[5] = 6;
		array3[6] = 6;
		array3[7] = 2;
		array3[8] = 2;
		array3[9] = 3;
		array3[10] = 3;
		array3[11] = 4;
		array3[12] = 5;
		array3[13] = 5;
		array3[14] = 5;
		array3[15] = 1;
		SmoothFollower.frameTransforms = array3;
	}
}
