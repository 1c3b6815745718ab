package unnamed;

import main.GameCanvas;

// Scroll state of a list or a text inside a rectangle: offset is the pixels scrolled (0..the content
// height less the view), a drag moves it, a tap without a drag picks the row under the pointer (selected),
// scrollTo aims it and update() eases it there.
public class ScrollView {
	public int itemSize;
	public int offset;
	public boolean scrolling;
	public int selected = -1;
	private int count, x, y, width, height, columns, target, lastY, pressY;

	// count rows (or lines) of itemSize pixels, columns per row, in the rectangle x, y, width, height
	public void setup(int count, int itemSize, int x, int y, int width, int height, boolean vertical, int columns) {
		this.count = count;
		this.itemSize = itemSize;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.columns = columns < 1 ? 1 : columns;
		this.offset = this.target = 0;
	}

	public int maxOffset() {
		int max = (this.count + this.columns - 1) / this.columns * this.itemSize - this.height;
		return max < 0 ? 0 : max;
	}

	private int clamp(int value) {
		return value < 0 ? 0 : value > maxOffset() ? maxOffset() : value;
	}

	public void handlePointer() {
		if (GameCanvas.pointerDown && (this.scrolling || GameCanvas.isPointerIn(this.x, this.y, this.width, this.height))) {
			if (!this.scrolling) {
				this.scrolling = true;
				this.lastY = this.pressY = GameCanvas.pointerY;
			}
			this.offset = this.target = clamp(this.target - (GameCanvas.pointerY - this.lastY));
			this.lastY = GameCanvas.pointerY;
		}
		if (GameCanvas.pointerClicked && this.scrolling) {
			this.scrolling = false;
			if (TrigUtil.abs(GameCanvas.pointerY - this.pressY) < 10 && this.itemSize > 0) {
				int row = (this.offset + GameCanvas.pointerY - this.y) / this.itemSize;
				this.selected = row >= 0 && row < this.count ? row : -1;
			}
		}
	}

	public void scrollTo(int value) {
		this.target = clamp(value);
	}

	public void update() {
		if (!this.scrolling && this.offset != this.target) {
			int step = (this.target - this.offset) / 3;
			this.offset += step != 0 ? step : this.target > this.offset ? 1 : -1;
		}
	}
}
