/*
 * Runs the game screen: a full-screen GameCanvas whose own thread ticks the first component about
 * every 30 ms, renders into an off-screen buffer and copies it to the screen. The static
 * screenState picks what a frame draws and where keys go: 0 paints the components plus timed
 * banner messages, 1 paints and feeds the InfoPanel menu, and 2 covers the phone-number form and
 * draws nothing new. Most methods synchronize on this instance, so painting, key handling and menu
 * changes do not interleave. showNotify and hideNotify start and park the render thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

import pl.ctsms.totem.TotemMidlet;

public final class ScreenManager extends GameCanvas implements Runnable, CommandListener {

    public final static String[] okLabels = {"OK"};
    public final static String[] yesNoLabels = {"Tak", new String(new char[]{'N','i','e'})};
    public final static String[] choiceLabels = {"Sobie", new String(new char[]{'K','o','m','u',(char)347}), "Rezygnuj"};
    public final static String[] itemLabels = {new String(new char[]{(char)379,'y','c','i','a'}), "Nie\u015bmiertelno\u015b\u0107", "Rezygnuj"+(char)281};
    public static String[] dynamicLabels;
    
    /**
     * Builds one label per number plus a closing label, the same one that ends itemLabels; for
     * {10, 20} the result is {"10", "20", closing label}. closeMenu clears it again.
     */
    public static void setDynamicLabels(int[] array) {
        dynamicLabels = new String[array.length+1];
        for (int i = 0; i < array.length; i++) {
            dynamicLabels[i]=""+array[i]+"";
        }
        dynamicLabels[array.length]="Rezygnuj"+(char)281;
    }
        
    public static Display display;
    /**
     * Starts true, so keyPressed and keyRepeated drop every key until something clears it;
     * commandAction does so after the phone form closes.
     */
    public static boolean inputBlocked = true;
    /**
     * Guards messageQueue and the message timing checks in paintScreen.
     */
    private Object messageLock;
    private Vector messageQueue;
    /**
     * Time after which the banner on show may be replaced or removed; it is set 2500 ms after each
     * message is taken from the queue.
     */
    private long messageDeadline;
    private int frameCounter;
    private long lastFrameTime;
    public static int screenState;
    private int activeIndex;
    private boolean shown;
    private Image backBuffer;
    private Graphics backGraphics;
    private Component[] components;
    public InfoPanel menu;
    private static int menuWidth;
    private static int menuHeight;
    public static int screenWidth;
    public static int screenHeight;
    public Graphics screenGraphics;

    /**
     * Time of the first key press since the last reset to 0; showNotify, hideNotify and
     * keyReleased reset it.
     */
    public long lastInputTime = 0;    

    private WrappedText currentMessage;
    private int contentWidth;
    private int messageHeight;
    private int messageState;
    private BitmapFont defaultStyle = BitmapFont.mediumFont;
    private int fontHeight = defaultStyle.height;
    private int marqueeIndex;
    private int marqueeStep;
    private Form inputForm;
    private Image inputImage;
    private TextField phoneField;
    public static int offsetX;
    public static int offsetY;
    private Command okCommand;
    private int previousState;


    public ScreenManager() {
        // False keeps key events flowing to keyPressed, keyReleased and keyRepeated.
        super(false);
        this.messageLock = new Object();
        this.messageQueue = new Vector(5);
        this.frameCounter = 0;
        this.lastFrameTime = Util.currentTime();
        this.setFullScreenMode(true);
        // Read after switching to full screen so the sizes and the back buffer cover the whole
        // display.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        this.backBuffer = Image.createImage(screenWidth, screenHeight);
        this.backGraphics = this.backBuffer.getGraphics();
        // Banner width leaves one font height of margin per side; a 240-wide screen with a
        // 16-pixel font gives 208.
        contentWidth = screenWidth - (fontHeight << 1);
        // About 1/14 narrower than the screen: 240 gives 240 - 17 = 223.
        menuWidth = (screenWidth - (screenWidth / 14));
        menuHeight = screenHeight;
        // The render thread starts now but sleeps in run() until showNotify sets shown.
        this.shown = false;
        (new Thread(this)).start();
    }

    public final void showNotify() {
        // Acts only on the false-to-true change; the notifyAll wakes run() from its wait.
        if (!this.shown) {
            this.shown = true;
            synchronized (this) {
                this.lastInputTime = 0;
                this.notifyAll();
            }

            return;
        }
    }

    public final void hideNotify() {
        // Clearing shown ends run()'s inner loop after the current frame; setLights(0, 0) then
        // sets the backlight to level 0.
        this.shown = false;
        synchronized (this) {
            this.lastInputTime = 0;
        }
        com.nokia.mid.ui.DeviceControl.setLights(0,0);
    }    
    
    public final synchronized InfoPanel showMessageMenu( String message) {
        return createMenu(menuWidth, menuHeight, message, okLabels,BitmapFont.mediumFont, BitmapFont.largeFont);
    }

    
    public final synchronized InfoPanel showMenu(String message, String[] options) {
        return createMenu(menuWidth, menuHeight, message, options,BitmapFont.mediumFont, BitmapFont.largeFont);
    }


    /**
     * Paints and flushes at once using screenGraphics, which run() assigns, so this must not be
     * called before the render thread has started. The paint comes before state 1, so the back
     * buffer holds the screen without an earlier menu, and the new menu is drawn over it.
     */
    private synchronized InfoPanel createMenu(int width, int height, String message, String[] options, BitmapFont textFont, BitmapFont labelFont) {
        menu = new InfoPanel(width, height, message, options, textFont, labelFont);
        this.paintScreen(this.screenGraphics);
        flushGraphics();
        screenState = 1;
        return menu;
    }

    public final synchronized boolean isMenuActive() {
        if(screenState == 1) {
            return true;
        }
        return false;    
    }

    public final synchronized void closeMenu() {      
        // Dynamic labels are dropped even when no menu is open. screenState returns to 0 only if a
        // menu existed, so from state 2 with no menu the state stays 2.
        if(dynamicLabels != null) {
            for (int i=0; i<dynamicLabels.length; i++) {
                dynamicLabels[i] = null;
            }
            dynamicLabels = null;
        }
        if (menu != null) {
            menu.dispose();
            menu = null;            
            screenState = 0;
        }
    }
    

    public final synchronized void showPhoneInput() {
            // Replaces this canvas with a form holding an image, a 12-character phone-number
            // field, and OK and cancel commands handled by commandAction.
            inputForm = new Form("");
            inputImage = Util.loadImage("i");
            inputForm.append(inputImage);
            phoneField = new TextField("Wpisz numer:", "", 12, TextField.PHONENUMBER);
            inputForm.append(phoneField);
            okCommand = new Command("OK", Command.OK, 0);
            inputForm.addCommand(okCommand);
            inputForm.addCommand(new Command("Anuluj", Command.CANCEL, 1));
            inputForm.setCommandListener(this);
            display.setCurrent(inputForm);
            // commandAction restores the state saved here; while in state 2, paintScreen copies
            // the back buffer unchanged and pressed and repeated keys are dropped.
            previousState = screenState;
            screenState = 2;
    }
    
    public final synchronized void commandAction(Command command, Displayable source) {
        // The field text is read before the references are cleared, and the OK test runs before
        // okCommand is nulled, since both depend on them.
        String number = phoneField == null ? null : phoneField.getString().trim();
        inputForm=null;
        inputImage=null;
        phoneField=null;
        boolean ok = command == okCommand;
        okCommand=null;        
        display.setCurrent(this);
        screenState = previousState;
        this.setFullScreenMode(true);
        inputBlocked = false;
        // Only midlet state 2 with action 2057 leads on to the number handling below; otherwise
        // the form simply closes.
        if (TotemMidlet.state == 2 && TotemMidlet.action == 2057) {
            if (ok) {
                String inputNumber = number;
                // The raw text is stored first and replaced by the normalised number only if it
                // passes Util.isPhoneNumber.
                TotemMidlet.giftRecipient = number;
                    if (Util.isPhoneNumber(inputNumber)) {
                        // Numbers without a leading plus get +48 prepended: "600123456" becomes
                        // "+48600123456", while "+48600123456" is kept as typed.
                        if(inputNumber.charAt(0) != '+') {
                            inputNumber = "+48" + inputNumber;
                        }
                        TotemMidlet.giftRecipient = inputNumber;
                        TotemMidlet.sms.queueSms(
                            "Wysy\u0142am darmowego SMSa by zam\u00F3wi\u0107 gr\u0119 znajomemu...",
                            "" + (29476318 - TotemMidlet.smsBase) / TotemMidlet.smsDivisor,
                            inputNumber + ":J2MEORDER#" + TotemMidlet.productCodes[TotemMidlet.messageIndex] + "#" + TotemMidlet.productCodes[0] + TotemMidlet.appSuffix);
                    } else {
                        showMenu("Podaj poprawny, 9-cio cyfrowy, numer telefonu (ewentualnie poprzedzony +48)", okLabels);
                    }
            } else {
                TotemMidlet.instance.showAction(0);                
                // showNotify wakes the render thread only if shown is still false; otherwise it
                // does nothing.
                this.showNotify();                                
            }    
        }        
    }
    

    public final synchronized void paintScreen(Graphics g) {

        // Nothing is drawn, not even the old buffer, until a component list has been set.
        if(this.components != null && this.components.length != 0) {
            Graphics g2 = this.backGraphics;            

            // The clip is reset for every frame because components such as SplitImageTransition
            // narrow it while painting.
            g2.setClip(0, 0, screenWidth, screenHeight);
            switch(screenState) {
                case 0:                
                for (int i=0; i<components.length; i++) {
                    components[i].paintWithOffset(g2);
                }

                synchronized(this.messageLock) {
                    if(this.messageQueue.size() > 0) {
                        // A queued message replaces the banner when none is showing or when the
                        // current one is past its deadline, so each stays up at least 2.5 s. With
                        // the queue empty, an expired banner is removed.
                        if(messageState == 0 || (messageState == 1 && Util.currentTime() > messageDeadline)) {
                        messageState=1;
                            messageDeadline = Util.currentTime() + 2500L;
                            // Wrapped two pixels narrower than the banner and laid out from its
                            // top-left corner with alignment 1.
                            this.currentMessage = new WrappedText((String)this.messageQueue.elementAt(0), this.contentWidth - 2, BitmapFont.mediumFont);
                            this.currentMessage.offsetX = this.currentMessage.offsetY = 0;
                            this.currentMessage.alignment = 1;
                            this.messageHeight = this.currentMessage.height + 1;
                            this.messageQueue.removeElementAt(0);
                        }
                    } else if(messageState == 1 && Util.currentTime() > messageDeadline) {
                        messageState = 0;
                        this.currentMessage = null;                    
                    }
                }                

                if(messageState == 1) {
                    g2.setColor(0);
                    // Banner: a black box across contentWidth with a red line along its lower
                    // edge, and the text on top.
                    g2.fillRect(0, 0, this.contentWidth, this.messageHeight);
                    g2.setColor(0xF80000);
                    g2.drawLine(0, this.messageHeight, this.contentWidth, this.messageHeight);
                    this.currentMessage.paintContent(g2);
                }                

                // Flips the step's sign at either end of the pulseOffsets index range, so a moving
                // index travels back and forth between them.
                if(this.marqueeIndex <= 0 || this.marqueeIndex >= TotemMidlet.pulseOffsets.length - 1) {
                    this.marqueeStep = -this.marqueeStep;
                }

                this.marqueeIndex += this.marqueeStep;
                break;

            case 1:
                // No clear is done here, so the menu is painted over whatever the buffer last held
                // from state 0.
                menu.paintWithOffset(g2);
                     break;
                case 2:
                break;
             default:
                break;
            }

            // Anchor 20 is TOP plus LEFT, so the whole buffer is copied to the target's origin.
            g.drawRegion(this.backBuffer, 0, 0, screenWidth, screenHeight, 0, 0, 0, 20);
        }
    }

    private synchronized void tickComponent() {
        // Counts frames; only the first component receives ticks.
        ++this.frameCounter;
        this.components[0].onTick(this.frameCounter);        
    }

    public final synchronized void setComponent(Component comp) {
        // A one-slot array is reused rather than reallocated each time.
        if(this.components.length != 1) {
            this.components = new Component[1];
        }

        this.components[0] = comp;
        this.activeIndex = 0;
        // Making this canvas current while it is hidden leads to showNotify, which restarts the
        // render loop.
        if(!this.isShown()) {
            display.setCurrent(this);
        }

    }

    public final synchronized void setComponents(Component[] comps) {
        this.components = comps;
        // Keys in state 0 go to the first component, as with setComponent.
        this.activeIndex = 0;
        if(!this.isShown()) {
            display.setCurrent(this);
        }

    }


    public final synchronized void keyReleased(int keyCode) {
        // Released keys reach the first component in every state, even while inputBlocked is set.
        int mappedKey = TrailEffect.mapKeyCode(keyCode);
        components[0].onKeyReleased(keyCode, mappedKey);
        lastInputTime = 0;
    }

    public final synchronized void keyRepeated(int keyCode) {
        if (inputBlocked) {
            return;
        }
        int mappedKey = TrailEffect.mapKeyCode(keyCode);
        switch(screenState) {
            case 0:
            this.components[this.activeIndex].onKeyRepeated(keyCode, mappedKey);            
            break;
        case 1:
        // For repeats the menu receives -1 instead of a mapped key.
        this.menu.onKeyRepeated(keyCode, -1);
        }

    }

    public final synchronized void keyPressed(int keyCode) {
        if (inputBlocked || !this.isShown()) {
            return;
        }
        
        if (lastInputTime == 0) {
            lastInputTime = Util.currentTime();
        }

        int mappedKey = TrailEffect.mapKeyCode(keyCode);

        switch(screenState) {
            case 0:
            this.components[this.activeIndex].onKeyPressed(keyCode, mappedKey);
            // Pressed keys in state 0 reach both the active component and the midlet's handleKey,
            // in that order.
            TotemMidlet.instance.handleKey(mappedKey);
            break;
            case 1:
            // The menu gets the mapped key as its first argument and the raw code second, the
            // reverse of the order used for components.
            this.menu.onKeyPressed(mappedKey, keyCode);
            break;
            default:
                break;
        }

    }

    public final void run() {
        // Any exception thrown out of the loop ends the render thread for good.
        try {
            this.screenGraphics = this.getGraphics();            
            while(true) {
                while(this.shown) {
                    this.tickComponent();
                    long time = Util.currentTime();
                    // Frame pacing: at lastFrameTime 1000 and time 1010 it sleeps 20 ms and moves
                    // lastFrameTime to 1030. If 30 ms or more have passed, it takes the current
                    // time without sleeping, so a slow frame is not made up later.
                    if (time - this.lastFrameTime < 30L) {
                        try {
                            Thread.sleep(30L - time + this.lastFrameTime);
                        } catch (InterruptedException ex) {
                        }

                        this.lastFrameTime += 30L;
                    } else {
                        this.lastFrameTime = time;
                    }

                    this.paintScreen(this.screenGraphics);
                    try {
                        // Backlight level 100 is requested on every frame so it stays on while
                        // shown.
                        com.nokia.mid.ui.DeviceControl.setLights(0,100);
                    } catch (Throwable t) {
                    }                    
                    this.flushGraphics();
                    com.nokia.mid.ui.DeviceControl.setLights(0,100);                       
                }

                synchronized(this) {
                    try {
                        // The check runs inside the lock, so a showNotify that sets shown between
                        // the end of the inner loop and this point is not missed.
                        if (!this.shown) this.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        } catch (Exception ex) {
        }

    }

}
