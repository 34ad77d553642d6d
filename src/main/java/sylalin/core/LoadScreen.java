/*
 * Paints a loading screen into a shared Display: a pixel array gets a centred black panel, red
 * gradient bars and small hand-drawn glyphs, then the offscreen image is flushed and AWT Graphics
 * calls overlay borders, a progress bar and the message before the frame is copied to the screen.
 * On the first render it also compares Display.texts entries with codes computed from their
 * characters and counts mismatches into state. state starts at 98 and the first call always adds
 * at least one, so 99 means every comparison matched and anything higher means at least one
 * failed. Later drawing branches on that value, and size[3] chooses between the centred panel
 * layout (1) and a bottom-right layout.
 */
package sylalin.core;

import java.awt.Color;
import java.awt.Font;

public class LoadScreen {
	
	protected Display display;
	private Buffer buffer = null;
	
	private int flag = 0;
	
	/**
	 * Writes color into display.pixels row by row, using size[2] as the row stride; there is no
	 * clipping, so the rectangle must lie inside the buffer or the write lands on a wrong row or
	 * throws. Example: with width 640, fillRect(10, 2, 3, 1, c) sets indices 1290 to 1292.
	 */
	private void fillRect(int x, int y, int width, int height, int color) {
	    for (int row = y; row < y + height; ++row){
	    	int rowStart = row * display.size[2];
	    	for(int col = x; col < x + width; ++col)
	    		display.pixels[rowStart + col] = color;    			
	    }
	}
	
	/**
	 * render reads display at once, so display must be assigned before the first call.
	 */
	protected LoadScreen() {
	}
	
	private Font plainFont = new Font(decode(""), Font.PLAIN, 12);
	private Font boldFont = new Font(decode(""), Font.BOLD, 12);
	private final String label = decode("");
	private float[] samples;
	private int[] palette;
	private int spare[];
	/**
	 * Set to 1 when a text field matches an alternate code instead of the primary one; the extra
	 * box under the panel is drawn only then, and only if state ends at 99.
	 */
	private int ready = 0;
	/**
	 * Raised by one per failed comparison and by two when the check throws; the first-render block
	 * runs only while it is still 98.
	 */
	private int state = 98;
	
	/**
	 * One row of opaque black, copied with System.arraycopy to paint the panel and strips.
	 */
	private int[] rowBuffer;
	/**
	 * Row distances from the bottom for the three bars of the bottom-right layout; offsets plays
	 * the same role for the panel layout and is recomputed on each render from the panel position.
	 */
	private int[] thresholds = new int[] {23, 29, 34};
	private int[] offsets = new int[] {23, 29, 34};
	private int[] gradient;
	// 1 until the background has been cleared once
	private int backgroundState = 1;
	protected void render() {
		
		// Fetches the component's Graphics lazily, once, and reuses it on later calls.
		if (display.screen == null && display.component != null)			
			display.screen = display.component.getGraphics();
		
		// Runs only on the first call: this block and the samples check below both raise state, so
		// it never equals 98 again.
		if (state == 98) {			
			rowBuffer = new int[display.size[2]];
			for (int i = 0; i < rowBuffer.length; ++i)
				rowBuffer[i] = 0xff000000;
			
			// When the check throws, buffer stays null and render falls back to flushing
			// display.offscreen.
			try {
				if (System.getProperty(decode("")).indexOf(decode("")) == -1)
					buffer = new Buffer(display);
			} catch (Exception exception) {
			}
			
			// Shading for progress bar
			gradient = new int[98];
			// 98 shades from red to nearly black, one per bar pixel: entry 0 has red 255, entry 97
			// has red 255 - (int)(97 * 2.602) = 3.
			for (int i = 0; i < gradient.length; ++i)
				gradient[i] = (255 - (int) (i * 2.602F)) << 16 | 0xff000000;
			
			try {
				
				char[] texture = decode("")
					.substring(0, 7).toLowerCase().toCharArray();
				char[] mask = (new StringBuffer())
						.append("")
						.append(decode("")
						.substring(0, 7).toLowerCase())
						.toString().toCharArray();
				char[] outcome = display.texts[1].toCharArray();
				
				// The first branch compares the number after index 16 of texts[0] with a
				// three-digit value built from three characters; the second derives a
				// ten-character code from texts[2] and checks it against characters 5 to 14 of
				// texts[0].
				if (display.texts[2].length() == 0 || display.texts[2].equalsIgnoreCase(decode("")) || display.texts[2].equals(decode(""))) {
					int penalty = 1;
					// Dividing the char sum by 255 and keeping the fraction gives a value 0..999:
					// a sum of 300 gives 1.176, then 0.176, then 176. A match on the texture[3]
					// variant also sets ready.
					if (Integer.parseInt(display.texts[0].substring(16)) == (int) ((outcome[1] + texture[2] + outcome[3]) / 255.0F % 1.0F * 1000.0F)) {
						penalty = 0;
					} else if (Integer.parseInt(display.texts[0].substring(16)) == (int) ((outcome[1] + texture[3] + outcome[3]) / 255.0F % 1.0F * 1000.0F)) {
						ready = 1;
						penalty = 0;
					}
					// penalty stays 1 unless one of the two values matched.
					state += penalty;
				} else {
					// texts[0] needs at least 15 characters; a shorter one throws and the catch
					// adds 2 to state.
					display.texts[0] = display.texts[0].substring(5).substring(0, 10);				
					if (display.texts[2].startsWith(decode("")))
						display.texts[2] = display.texts[2].substring(4);
					
					// Pads texts[2] to 10 characters by cycling through texture, so sample[n]
					// exists for every n in the loop below.
					if (display.texts[2].length() < 10) {
						
						for (int i1 = 0, j1 = 10 - display.texts[2].length(); i1 < j1; ++i1)
							display.texts[2] += texture[i1 % (texture.length)];
					
					}

					char[] sample = display.texts[2].toCharArray();
					char[] requisite = display.texts[0].toCharArray();
					for (int n = 0; n < 10; ++n) {
						// The first four positions map to letters B..Z (25 minus a remainder
						// 0..24, plus 'A') and the rest to digits 1..9, from the sum of one char
						// each of texts[2], texts[1] and texture.
						char feat = (char) (n < 4
								? 25 - (sample[n] + outcome[n % outcome.length] + texture[n % texture.length]) % 25 + 'A'
								: 9 - (sample[n] + outcome[n % outcome.length] + texture[n % texture.length]) % 9 + '0');
						char alternate = (char) (n < 4
								? 25 - (sample[n] + outcome[n % outcome.length] - mask[n % texture.length]) % 25 + 'A'
								: 9 - (sample[n] + outcome[n % outcome.length] - mask[n % texture.length]) % 9 + '0');
						// Each of the ten positions counts on its own: a mismatch with both codes
						// adds 1 to state, while a match with only the alternate sets ready.
						if (feat != requisite[n]) {
							if (alternate != requisite[n])
								state++;
							else
								ready = 1;
						}
					}
				}
			} catch (Exception exception) {
				state += 2;
			}
		}
		// samples starts null, so this adds 1 on the first call only; together with the block
		// above it pushes state to at least 99.
		if (samples == null) {
			samples = new float[0];
			state++;
		}
		
		// Centres the 198×36 panel; a 640×480 screen gives x = 221 and y = 222.
		int x = (display.size[2] - 198) / 2;
		int y = (display.size[1] - 36) / 2;
		
		if (display.size[3] == 1 && display.size[1] > 36 && display.size[2] > 198) {
			// backgroundState leaves 1 after the first clear, so the light-grey fill happens once
			// and later frames only repaint the panel.
			if (backgroundState == 1) {
				for (int i = 0; i < display.pixels.length; ++i)
					display.pixels[i] = 0xffebebeb;
				backgroundState = 289;
			}
			int offset = display.size[2] * y + x;
			for (int row = 0; row < 36; ++row) {
				System.arraycopy(rowBuffer, 0, display.pixels, offset, 198);
				offset += display.size[2];
			}
			int right = 158 + x;
			// Bars span at most 98 pixels ending at x + 158 and are clamped at the panel's left
			// edge, so src never runs past the 98 gradient entries.
			int left = right - 98 < x ? x : right - 98;
			// Three bar rows counted up from the bottom; if size[0] equals size[1] × size[2], the
			// start index computed below lands on rows y + 7, y + 12 and y + 18.
			offsets[0] = display.size[1] - (y + 7);
			offsets[1] = display.size[1] - (y + 7 + 5);
			offsets[2] = display.size[1] - (y + 7 + 11);
			if (right > 0) {
				// Stops at the first offset that is not below size[1]; each bar is written right
				// to left.
				for (int i = 0; i < offsets.length && display.size[1] > offsets[i]; ++i) {
					int pos = right + display.size[0] - offsets[i] * display.size[2];
					int src = 0;
					for (int col = right; col > left; --col)
						display.pixels[pos--] = gradient[src++];
				}
			}
		}
		
		if (state < 99) {
			display.pixels = new int[13];
		} else if (state != 99 && display.size[3] != 1 && display.size[1] > 45 && display.size[2] > 36) {
			int pos = display.size[0] - display.size[2] - display.size[2] * 15;
			for (int row = 10; row < 40; ++row) {
				if (pos > 0) {
					System.arraycopy(rowBuffer, 0, display.pixels, pos, display.size[2]);
					pos -= display.size[2];
				}
			}
			int right = display.size[2] - 38;
			int left = right - 98 < 0 ? 0 : right - 98;
			if (right > 0) {
				for (int i = 0; i < thresholds.length && display.size[1] > thresholds[i]; ++i) {
					int dst = right + display.size[0] - thresholds[i] * display.size[2];
					int src = 0;
					for (int col = right; col > left; --col)
						display.pixels[dst--] = gradient[src++];
				}
			}
			display.size[3] = 2;
		}
		
		if (display.size[3] > 0) {
			int offsetX = 0;
			int offsetY = 0;
			// In panel mode the glyphs shift inward to sit inside the panel: at 640×480, offsetX =
			// 221 and offsetY = 217, giving iconX = 401 = x + 180 and iconY = 229 = y + 7.
			if (display.size[3] == 1) {
				offsetX = 18 + display.size[2] / 2 - 117;
				offsetY = 34 + display.size[1] / 2 - 57;
			}
			int iconX = display.size[2] - 18 - offsetX;
			int iconY = display.size[1] - 34 - offsetY;
			fillRect(iconX, iconY, 13, 12, 0xffff0000);
			fillRect(iconX, iconY, 11, 3, 0xff000000);
			fillRect(iconX + 5, iconY + 5, 5, 5, 0xff000000);
			final int shadow = 0xff770000;
			fillRect(iconX + 10, iconY + 5, 1, 5, shadow);
			fillRect(iconX + 6, iconY + 10, 4, 1, shadow);
			fillRect(iconX, iconY + 11, 1, 1, shadow);
			fillRect(iconX + 10, iconY, 1, 3, shadow);
			fillRect(iconX + 11, iconY - 1, 2, 1, shadow);
			fillRect(iconX, iconY + 3, 1, 1, shadow);
			fillRect(iconX + 12, iconY + 11, 1, 1, shadow);
			final int highlight = 0xffbd0000;
			fillRect(iconX + 1, iconY + 3, 9, 1, highlight);
			fillRect(iconX + 6, iconY + 4, 4, 1, highlight);
			// texts[4] is rebuilt on every render; if building it throws, the earlier value stays.
			try {
				display.texts[4] = (new StringBuffer())
						.append(decode(""))
						.append(decode("")
						.substring(0, 7).toLowerCase())
						.append(decode(""))
						.toString();
			} catch (Exception exception) {
			}
			int logoX = display.size[2] - 33 - offsetX;
			int logoY = display.size[1] - 34 - offsetY;
			fillRect(logoX, logoY, 11, 12, 0xffff0000);
			fillRect(logoX, logoY + 1, 8, 4, 0xff000000);
			fillRect(logoX, logoY + 5, 2, 1, 0xff000000);
			fillRect(logoX, logoY + 6, 5, 4, 0xff000000);
			fillRect(logoX, logoY - 1, 10, 1, shadow);
			fillRect(logoX - 1, logoY, 1, 1, shadow);
			fillRect(logoX - 1, logoY + 11, 1, 1, shadow);
			fillRect(logoX + 10, logoY + 11, 1, 1, shadow);
			fillRect(logoX + 10, logoY, 1, 1, shadow);
			fillRect(logoX, logoY + 10, 5, 1, shadow);
			fillRect(logoX + 4, logoY + 6, 1, 5, shadow);
			fillRect(logoX + 2, logoY + 4, 6, 1, shadow);
			fillRect(logoX + 1, logoY + 5, 1, 1, shadow);
			// The five glyphs further left, placed 48 to 92 pixels from the right edge before the
			// offset, are drawn only when the width allows.
			if (display.size[2] > 93) {
				final int white = 0xffffffff;
				final int grey = 0xffb9b9b9;
				final int pink = 0xfffab9b9;
				
				int glyphX = display.size[2] - 48 - offsetX;
				int glyphY = display.size[1] - 34 - offsetY;
				fillRect(glyphX, glyphY, 1, 12, white);
				fillRect(glyphX - 2, glyphY - 1, 6, 1, grey);
				fillRect(glyphX + 1, glyphY, 1, 12, grey);
				fillRect(glyphX - 2, glyphY, 2, 1, pink);
				fillRect(glyphX + 1, glyphY, 3, 1, pink);
				
				glyphX = display.size[2] - 60 - offsetX;
				glyphY = display.size[1] - 34 - offsetY;
				fillRect(glyphX + 1, glyphY, 1, 10, grey);
				fillRect(glyphX + 5, glyphY, 1, 11, grey);
				fillRect(glyphX, glyphY - 1, 2, 1, grey);
				fillRect(glyphX + 4, glyphY - 1, 2, 1, grey);
				fillRect(glyphX, glyphY + 10, 5, 1, grey);
				fillRect(glyphX, glyphY, 1, 10, white);
				fillRect(glyphX + 4, glyphY, 1, 11, white);
				fillRect(glyphX + 1, glyphY + 10, 1, 1, white);
				fillRect(glyphX + 2, glyphY + 11, 2, 1, white);
				fillRect(glyphX + 1, glyphY + 11, 1, 1, pink);
				fillRect(glyphX + 4, glyphY + 11, 1, 1, pink);
				
				glyphX = display.size[2] - 71 - offsetX;
				glyphY = display.size[1] - 34 - offsetY;
				fillRect(glyphX, glyphY + 1, 2, 10, grey);
				fillRect(glyphX + 4, glyphY + 1, 2, 10, grey);
				fillRect(glyphX + 2, glyphY - 1, 2, 1, grey);
				fillRect(glyphX, glyphY + 10, 5, 1, grey);
				fillRect(glyphX, glyphY, 5, 1, pink);
				fillRect(glyphX + 1, glyphY + 11, 4, 1, pink);
				fillRect(glyphX + 1, glyphY, 1, 1, white);
				fillRect(glyphX + 4, glyphY, 1, 1, white);
				fillRect(glyphX, glyphY + 1, 1, 9, white);
				fillRect(glyphX + 1, glyphY + 10, 1, 1, white);
				fillRect(glyphX + 2, glyphY + 11, 2, 1, white);
				fillRect(glyphX + 4, glyphY + 10, 1, 1, white);
				
				glyphX = display.size[2] - 82 - offsetX;
				glyphY = display.size[1] - 34 - offsetY;
				fillRect(glyphX, glyphY - 1, 2, 13, grey);
				fillRect(glyphX + 4, glyphY - 1, 2, 13, grey);
				fillRect(glyphX + 2, glyphY + 4, 2, 1, grey);
				fillRect(glyphX, glyphY, 1, 12, white);
				fillRect(glyphX + 4, glyphY, 1, 12, white);
				fillRect(glyphX + 1, glyphY + 5, 3, 1, white);
				
				glyphX = display.size[2] - 92 - offsetX;
				glyphY = display.size[1] - 34 - offsetY;
				fillRect(glyphX, glyphY + 1, 2, 3, grey);
				fillRect(glyphX + 4, glyphY + 1, 2, 2, grey);
				fillRect(glyphX + 2, glyphY - 1, 2, 1, grey);
				fillRect(glyphX, glyphY + 8, 2, 3, grey);
				fillRect(glyphX + 2, glyphY + 10, 2, 1, grey);
				fillRect(glyphX + 2, glyphY + 10, 2, 1, grey);
				fillRect(glyphX + 4, glyphY + 7, 2, 3, grey);
				fillRect(glyphX + 1, glyphY, 4, 1, white);
				fillRect(glyphX + 4, glyphY, 1, 3, white);
				fillRect(glyphX, glyphY + 1, 1, 2, white);
				fillRect(glyphX, glyphY + 8, 1, 2, white);
				fillRect(glyphX + 1, glyphY + 10, 1, 1, white);
				fillRect(glyphX + 2, glyphY + 11, 2, 1, white);
				fillRect(glyphX + 4, glyphY + 6, 1, 5, white);
				fillRect(glyphX + 1, glyphY + 3, 1, 2, white);
				fillRect(glyphX + 2, glyphY + 4, 1, 2, white);
				fillRect(glyphX + 3, glyphY + 5, 1, 2, white);
				fillRect(glyphX + 2, glyphY, 1, 1, pink);
				fillRect(glyphX + 1, glyphY + 11, 1, 1, pink);
				fillRect(glyphX + 4, glyphY + 11, 1, 1, pink);
				fillRect(glyphX + 3, glyphY + 5, 1, 1, pink);
			}
		}
		// The pixel writes above must be flushed before drawImage so the image reflects the
		// current array; Buffer does this when it exists.
		if (buffer == null) {
			display.offscreen.flush();
		} else {
			buffer.flush();
		}
		display.graphics.drawImage(display.offscreen, 0, 0, display.component);
		// The AWT overlay is drawn after the image so it is not covered; the fill is 192 ×
		// progress wide, so progress 0.5 gives 96 pixels, and the message sits above the divider
		// at y + 23.
		if (display.size[3] == 1) {
			display.graphics.setColor(Color.lightGray);
			display.graphics.drawRect(x, y, 197, 35);
			display.graphics.setColor(Color.gray);
			display.graphics.drawRect(x + 1, y + 1, 195, 33);
			display.graphics.drawLine(x + 1, y + 23, x + 195, y + 23);
			display.graphics.setColor(Color.red);
			display.graphics.fillRect(x + 3, y + 25, (int) (192F * display.progress), 8);
			display.graphics.setFont(boldFont);
			display.graphics.setColor(Color.white);
			display.graphics.drawString(display.message, x + 4, y + 18);
		}
		// Since state is at least 99 after the first call, this holds only when every comparison
		// matched; it clears texts[4] and, with ready set, draws a 198×18 box 40 pixels below the
		// panel.
		if (state < 100) {
			display.texts[4] = null;
			if (ready == 1 && display.size[3] == 1) {
				y += 40;
				display.graphics.setColor(Color.black);
				display.graphics.fillRect(x, y, 197, 17);
				display.graphics.setColor(Color.lightGray);
				display.graphics.drawRect(x, y, 197, 17);
				display.graphics.setColor(Color.gray);
				display.graphics.drawRect(x + 1, y + 1, 195, 15);
				display.graphics.setColor(Color.white);
				display.graphics.setFont(boldFont);
				display.graphics.drawString(decode(""), x + 43, y + 13);
			}
		}
		// Copies display.frame to the screen Graphics fetched at the top of render.
		display.screen.drawImage(display.frame, 0, 0, display.component);
	}
	/**
	 * XORs each char with a key that cycles every five positions (0x34, 0x43, 0x18, 0x6d, then
	 * 0x29 at position 4), so the output keeps the input's length and applying decode twice
	 * returns the input.
	 */
	private static String decode(String src) {
		char[] sourceChars = src.toCharArray();
		char[] resultChars = new char[sourceChars.length];
		for (int i = 0; i < sourceChars.length; ++i) {
			int key = 0x00000029;
			switch (i % 5) {
	            case 0: key = 0x34; break;
	            case 1: key = 0x43; break;
	            case 2: key = 0x18; break;
	            case 3: key = 0x6d; break;
			}
			resultChars[i] = (char) (sourceChars[i] ^ key);
		}
		return new String(resultChars);
	}
}
