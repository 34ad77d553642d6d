/*
 * Checks the load screen that Display.draw renders on a 300 by 200 display: a red progress bar
 * while size[3] is 1, then, after size[3] is set to 0, a switch to mode 2 with a black pixel near
 * the bottom and a light grey one near the top.
 */
package sylalin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Canvas;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LoadScreenTest {
	
	@Test
	public void drawsProgressWhileLoadingThenTheWatermark() {
		Display display = new Display(new Canvas(), 300, 200);
		BufferedImage screen = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		display.screen = screen.getGraphics();
		display.progress = 0.5F;
		display.draw();
		// the bar starts at x + 3 and is 192 * progress wide
		int x = (300 - 198) / 2 + 3, y = (200 - 36) / 2 + 29;
		// getRGB returns ARGB, so the mask drops alpha before the colours are compared.
		assertEquals(0xff0000, screen.getRGB(x, y) & 0xffffff);
		assertEquals(0xff0000, screen.getRGB(x + 95, y) & 0xffffff);
		assertNotEquals(0xff0000, screen.getRGB(x + 96, y) & 0xffffff);
		
		display.size[3] = 0;
		display.draw();
		// draw itself moves mode 0 to 2.
		assertEquals(2, display.size[3]);
		assertEquals(0, screen.getRGB(5, 200 - 30) & 0xffffff);
		assertEquals(0xebebeb, screen.getRGB(5, 10) & 0xffffff);
	}
}
