package unnamed;

/*
 * One running effect at a map point (x, y its bottom): type 19 is the dust of a landing plane, a
 * puff that grows by speed pixels a tick for 8 ticks, loops times; duration >= 0 cuts it short.
 */
public class Effect {
	public int x;
	public int y;
	public int speed;
	public int loops;
	public int duration;
	public int tick;

	public Effect(int type, int x, int y, int speed, int loops, int duration) {
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.loops = loops;
		this.duration = duration;
	}

	// false once it has ended
	public final boolean update() {
		this.tick++;
		return this.tick < (this.duration >= 0 ? this.duration : 8 * this.loops);
	}

	public final void paint(Graphics g) {
		int r = 3 + this.tick % 8 * this.speed;
		g.setColor(0xE0D8C8);
		g.lcd.fillArc(this.x - r * 2, this.y - r * 2, r * 4, r * 2, 0, 360);
	}
}
