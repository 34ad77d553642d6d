/*
 * Holds the applet's drawing state: a packed ARGB pixel array with an image over it, and an RGB
 * frame image with its graphics. It also keeps the target component, the screen graphics, and the
 * texts, message and progress shown while loading. draw passes control to a LoadScreen, which is
 * given this display in the constructor.
 */
package sylalin.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;

public class Display {
	
	// {width * height, height, width, mode}: mode 1 while loading, 0 once loaded
	public int[] size;
	public int[] pixels;
	public Image offscreen;
	public Image frame;
	public Graphics graphics;
	public Component component;
	/**
	 * Left null by the constructor; the test assigns it before calling draw.
	 */
	public Graphics screen;
	// [0] licence key, [2] host of the page
	public String[] texts = new String[] {"", "", "", "", ""};
	public String message = "";
	public float progress = 0;
	private LoadScreen loadScreen = new LoadScreen();
	
	public Display(Component component, int width, int height) {
		// For 300 by 200, size is {60000, 200, 300, 1}.
		size = new int[] {width * height, height, width, 1};
		pixels = new int[width * height];
		// A Buffer built on this display replaces this image with one whose animated source can
		// push later pixel changes.
		offscreen = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
		frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		graphics = frame.getGraphics();
		this.component = component;
		// The load screen gets its back reference here, so draw works right after construction.
		loadScreen.display = this;
	}
	
	public void draw() {
		loadScreen.render();
	}
}
