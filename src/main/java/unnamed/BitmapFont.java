/*
 * Draws text from a bitmap sheet whose glyphs sit side by side, each glyph's left edge being the
 * running sum of the widths before it. A character is first mapped to a glyph index, where -1
 * means space and Integer.MIN_VALUE means no glyph. Drawing clips the Graphics to one glyph cell,
 * draws the whole sheet shifted left by that glyph's offset, then restores the saved clip. Indexed
 * fonts map only digits, ':' and a few symbols, while the others map printable ASCII and a fixed
 * set of higher code points.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	/**
	 * Taken from the sheet's pixel height in the constructor, and every glyph cell is clipped to
	 * this height.
	 */
	public int height;

	/**
	 * Left x of each glyph in the sheet, so entry i is the sum of widths 0 to i-1.
	 */
	private int charOffsets[];
	private Image sheet;
	private int charWidths[];
	/**
	 * Advance used for a space, which has no glyph in the sheet.
	 */
	private int spaceWidth;
	/**
	 * Set by tint and cleared by clearTint or release; no method here draws it directly, so a
	 * caller must pass it to drawStringOn.
	 */
	private Image tintedImage;

	/**
	 * Glyph order for indexed fonts; glyphIndex scans only from index 11, because digits and ':'
	 * are found by subtraction.
	 */
	private static final int[] symbolCodes = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', ':', '.', ',', '!', '\\', '/', '%' };
	/**
	 * When true, glyphIndex replaces extendedGlyphIndex for both measuring and drawing.
	 */
	private final boolean indexed;
	/**
	 * Clip saved before each string, shared by all calls on this font, which is why the drawing
	 * methods are synchronized.
	 */
	private int clipBounds[] = new int[4];
	/**
	 * Must stay above standardFont, because static fields initialize in text order and
	 * standardFont would otherwise copy null. Widths follow glyph order, e.g. index 32 ('A') is 8
	 * pixels wide.
	 */
	private static BitmapFont defaultFont = new BitmapFont(Util
			.loadImage("FONT"), new int[] { 3, 5, 7, 7, 9, 8, 3, 3, 4, 5, 7, 3,
			5, 3, 5, 7, 4, 7, 7, 7, 7, 7, 6, 7, 6, 3, 3, 7, 7, 7, 7, 9, 8, 6, 9,
			8, 6, 5, 9, 7, 3, 5, 6, 5, 11, 7, 9, 6, 9, 7, 7, 6, 7, 8, 11, 7, 7,
			5, 4, 7, 4, 7, 7, 4, 7, 7, 7, 7, 7, 5, 7, 7, 3, 4, 5, 3, 10, 7, 7,
			7, 7, 5, 5, 5, 7, 7, 10, 7, 7, 6, 5, 3, 5, 6, 7, 8, 7, 5, 7, 7, 5,
			6, 6, 9, 10, 6, 6, 8, 10, 6, 6, 6 }, 3, false);
	/**
	 * Seventeen widths, one per symbolCodes entry, with '%' twice as wide as the rest.
	 */
	public static final BitmapFont numberFont = new BitmapFont(Util
			.loadImage("fontNum"), new int[] { 10, 10, 10, 10, 10, 10, 10, 10,
			10, 10, 10, 10, 10, 10, 10, 10, 20 }, 5, true);
	public static final BitmapFont smallFont = new BitmapFont(Util
			.loadImage("fS"), new int[] { 2, 5, 8, 6, 10, 8, 2, 4, 4, 6, 6, 3,
			5, 2, 4, 5, 4, 5, 6, 7, 5, 5, 7, 5, 5, 3, 3, 5, 6, 5, 6, 12, 7, 6,
			6, 7, 6, 6, 7, 7, 4, 7, 6, 5, 9, 8, 8, 5, 9, 6, 7, 8, 6, 6, 11, 8,
			7, 7, 3, 4, 3, 6, 7, 3, 6, 5, 5, 5, 5, 5, 5, 5, 3, 3, 5, 3, 8, 5, 5,
			5, 5, 4, 5, 4, 5, 5, 8, 6, 6, 5, 4, 2, 4, 7, 6, 5, 6, 4, 5, 5, 5, 5,
			5, 7, 6, 6, 8, 8, 8, 7, 7, 7 }, 5, false);

	/**
	 * These are aliases, not separate fonts: medium and large share smallFont's sheet and widths.
	 */
	public static final BitmapFont standardFont = defaultFont;
	public static final BitmapFont mediumFont = smallFont;
	public static final BitmapFont largeFont = smallFont;

	public final void release() {
		sheet = null;
		tintedImage = null;
	}

	/**
	 * Only the image changes; widths, offsets and height stay as they are, so the new sheet must
	 * use the same layout.
	 */
	public final void setSource(String filename) {
		sheet = Util.loadImage(filename);
	}

	private BitmapFont(Image sheet, int widths[], int space, boolean numOnly) {
		this.indexed = numOnly;
		this.sheet = sheet;
		charWidths = widths;
		spaceWidth = space;
		height = sheet.getHeight();
		charOffsets = new int[charWidths.length];
		charOffsets[0] = 0;
		// Example: numberFont gives each digit width 10, so '3' starts at x 30 and '%' at x 160.
		for (int i = 0; i < charWidths.length - 1; ++i) {
			charOffsets[i + 1] = charOffsets[i] + charWidths[i];
		}
	}

	public final Image getTintedImage() {
		return tintedImage;
	}

	public final void tint(int colour) {
		tintedImage = Util.maskImage(sheet, colour);
	}

	public final void clearTint() {
		this.tintedImage = null;
	}

	/**
	 * A space returns spaceWidth and an unmapped character returns 0, so unknown characters add no
	 * width.
	 */
	public final int charWidth(int c) {
		int i = extendedGlyphIndex(c);
		if (i == -1)
			return spaceWidth;
		else if (i < 0 || i > 111)
			return 0;
		return charWidths[i];
	}

	public final int stringWidth(String str) {
		int width = 0;
		if (this.indexed) {
			final int length = str.length();
			for (int p = 0; p < length; ++p) {
				final char ch = str.charAt(p);
				final int charIndex = glyphIndex(ch);
				width += charIndex == -1 ? spaceWidth : charIndex < 0
						|| charIndex > 111 ? 0 : charWidths[charIndex];
			}
		} else {
			final int length = str.length();
			for (int p = 0; p < length; ++p) {
				width += charWidth(str.charAt(p));
			}
		}
		return width;
	}

	/**
	 * Characters 48 to 58 ('0' to ':') map by subtraction to 0..10, a space to -1, a listed symbol
	 * to its symbolCodes index, and anything else to Integer.MIN_VALUE.
	 */
	private static int glyphIndex(int ch) {
		if (ch > 47 && ch < 59)
			return ch - '0';
		else if (ch == 32)
			return -1;

		for (int i = 11; i < symbolCodes.length; ++i) {
			if (ch == symbolCodes[i])
				return i;
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Code points above 126 go through a fixed table to 94..111. Others become ch-33, so a space
	 * is -1 and '!'..'~' are 0..93, while control characters fall below -1 and get
	 * Integer.MIN_VALUE.
	 */
	private static int extendedGlyphIndex(int ch) {
		if (ch > 126) {
			switch (ch) {
			case 260:
				return 103;
			case 261:
				return 94;
			case 262:
				return 104;
			case 263:
				return 95;
			case 280:
				return 105;
			case 281:
				return 96;
			case 321:
				return 106;
			case 322:
				return 97;
			case 323:
				return 107;
			case 324:
				return 98;
			case 211:
				return 108;
			case 243:
				return 99;
			case 346:
				return 109;
			case 347:
				return 100;
			case 377:
				return 110;
			case 378:
				return 101;
			case 379:
				return 111;
			case 380:
				return 102;
			}
			return Integer.MIN_VALUE;
		}
		ch -= 33;
		if (ch >= -1 && ch <= 111)
			return ch;
		return Integer.MIN_VALUE;
	}

	public final synchronized void drawStringOn(Image image, Graphics g,
			String s, int x, int y) {
		drawGlyphs(image, g, s, x, y);
	}

	public final synchronized void drawString(Graphics g, String s, int x, int y) {
		drawAligned(g, s, x, y, 0);
	}

	public final synchronized void drawAligned(Graphics g, String s, int x,
			int y, int alignment) {
		if (s == null) {
			return;
		}

		clipBounds[0] = g.getClipX();
		clipBounds[1] = g.getClipY();
		clipBounds[2] = g.getClipWidth();
		clipBounds[3] = g.getClipHeight();

		// Alignment 2 centres the text on x and 1 right-aligns it, while any other value starts at
		// x. E.g. a width of 30 with alignment 2 gives dx -15.
		int dx = 0;
		if (alignment == 2)
			dx = -(stringWidth(s) >> 1);
		else if (alignment == 1)
			dx = -stringWidth(s);

		int charIndex;
		final int length = s.length();
		if (this.indexed) {
			for (int i = 0; i < length; ++i) {
				// Only a space or a mapped glyph passes this test; an unmapped character is
				// skipped without moving x.
				if ((charIndex = glyphIndex(s.charAt(i))) >= -1) {
					if (charIndex == -1) {
						x += spaceWidth;
					} else {
						// clipRect intersects with the current clip, so the saved clip is restored
						// after each glyph; without that, the next cell would be intersected with
						// this one and come out empty.
						g.clipRect(x + dx, y, charWidths[charIndex], height);
						g.drawImage(sheet,
								x + dx - charOffsets[charIndex],
								y, Graphics.TOP | Graphics.LEFT);
						x += charWidths[charIndex];
						g.setClip(clipBounds[0], clipBounds[1], clipBounds[2],
								clipBounds[3]);
					}
				}
			}
		} else {
			for (int i = 0; i < length; ++i) {
				if ((charIndex = extendedGlyphIndex(s.charAt(i))) >= -1) {
					if (charIndex == -1) {
						x += spaceWidth;
					} else {
						g.clipRect(x + dx, y, charWidths[charIndex], height);
						g.drawImage(sheet,
								x + dx - charOffsets[charIndex],
								y, Graphics.TOP | Graphics.LEFT);
						x += charWidths[charIndex];
						g.setClip(clipBounds[0], clipBounds[1], clipBounds[2],
								clipBounds[3]);
					}
				}
			}
		}
	}

	/**
	 * Left-aligned only, and draws from the given image, such as the tinted copy, using this
	 * font's offsets and widths.
	 */
	private synchronized void drawGlyphs(Image image, Graphics g, String s,
			int x, int y) {
		if (s == null) {
			return;
		}

		clipBounds[0] = g.getClipX();
		clipBounds[1] = g.getClipY();
		clipBounds[2] = g.getClipWidth();
		clipBounds[3] = g.getClipHeight();

		int charIndex;
		final int length = s.length();
		if (this.indexed) {
			for (int i = 0; i < length; ++i) {
				if ((charIndex = glyphIndex(s.charAt(i))) >= -1) {
					if (charIndex == -1) {
						x += spaceWidth;
					} else {
						g.clipRect(x, y, charWidths[charIndex], height);
						g.drawImage(image,
								x - charOffsets[charIndex],
								y, Graphics.TOP | Graphics.LEFT);
						x += charWidths[charIndex];
						g.setClip(clipBounds[0], clipBounds[1], clipBounds[2],
								clipBounds[3]);
					}
				}
			}
		} else {
			for (int i = 0; i < length; ++i) {
				if ((charIndex = extendedGlyphIndex(s.charAt(i))) >= -1) {
					if (charIndex == -1) {
						x += spaceWidth;
					} else {
						g.clipRect(x, y, charWidths[charIndex], height);
						g.drawImage(image,
								x - charOffsets[charIndex],
								y, Graphics.TOP | Graphics.LEFT);
						x += charWidths[charIndex];
						g.setClip(clipBounds[0], clipBounds[1], clipBounds[2],
								clipBounds[3]);
					}
				}
			}
		}
	}

	public final int getHeight() {
		return height;
	}
}
