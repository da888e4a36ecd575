/*
 * Reveals an image as ten horizontal strips whose left and right halves slide in from opposite
 * sides and meet in the middle, over a centred loading image on black. Strips i and 9 - i move
 * together, and each paint shrinks every pending offset to four fifths until it reaches zero. Once
 * all five pairs have arrived, every paint draws the whole image and calls the midlet's
 * changeState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

public final class SplitImageTransition extends Component {
    private Image loadingImage;
    private Image sourceImage;
    private int[] offsets;
    private int stripHeight;
    private boolean firstFrame = true;
    private int stripIndex;
    private int completedSteps = 0;

    public SplitImageTransition(Image img) {
        super(img.getWidth(), img.getHeight());
        this.loadingImage = Util.loadImage("lg");
        this.sourceImage = img;        
        // Integer division: a height of 205 gives 20-pixel strips, leaving the last five rows out
        // until the image is drawn whole.
        this.stripHeight = this.height / 10;
        this.offsets = new int[10];
        for(this.stripIndex = 0; this.stripIndex < 5; ++this.stripIndex) {
            // Start offsets double towards the middle: with width and screenWidth both 240, pair 0
            // starts at -360 and pair 4 at -120 - 3840 = -3960.
            this.offsets[this.stripIndex] = -ScreenManager.screenWidth / 2 - (1 << this.stripIndex) * this.width;
            this.offsets[9 - this.stripIndex] = this.offsets[this.stripIndex];
        }
    }

    public final synchronized void paintContent(Graphics g) {
        g.setClip(0, 0, this.width, this.height);
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);
        g.translate(ScreenManager.offsetX, ScreenManager.offsetY);
        if(this.loadingImage != null) {
            g.drawImage(this.loadingImage, this.width >> 1, this.height >> 1, 3);
        }

        if(this.firstFrame) {
            this.firstFrame = false;
        }

        if(this.completedSteps == 5) {
            TotemMidlet.instance.changeState(2, 0);
            g.drawImage(this.sourceImage, 0, 0, 20);
        } else {
            for(int i = this.completedSteps; i < 5; ++i) {
                // (x << 2) / 5 truncates towards zero: -360 becomes -288, then -230, and -1
                // becomes 0, which marks the pair done. Inner pairs start farther out and the map
                // keeps order, so pairs finish in index order and the loop can skip the first
                // completedSteps.
                this.offsets[i] = (this.offsets[i] << 2) / 5;                
                this.offsets[9 - i] = this.offsets[i];
                if(this.offsets[i] >= 0) {
                    this.offsets[i] = 0;
                    this.offsets[9 - i] = 0;
                    ++this.completedSteps;
                }
            }

            g.translate(this.width / 2, 0);

            for(this.stripIndex = 0; this.stripIndex < 10; ++this.stripIndex) {
                // In coordinates centred on the image, the left half sits offset further left and
                // the right half offset further right; both reach their home positions at offset
                // 0.
                int leftX = -this.width / 2 + this.offsets[this.stripIndex];
                int rightX = -this.offsets[this.stripIndex];
                g.setClip(-this.width / 2, this.stripIndex * this.stripHeight, this.width, this.stripHeight);
                g.drawRegion(this.sourceImage, 0, this.stripIndex * this.stripHeight, this.width / 2, this.stripHeight, 0, leftX, this.stripIndex * this.stripHeight, 0);
                g.drawRegion(this.sourceImage, this.width / 2, this.stripIndex * this.stripHeight, this.width / 2, this.stripHeight, 0, rightX, this.stripIndex * this.stripHeight, 0);
            }

            g.translate(-this.width / 2, 0);
        }

        g.translate(-ScreenManager.offsetX, -ScreenManager.offsetY);
    }

    public final synchronized void release() {
        this.loadingImage = null;
        this.offsets = null;
    }
}
