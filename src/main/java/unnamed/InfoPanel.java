package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * Framed panel, centered on screen, with word wrapped text and optional images.
 * Text that does not fit gets a scroll bar and can be scrolled up and down.
 * With more than one image, left and right switch between them and pulsing arrows are drawn.
 * Key presses are passed on to the midlet; fire sends Integer.MIN_VALUE plus the selected image index.
 */
 public final class InfoPanel extends Component {
    
    /** _STATIC FIELDS **/
    
    /**
     * Scroll animation: 0 - none, 1 - scrolling up, 2 - scrolling down.
     */
    private static int scrollMode;

    /** _FIELDS **/
    
    private WrappedText text;
    public String[] imageNames;
    public int imageIndex;
    private Image[] images;
    
    /** # Text details. **/
    private int textHeight, panelHeight, textTop, scrollOffset, scrollFrames,imageY;
    private boolean scrollable;
    private BitmapFont style;
    
    /** # Arrow pulse and position. **/
    private int pulseIndex, pulseStep, arrowY, arrowLeftX, arrowRightX;
    
    /** _CONSTRUCTOR **/
    
	public InfoPanel(int w, int h, String text, String[] imgs, BitmapFont textFont, BitmapFont labelFont) {
        
        super(); 
        width = w;
        // Centres the panel horizontally. For a 240 px screen and a width of 200, offsetX is 20.
        offsetX = (ScreenManager.screenWidth - width) >> 1;
        // panelHeight keeps the largest allowed height, while height may shrink in setText to fit
        // short text.
        panelHeight = h;
        height = h;
        style = textFont;
        
        //-Create images
        if(imgs != null) {
            imageNames = imgs;
            images = new Image[imgs.length];
            
            for(int j = 0; j < imgs.length; j ++) {

                // Each label image is built once here. setText lays out every image using the
                // height of images[0].
                images[j] = Util.createLabelImage(imgs[j], labelFont);
            }
        }
        
        //-Set text; empty text gives zero lines
        setText(text);
    }
    
    /**
     * Wraps the text and lays out the panel around it.
     * @param str
     */
    public final synchronized void setText(String str) {
        
        //-Set text and decide layout
        text = new WrappedText(str, width - 3*2 - 2, style);
        // Text starts 4 px in from the edge, which is the 1 px frame plus a 3 px margin. This
        // matches the 3*2 margin in the wrap width.
        text.offsetX = 4;
        scrollOffset = 0;
        // Room for text is the panel height minus the 1 px frame and one line height of padding.
        textHeight = panelHeight - 1 - style.height;
        // The first line sits a quarter of a line height below the frame.
        text.offsetY = 1 + (style.height >> 2);
        
        // The image row is taken out of the text area.
        if(images != null && images.length > 0) textHeight -= images[0].getHeight();
        
        scrollable = false;
        
        //-Width always const, height shrinks to the text or the text gets a scroller: 
        if(text.height < textHeight) {
            
            //-No scroller, display entire text
            height = panelHeight-(textHeight-text.height);
            textHeight = text.height;
            
        } else if(text.height > textHeight) {


            // Longer text keeps the full height and scrolls. Text of exactly the available height
            // needs neither change.
            height = panelHeight;
            scrollable = true;
            
            //-Rewrap with new width size (minus 2 for scroller).
            text.setWrapWidth(width - 3*2 - 2 - 2, str);
        }
        
        //-Center vertically
        this.offsetY = (ScreenManager.screenHeight - height) >> 1;
        textTop = text.offsetY;
        
        if(images != null) {
            
            // The shift binds weaker than the additions, so the whole sum is halved. The image is
            // centred between the text bottom and the frame bottom.
            this.imageY = text.offsetY + textHeight + (height - 1) - images[0].getHeight() >> 1;
            this.imageY ++;
        }

        if(images != null && images.length > 1) {
            
            // The pulse starts in the middle of TotemMidlet.pulseOffsets and bounces between its
            // ends. The table values offset the arrows sideways.
            pulseIndex = (TotemMidlet.pulseOffsets.length - 1) >> 1;
            pulseStep = 1;
            // Centres the arrows vertically on the image. Again the shift halves the whole
            // difference.
            arrowY = this.imageY + (images[0].getHeight() - TotemMidlet.arrowHeight >> 1);
            updateArrowBounds();
        }
    }
    /**
     * Places the arrows beside the selected image (at least 100 px apart).
     */
    private void updateArrowBounds() {
        //-There must be an image
        if(images != null && images.length > 0) {
            // A minimum span of 100 px keeps the arrows apart beside narrow labels. Each arrow
            // gets a 3 px gap.
            int imageWidth = Math.max(images[imageIndex].getWidth(), 100);
            arrowLeftX = (width >> 1) - (imageWidth >> 1) - 3;
            // The right half is the width minus the floored half, so an odd width is fully
            // covered. A width of 101 gives 50 px left and 51 px right.
            arrowRightX = (width >> 1) + (imageWidth - (imageWidth >> 1)) + 3;
        }
    }
    
    /**
     * 
     * @param keyCode
     * @param rawKeyCode
     */
    public final synchronized void onKeyPressed(int keyCode, int rawKeyCode) {
        
        //-Scrolling blocks input for the frames of the animation.
        switch(keyCode) {
            
            //-Up
            case -1:
                
                // scrollOffset is 0 at the top and negative when scrolled down. Up is accepted
                // only below the top.
                if(scrollable && scrollOffset < 0) {
                    scrollMode = 1;
                    scrollFrames = 5;
                    // Input stays blocked until paintContent has used up the 5 frames or reached a
                    // limit.
                    ScreenManager.inputBlocked = true;
                }
                break;
                
            //-Down
            case -2:
                
                // The lowest offset is textHeight - text.height, where the end of the text meets
                // the bottom of the area.
                if(scrollable && scrollOffset > -text.height + textHeight) {
                    scrollMode = 2;
                    scrollFrames = 5;
                    ScreenManager.inputBlocked = true;
                }
                
                break;
                
            //-Left
            case -3:
                
                if(images != null && images.length > 1) {
                    imageIndex --;
                    // Selection wraps around in both directions.
                    if(imageIndex < 0) imageIndex = images.length - 1;
                    updateArrowBounds();
                }
                break;
                
            //-Right
            case -4:
                
                if(images != null && images.length > 1) {
                    imageIndex ++;
                    if(imageIndex > images.length - 1 ) imageIndex = 0;
                    updateArrowBounds();
                }
                break;
        }
        
        // Fire is reported as Integer.MIN_VALUE plus the selected image index. Every other key,
        // including the arrows handled above, is passed on unchanged.
        if(keyCode == -5) TotemMidlet.instance.handleKey(Integer.MIN_VALUE + imageIndex);
        else TotemMidlet.instance.handleKey(keyCode);
    }
    
    /**
     * 
     * @param g
     */
    public final synchronized void paintContent(Graphics g) {
        
        //-Move screen
        switch(InfoPanel.scrollMode) {
        
            //-Moving up, 12 px each frame.
            case 1:
                
                // At most 5 frames of 12 px each, so one press scrolls up to 60 px, clamped at the
                // ends.
                this.scrollOffset += 12;
                scrollFrames --;
                
                //-Stop at the top.
                if(scrollOffset >= 0) {
                    scrollOffset = 0;
                    scrollFrames = 0;
                }
                
                //-No frames left - enable input and stop animation
                if(scrollFrames == 0) {
                    scrollMode = 0;
                    ScreenManager.inputBlocked = false;
                }
                
                break;
                
            //-Moving down   
            case 2:
                
                this.scrollOffset -= 12;
                scrollFrames --;
                
                //-Stop at the end of the text.
                if(scrollOffset <= -text.height + textHeight) {
                    scrollOffset = -text.height + textHeight;
                    scrollFrames = 0;
                }
                
                //-No frames left - enable input and stop animation
                if(scrollFrames == 0) {
                    scrollMode = 0;
                    ScreenManager.inputBlocked = false;
                }
                
                break;
        }
        
        //-Prepare. Move - scrollOffset is update value.
        text.offsetY = textTop + scrollOffset;
        
        //-Frame and background
        g.setColor(0xffffff);
        // A white fill followed by a dark fill inset by 1 px leaves a 1 px white frame.
        g.fillRect(0, 0, width, height);
        g.setColor(0x404040);
        g.fillRect(1, 1, width - 2, height - 2);  //-1/-2, 1/2 for edge space
        
        //-Draw images and arrows beside them.
        if(images != null && images.length > 0) {
            
            g.drawImage(this.images[this.imageIndex], width >> 1, this.imageY, Graphics.TOP | Graphics.HCENTER);
            
            //-Draw arrows if more than one image exist
            if(images.length > 1) {
                
                // The pulse value pushes the left arrow left and the right arrow right. Transform
                // 2 mirrors the right arrow.
                g.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 0, this.arrowLeftX - TotemMidlet.pulseOffsets[pulseIndex], this.arrowY, Graphics.RIGHT | Graphics.TOP);
                g.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 2, this.arrowRightX + TotemMidlet.pulseOffsets[pulseIndex], this.arrowY, Graphics.LEFT | Graphics.TOP);
                
            }
        }
        
        // The bar goes into the 2 px strip freed when scrollable text was rewrapped narrower.
        if(scrollable) Util.drawScrollBar(g, width - 2, textTop, textHeight, text.height, scrollOffset);
        
        //-Draw text
        g.setClip(3, textTop, width - 3*2, textHeight);
        text.paintContent(g);
        
        //-Take next step of the arrow pulse.
        if(this.images != null && this.images.length > 1) {
            // Direction flips at either end before stepping, so pulseIndex stays inside
            // pulseOffsets.
            if(pulseIndex <= 0 || pulseIndex >= TotemMidlet.pulseOffsets.length - 1) pulseStep = -pulseStep;
            pulseIndex += pulseStep;
        }
    }
    
    /**
     * 
     */
    public final synchronized void dispose() {
        
        //-Help GC
        text.lines = null;
        text.font = null;
        
        if(images != null) {
        
            for(int i = 0; i < images.length; i ++) {
             
                images[i] = null;
            }
        }
        
        text = null;
    }
    
    /**
     * Key repeats act as presses, so holding a key keeps scrolling or switching images.
     */
    public final void onKeyRepeated(int keyCode, int rawKeyCode) {
     
        this.onKeyPressed(keyCode, rawKeyCode);
    }
}
