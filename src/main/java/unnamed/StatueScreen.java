/*
 * Draws fifty stones in ten rows of five over the menu background, filling one for each level
 * passed, under a title and a count. Building the screen marks the statue as shown and saves once
 * maxLevel is past 50. Key -6 returns to a main menu built directly, and keys -7 and -5 go to the
 * level map through changeState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * The statue screen: one stone of the statue for each level passed, out of 50.
 */
public final class StatueScreen extends SizedComponent {

    private final static int LEVELS = 50;
    private Image background;
    private boolean started;

    public StatueScreen(int callerState) {
        super(ScreenManager.screenWidth, ScreenManager.screenHeight);
        this.background = Util.loadImage("menu_bg");
        // Reaching the statue after the last level is what the game remembers as done.
        if (TotemMidlet.maxLevel > LEVELS && !TotemMidlet.statueShown) {
            TotemMidlet.statueShown = true;
            TotemMidlet.instance.saveProgress();
        }
        TotemMidlet.captionPanel.setTopText("Menu");
        TotemMidlet.captionPanel.setBottomText("Mapa");
    }

    public final void paintContent(Graphics g) {
        // Input is unblocked only by the first paint.
        if (!this.started) {
            this.started = true;
            ScreenManager.inputBlocked = false;
        }
        if (this.background == null) {
            return;
        }
        g.setClip(0, 0, this.width, this.height);
        g.drawImage(this.background, 0, 0, 0);
        // Passed levels are maxLevel - 1, capped at 50: maxLevel 12 fills 11 stones.
        int passed = Math.min(LEVELS, TotemMidlet.maxLevel - 1);
        BitmapFont font = BitmapFont.standardFont;
        font.drawString(g, "Statua", (this.width - font.stringWidth("Statua")) / 2, 10);
        String progress = "Plansze: " + passed + " / " + LEVELS;
        font.drawString(g, progress, (this.width - font.stringWidth(progress)) / 2, 15 + font.height);
        // Ten rows of five stones, built from the bottom up.
        int stone = Math.min(this.width / 8, (this.height - 4 * font.height - TotemMidlet.buttonHeight) / 10);
        int left = (this.width - 5 * stone) / 2;
        int bottom = this.height - TotemMidlet.buttonHeight - font.height;
        for (int i = 0; i < LEVELS; ++i) {
            int x = left + (i % 5) * stone;
            // Stone i sits in column i % 5 of row i / 5, counted from the bottom, so stone 7 is
            // the third in the second row, at bottom - 2 × stone.
            int y = bottom - (i / 5 + 1) * stone;
            g.setColor(i < passed ? 0xC08040 : 0x404040);
            g.fillRect(x + 1, y + 1, stone - 2, stone - 2);
        }
        TotemMidlet.captionPanel.paintContent(g);
    }

    public final void onKeyPressed(int keyCode, int mappedKey) {
        if (mappedKey == -6) {
            // The background is dropped before the screen is replaced; this path sets
            // selectionScreen without calling changeState.
            this.dispose();
            TotemMidlet.instance.selectionScreen = new MainMenu(null, 0, 2);
        } else if (mappedKey == -7 || mappedKey == -5) {
            this.dispose();
            TotemMidlet.instance.changeState(2, 2061);
        }
    }

    public final void dispose() {
        this.background = null;
    }
}
