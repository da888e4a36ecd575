/*
 * Full-screen canvas showing a load percentage on a dark grey background.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas {
    private int percent;

    public LoadingCanvas() {
        this.setFullScreenMode(true);
    }

    public final void setPercent(int percent) {
        this.percent = percent;
        // Repaints only a 40-pixel band around the vertical centre, where the text sits.
        this.repaint(0, this.getHeight() / 2 - 20, this.getWidth(), 40);
    }

    public final void paint(Graphics g) {
        g.setColor(0x404040);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0xFFFFFF);
        // Anchor 65 is HCENTER plus BASELINE, so the text is centred horizontally with its
        // baseline on the middle row.
        g.drawString("Wgrywam..." + this.percent + " %", this.getWidth() / 2, this.getHeight() / 2, 65);
    }
}
