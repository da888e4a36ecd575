/*
 * Draws up to two captions along the bottom edge, each with the shared button image behind it. The
 * top caption is centred over a button-wide strip at the left and the bottom caption over one at
 * the right. Setting a caption measures it once and caches its x position, so paintContent only
 * adds the public slide offset. That offset moves image and text together and is reset to zero
 * whenever the text changes; a null caption draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import pl.ctsms.totem.TotemMidlet;

public final class CaptionPanel extends Component {
    private final BitmapFont font;
    private int color = 0x9999;
    private String topText = null;
    private String bottomText = null;
    private int bottomTextWidth;
    private int topTextWidth;
    private int topTextX;
    private int bottomTextX;
    private final int topTextY;
    private final int bottomTextY;
    public int topTextOffset;
    public int bottomTextOffset;

    public final void setTopText(String text) {
        this.topText = text;
        this.topTextOffset = 0;
        if(this.topText != null) {
            this.topTextWidth = this.font.stringWidth(this.topText);
            // Example: buttonWidth 60 and a caption 40 wide give x = 10, centring it in the strip
            // from 0 to 60.
            this.topTextX = (TotemMidlet.buttonWidth - this.topTextWidth) / 2;
        }

    }

    public final void setBottomText(String text) {
        this.bottomText = text;
        this.bottomTextOffset = 0;
        if(this.bottomText != null) {
            this.bottomTextWidth = this.font.stringWidth(this.bottomText);
            // Example: a screen 240 wide, buttonWidth 60 and a caption 40 wide give 240 - 50 =
            // 190, so the text spans 190 to 230, centred in the strip from 180 to 240.
            this.bottomTextX = ScreenManager.screenWidth - (TotemMidlet.buttonWidth + this.bottomTextWidth) / 2;
        }

    }

    public CaptionPanel() {
        int buttonWidth = TotemMidlet.buttonWidth;
        int buttonHeight = TotemMidlet.buttonHeight;
        this.font = BitmapFont.standardFont;
        this.height = this.font.height;
        this.offsetX = 0;
        this.offsetY = ScreenManager.screenHeight - this.height;
        this.width = ScreenManager.screenWidth;
        // Centres a font-high line within a band buttonHeight tall that ends at screenHeight; both
        // captions share this row.
        this.topTextY = ScreenManager.screenHeight - TotemMidlet.buttonHeight + (TotemMidlet.buttonHeight - this.font.getHeight()) / 2;
        this.bottomTextY = this.topTextY;
    }

    public final void paintContent(Graphics g) {
        g.setColor(this.color);
        if(this.topText != null) {
            Util.drawAnchored(g, TotemMidlet.buttonImage, 36, this.topTextOffset);
            this.font.drawString(g, this.topText, this.topTextX + this.topTextOffset, this.topTextY);
        }

        if(this.bottomText != null) {
            Util.drawAnchored(g, TotemMidlet.buttonImage, 40, this.bottomTextOffset);
            this.font.drawString(g, this.bottomText, this.bottomTextX + this.bottomTextOffset, this.bottomTextY);
        }


    }

    public static void measureLayout() {
        int buttonWidth = TotemMidlet.buttonWidth;
        int buttonHeight = TotemMidlet.buttonHeight;
    }
}
