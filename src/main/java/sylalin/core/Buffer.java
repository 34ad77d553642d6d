/*
 * Wraps the display's pixel array in an animated image source and installs its image as the
 * display's offscreen image, so that flush makes writes to pixels show up in it.
 */
package sylalin.core;

import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class Buffer {
	
	private MemoryImageSource source;
	
	public Buffer(Display display) {
		// The width is size[2], the height is size[1], and the scan line equals the width, so row
		// r starts at pixels[r * width].
		source = new MemoryImageSource(display.size[2], display.size[1], display.pixels, 0, display.size[2]);
		source.setAnimated(true);
		display.offscreen = Toolkit.getDefaultToolkit().createImage(source);
	}
	
	public void flush() {
		// Must follow each batch of pixel writes; without it, the image keeps the pixels from the
		// last push.
		source.newPixels();
	}
}
