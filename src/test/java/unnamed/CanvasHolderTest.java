package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.Test;
import org.microemu.device.j2se.J2SEMutableImage;

import main.GameCanvas;

class CanvasHolderTest {
	@Test
	void onAWideScreenTheBoxOpensASecondPanelThatTakesInputOnItsSide() throws Exception {
		if (GameCanvas.activePanel != null)
			GameCanvas.activePanel.close(); // a guild test leaves the tabs locked
		GameMenuScreen p = SidePanelTest.main(0);
		int width = GameCanvas.screenWidth;
		GameCanvas.screenWidth = 640; // room for two panels
		try {
			NetworkManager.getInstance().openNpc(2); // the box NPC
			Emu.until(() -> GameCanvas.secondPanel != null && p.menuType == 2, 100);
			GameMenuScreen second = GameCanvas.secondPanel;
			Emu.frames(20); // slid in
			assertEquals(0x2A1A0E, Emu.screen().getRGB(second.panelX + 10, 60) & 0xFFFFFF); // its background
			Emu.tap(second.contentX + 50, second.contentY + 12); // its first row: the armour worn
			Emu.frames(12); // a tapped row acts 10 frames later
			assertEquals(0, second.selectedIndexInTab);
			assertNotNull(second.tooltip);
			SidePanelTest.dismiss();
			assertNull(second.tooltip); // its details box goes with the popup row
			Emu.key(-7); // closes the panel the last tap was on
			Emu.frames(10);
			assertNull(GameCanvas.secondPanel);
			assertTrue(p.isOpen);
		} finally {
			GameCanvas.screenWidth = width;
			GameCanvas.secondPanel = null;
		}
	}

	static BufferedImage text(boolean outlined) {
		Image image = Image.createImage(120, 30);
		Graphics g = new Graphics(image.getGraphics());
		g.fillRect(0, 0, 120, 30); // black
		if (outlined) {
			Font.titleFont.drawOutlined(g, "Wg 20.000", 60, 5, 2, Font.normalFont);
		} else { // the same glyphs in the outline's colour one pixel around, then the text
			Font white = new Font(Font.titleFont.font.getStyle(), Font.titleFont.font.getSize(), Font.normalFont.color);
			int[] d = {-1, 0, 1, 0, 0, -1, 0, 1};
			for (int i = 0; i < 8; i += 2)
				white.draw(g, "Wg 20.000", 60 + d[i], 5 + d[i + 1], 2);
			Font.titleFont.draw(g, "Wg 20.000", 60, 5, 2);
		}
		return (BufferedImage) ((J2SEMutableImage) image).getImage();
	}

	@Test
	void anOutlineIsTheTextsOwnGlyphsMovedByOnePixel() throws Exception {
		Emu.start();
		BufferedImage a = text(true), b = text(false);
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 30; y++)
				assertEquals(b.getRGB(x, y), a.getRGB(x, y), x + "," + y);
	}
}
