/*
 * Busy indicator of eight round dots on a ring around a point half across and a third down the
 * screen, with colours that rotate one position every two paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpinnerIndicator extends Component {
    private int[] colors;
    private int phase = 0;

    public SpinnerIndicator() {
        this.offsetX = ScreenManager.screenWidth / 2;
        this.offsetY = ScreenManager.screenHeight / 3;
        this.colors = new int[]{0xF800, 0xD800, 0xBA00, 0x9B00, 0x7C00, 0x5E00, 0x3F00, 0};
    }

    public final void paintContent(Graphics g) {
        // phase steps by 5 per paint and wraps at exactly 80, so phase / 10 runs 0 to 7 and
        // changes every second paint. Dot k, with k = 1 at the top and rising clockwise, takes
        // colors[(phase / 10 + k) % 8]; at phase 15 the top dot shows colors[2].
        this.phase += 5;
        if(this.phase == this.colors.length * 10) {
            this.phase = 0;
        }

        g.setColor(this.colors[(this.phase / 10 + 1) % this.colors.length]);
        g.fillRoundRect(0, -10, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 2) % this.colors.length]);
        g.fillRoundRect(7, -7, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 3) % this.colors.length]);
        g.fillRoundRect(10, 0, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 4) % this.colors.length]);
        g.fillRoundRect(7, 7, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 5) % this.colors.length]);
        g.fillRoundRect(0, 10, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 6) % this.colors.length]);
        g.fillRoundRect(-7, 7, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 7) % this.colors.length]);
        g.fillRoundRect(-10, 0, 7, 7, 7, 7);
        g.setColor(this.colors[(this.phase / 10 + 8) % this.colors.length]);
        g.fillRoundRect(-7, -7, 7, 7, 7, 7);
    }
}
