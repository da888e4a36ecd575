/*
 * Static helpers shared by the screens: loading images and building label or masked copies,
 * drawing a scroll bar or an image anchored to a screen edge, formatting millisecond times,
 * writing and reading little-endian integers through byte streams, checking phone numbers, XOR,
 * random integers and the clock. readLong shares one 8-byte buffer across calls, and randomInt
 * shares one Random.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util {

	/**
	 * 64 RGB values, in four rows of sixteen.
	 */
	public static final int[] palette = {
			0x000000, 0x404040, 0xFF0000, 0xFF6A00, 0xFFD800, 0xB6FF00, 0x4CFF00, 0x00FF21, 0x00FF90, 0x00FFFF, 0x0094FF, 0x0026FF, 0x4800FF, 0xB200FF, 0xFF00DC, 0xFF006E,
			0xFFFFFF, 0x808080, 0x7F0000, 0x7F3300, 0x7F6A00, 0x5B7F00, 0x267F00, 0x007F0E, 0x007F46, 0x007F7F, 0x004A7F, 0x00137F, 0x21007F, 0x57007F, 0x7F006E, 0x7F0037,
			0xA0A0A0, 0x303030, 0xFF7F7F, 0xFFB27F, 0xFFE97F, 0xDAFF7F, 0xA5FF7F, 0x7FFF8E, 0x7FFFC5, 0x7FFFFF, 0x7FC9FF, 0x7F92FF, 0xA17FFF, 0xD67FFF, 0xFF7FED, 0xFF7FB6,
			0xC0C0C0, 0x606060, 0x7F3F3F, 0x7F593F, 0x7F743F, 0x6D7F3F, 0x527F3F, 0x3F7F47, 0x3F7F62, 0x3F7F7F, 0x3F647F, 0x3F497F, 0x503F7F, 0x6B3F7F, 0x7F3F76, 0x7F3F5B,
	};

    /**
     * Decodes as UTF-8, falling back to the platform's default encoding if UTF-8 is not supported;
     * the result is trimmed either way.
     */
    public static final String decodeUtf8(byte[] b)
    {
        try
        {
        	String string = new String(b, "UTF-8");
            return string.trim();
        }
        catch (UnsupportedEncodingException e)
        {
        	String string = new String(b);
        	return (string.trim());
        }
    }

	/** Draws a vertical scrollbar. */
	public static final void drawScrollBar(Graphics g, int x, int y, int height, int contentHeight, int scroll){
		// The bar's length is the visible share of the track: a height of 100 and a contentHeight
		// of 400 give a bar of 25. A contentHeight of 0 fills the whole track.
		int barHeight  = (contentHeight == 0) ? height : (height * height / contentHeight);
		// Scroll offsets are zero or negative, so the absolute value is used: height 100,
		// contentHeight 400 and scroll -150 give a bar position of 37.
		int barPos     = (contentHeight == 0) ? 0      : (height * Math.abs(scroll) / contentHeight);

		if(barHeight >= height) barHeight = height; // Bar no taller than the track
		// Pins the bar to the bottom at the last offset to avoid an integer rounding gap: height
		// 90 and contentHeight 400 give a bar of 20, and scroll -310 would place it at 69; pinning
		// moves it to 70, touching the end.
		if(scroll == -contentHeight + height) barPos = height - barHeight; // Scrolled to the end

		// Background
		g.setColor(0xA70000);
		g.fillRect(x, y, 2, height);

		// Cursor
		g.setColor(0xF80000);
		g.fillRect(x, y + barPos, 2, barHeight);
	}
	public static final Image createLabelImage(String label, BitmapFont font){
		// Adds 20 pixels plus 3 on each side to the text width; a text 51 wide gives 77, rounded
		// up to 78. The text is drawn at (14, 4).
		int labelWidth = font.stringWidth(label) + 20 + 3 * 2;

		if((labelWidth & 1) == 1) labelWidth += 1; // keep the width even
		int height = font.height + 2 + 3 * 2;
		Image image = Image.createImage(labelWidth, height);
		Graphics g = image.getGraphics();

		g.setColor(0xF80000);
		g.fillRect(0, 0, labelWidth, height);

		g.setColor(0xF80000);
		g.fillRect(1, 1, labelWidth - 2, height - 2);
		font.drawString(g, label, 14, 4);

		return image;
	}

	public static String formatTimeWithCentis(long elapsedMillis) {

		// Example: 83456 ms gives 8345 hundredths, which is 83 seconds, so 1 minute, 23 seconds
		// and 45 hundredths, shown as "01:23.45". More than 99 minutes prints three or more minute
		// digits.
		int time = (int) (elapsedMillis / 10);

		int timeSec = time / 100;
		int timeMin = timeSec / 60;
		timeSec = timeSec % 60;
		int timeCentis = time % 100;

		return (timeMin < 10 ? "0" : "") + timeMin + ":" + (timeSec < 10 ? "0" : "") + timeSec + "." + (timeCentis < 10 ? "0" : "") + timeCentis;
	}

	public static String formatTime(long elapsedMillis) {

		// The time is truncated, not rounded: 125000 ms gives "02:05" and 59999 ms gives "00:59".
		int timeSec = (int) (elapsedMillis / 1000);
		int timeMin = timeSec / 60;
		timeSec = timeSec % 60;

		return (timeMin < 10 ? "0" : "") + timeMin + ":" + (timeSec < 10 ? "0" : "") + timeSec;
	}

	static {
		String[] months = {
			"Stycze\ufffd",	// 0
			"Luty",			// 1
			"Marzec",		// 2
			"Kwiecie\ufffd",// 3
			"Maj", 			// 4
			"Czerwiec", 	// 5
			"Lipiec", 		// 6
			"Sierpie\ufffd",// 7
			"Wrzesie\ufffd",// 8
			"Pa\ufffddziernik",	// 9
			"Listopad", 	// 10
			"Grudzie\ufffd" // 11
		};
	}

	/** Writes the lowest bytes of value, least significant first. */
	public static final void writeLong(final ByteArrayOutputStream out, long value, int bytes)
	{
		// Example: value 0x0102 with bytes 2 writes 0x02 then 0x01. Since >>= is an arithmetic
		// shift, bytes beyond the eighth repeat the sign, 0x00 or 0xFF.
		for (int i = 0; i < bytes; i++) {
			out.write((byte)(value & 0xFF));
			value >>= 8;
		}
	}

	/**
	 * Shared by every readLong call, so bytes must not exceed 8.
	 */
	private static final byte[] readBuffer = new byte[8];

	/** Reads a little-endian value of the given number of bytes. */
	public static final long readLong(final ByteArrayInputStream in, final int bytes) {
		int read = 0;
		{
			int r;
			// A single read may return fewer bytes than asked, so it loops until enough are
			// collected or the stream ends.
			do {
				r = in.read(readBuffer, read, bytes - read);
				if (r > 0) read += r;
			} while (read < bytes && r != -1);
		}
		long value = 0;
		for (int i = 0; i < bytes; i++) {
			// Reverses writeLong: bytes 0x02, 0x01 give 0x0102 = 258.
			value += ((long) (readBuffer[i] & 0xFF)) << (i << 3);
		}
		return value;
	}

	/**
	 * Accepts a "+" followed by 11 digits, or exactly 9 digits; null and any other length give
	 * false.
	 */
	public static final boolean isPhoneNumber(String phone){
		if(phone != null){
			int length = phone.length();

			if(length == 12 && phone.charAt(0) == '+' && isDigits(phone, 1)){
				return true;
			}
			return length == 9 && isDigits(phone, 0);
		}
		return false;
	}
	private static boolean isDigits(String string, int start){
		for(int i = start; i < string.length(); i++){
			char c = string.charAt(i);
			if(c < '0' || c > '9') return false;
		}
		return true;
	}
	public static final Image loadImage(String name){
		try {
			// The name gets a leading "/" and a ".png" suffix. Any exception is printed, and null
			// is returned, which callers receive for a missing image.
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			System.out.println("Image " + name + " not found. " + e.getMessage());
		}
		return null;
	}

	public static Random random = new Random();
	public static int randomInt(int max){
		// Returns 0 to max - 1; Random.nextInt throws IllegalArgumentException unless max is
		// positive.
		return random.nextInt(max);
	}
	public static byte[] xorBytes(byte[] key, byte[] data){
		// Changes data in place and returns the same array. The key repeats over the data, and
		// applying the same key twice restores the bytes. An empty key with non-empty data throws
		// ArithmeticException from the modulo.
		for(int i = 0; i < data.length; i++){
			data[i] ^= key[i % key.length];
		}
		return data;
	}
	public static final long currentTime(){
		return System.currentTimeMillis();
	}

	public static void applyAlpha(int[] source, int[] target, int alpha) {
		int mask = alpha << 24;
		for (int i = 0; i < target.length; i++) {
			// Each alpha byte is ANDed bitwise with alpha, not clamped: source alpha 0xFF and
			// alpha 0x80 give 0x80, but 0x40 with 0x80 gives 0. The loop runs over target's
			// length, so source must be at least as long.
			target[i] = (source[i] & 0xFF000000) & (mask) | (source[i] & 0x00FFFFFF);
		}
	}
	public static Image maskImage(Image source, int mask) {
		int iconWidth = source.getWidth();
		int iconHeight = source.getHeight();
		int[] bits = new int[iconWidth * iconHeight];
		source.getRGB(bits, 0, iconWidth, 0, 0, iconWidth, iconHeight);
		for (int i = 0; i < bits.length; i++) {
			// Each ARGB pixel is ANDed with mask, and the new image keeps its alpha channel.
			bits[i] &= mask;
		}
		return Image.createRGBImage(bits, iconWidth, iconHeight, true);
	}

	public static final void drawAnchored(Graphics g, Image image, int anchor, int xOffset){
		// Places the image at one of six screen anchor points shifted right by xOffset; any other
		// anchor value draws nothing.
		switch(anchor){
			case Graphics.LEFT  | Graphics.TOP:    g.drawImage(image, xOffset, 0, Graphics.LEFT | Graphics.TOP); break;
			case Graphics.RIGHT | Graphics.TOP:    g.drawImage(image, xOffset + ScreenManager.screenWidth, 0, Graphics.RIGHT | Graphics.TOP); break;
			case Graphics.HCENTER | Graphics.TOP:  g.drawImage(image, xOffset + ScreenManager.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP); break;
			case Graphics.LEFT  | Graphics.BOTTOM: g.drawImage(image, xOffset, ScreenManager.screenHeight, Graphics.LEFT | Graphics.BOTTOM); break;
			case Graphics.RIGHT | Graphics.BOTTOM: g.drawImage(image, xOffset + ScreenManager.screenWidth, ScreenManager.screenHeight, Graphics.RIGHT | Graphics.BOTTOM); break;
			case Graphics.HCENTER | Graphics.BOTTOM: g.drawImage(image, xOffset + ScreenManager.screenWidth / 2, ScreenManager.screenHeight, Graphics.HCENTER | Graphics.BOTTOM); break;
		}
	}
}
