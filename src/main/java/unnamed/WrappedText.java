/*
 * Breaks a string into lines that fit a width using the font's character widths, then paints only
 * the lines that meet the clip. A line ends at a newline, or just before a character that would
 * bring its width to the limit. In that case it goes back to the last space when there is one, so
 * words move whole. Height becomes line count times font height, and an empty string gives no
 * lines and height 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WrappedText extends Component {
    String[] lines;
    private int highlightColor= -1;
    public int alignment = 0;
    BitmapFont font;


    public WrappedText(String text, int maxWidth, BitmapFont font) {
        this.font = font;
        this.width = maxWidth;
        this.wrapText(text);
    }

    public final synchronized void setWrapWidth(int width, String text) {
        this.width = width;
        this.wrapText(text);
    }

    private synchronized void wrapText(String text) {
        StringBuffer source = new StringBuffer(text);
        StringBuffer current = new StringBuffer("");
        Vector buf = new Vector();
        int lineWidth = 0;
        int lastSpace = -1;
        int lineWrapOffset = 0;

        for(int i = 0; i < text.length(); ++i) {
            char c = source.charAt(i);
            boolean appendChar = true;
            if(c == 32) {
                lastSpace = i;
            }

            // The >= test keeps each line strictly narrower than width; a newline breaks even an
            // empty line, so "a\n\nb" gives "a", "", "b".
            if(lineWidth + this.font.charWidth(c) >= this.width || c == 10) {
                // break at the last space if there was one, otherwise mid-word
                if(lastSpace != -1 && c != 10) {
                    // The buffer ends with the space and the i - lastSpace - 1 characters after
                    // it, so deleting i - lastSpace drops both. For "ab cde" with room for five,
                    // "e" at i = 5 cuts "ab cd" to "ab", and resuming after the space starts "cde"
                    // on the next line.
                    current.delete(current.length() - (i - lastSpace), current.length());
                    i = lastSpace;
                    c = source.charAt(i);
                }

                buf.addElement(current.toString());
                // lineWrapOffset is 0, so this empties the buffer.
                current.delete(lineWrapOffset, current.length());
                lineWidth = 0;
                // A space or newline at a break is dropped rather than starting the next line.
                if(c == 10 || c == 32) {
                    appendChar = false;
                }

                lastSpace = -1;
            }

            if(appendChar) {
                lineWidth += this.font.charWidth(c);
                current.append(c);
            }

        }

        if(current.length() > lineWrapOffset) {
            buf.addElement(current.toString());
        }

        this.lines = new String[buf.size()];

        for(int index = 0; index < buf.size(); ++index) {
            this.lines[index] = (String)buf.elementAt(index);
        }


        this.height = this.font.height * this.lines.length;
    }

    public final synchronized void paintContent(Graphics g) {
        // The default -1 means no background fill.
        if(this.highlightColor > 0) {
            g.setColor(this.highlightColor);
            g.fillRect(0, 0, this.width, this.height);
        }

        int lY = 0;
        int clipY = g.getClipY();
        int clipHeight = g.getClipHeight();

        for(int i = 0; i < this.lines.length; ++i) {
            // Lines lying wholly outside the clip rectangle are skipped.
            if(lY <= clipY + clipHeight && lY + this.font.height >= clipY) {
                // Right-aligned text anchors at the full width.
                this.font.drawAligned(g, this.lines[i], (this.alignment == 1 ? this.width : 0), lY, this.alignment);
            }

            lY += this.font.height;
        }

    }
}
