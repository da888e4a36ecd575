/*
 * Base for everything ScreenManager paints: a positioned rectangle with no-op input, visibility
 * and tick hooks for subclasses, and a paint wrapper that shifts the origin so paintContent draws
 * in local coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Component  {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;


    public Component() {
        this.offsetX = 0;
        this.offsetY = 0;
    }  

    public Component(int width, int height) {
        this.width = width;
        this.height = height;    
    }    

    /**
     * The byte only tells this signature apart from the two-int one; this form also zeroes both
     * offsets.
     */
    public Component(int width, int height, byte unused) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.width = width;
        this.height = height;
    }

    public void onKeyPressed(int keyCode, int mappedKey) {
    }

    public void onKeyReleased(int keyCode, int mappedKey) {
    }

    public void onKeyRepeated(int keyCode, int mappedKey) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onTick(int frameCount) {
    }

    public final void paintWithOffset(Graphics g) {
        g.translate(this.offsetX, this.offsetY);
        this.paintContent(g);
        // Undoes the shift so the next component painted on the same Graphics starts from the
        // original origin.
        g.translate(-this.offsetX, -this.offsetY);
    }

    public abstract void paintContent(Graphics g);



}
