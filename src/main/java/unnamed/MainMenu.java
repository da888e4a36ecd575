/*
 * Runs the main menu as a state machine: the constructor builds the menu or hands a sub screen
 * straight to the screen manager, onKeyPressed moves the selection and starts actions, and
 * paintContent advances MainMenu.state once per painted frame before drawing. Buttons and a split
 * logo slide in from both sides, wait for a choice with pulsing arrows, then slide out before the
 * chosen screen replaces this one. ScreenManager.inputBlocked is raised for each animation and
 * lowered when it ends, and key presses act only in state 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.totem.TotemMidlet;

/**
 * Main menu screen with sliding logo and buttons; opens the selected sub screen.
 */
public final class MainMenu extends SizedComponent {
    
    /** _FIELDS **/
    
    //-Items selected and rendering
    private int selectedIndex = 0;
    /**
     * Horizontal offset of each button, 0 once in place and negative while off screen; the left
     * half moves by this value and the right half by its negation, and the logo strips reuse the
     * values in reverse order.
     */
    private int[] itemSlide;
    
    //-Labels and rendering XY             
    private String[] itemLabels;
    /**
     * Top of the first button; the button block is drawn after translating by this y.
     */
    private final int itemsTop;
    private final int itemsX;
    
    //-Logo size and XY
    private int logoX, logoY, logoWidth, logoHeight;
    
    //-Style
    private BitmapFont font;
    
    //-Label X inside the button and arrow pulse of the selected button
    private int[] itemX;
    /**
     * Index into TotemMidlet.pulseOffsets for the arrows beside the selected button; pulseStep is
     * +1 or -1 and flips at either end of the table.
     */
    private int pulseIndex;
    private int pulseStep;
    
    //-Screens if needed
    private StatueScreen statueScreen;
    private LevelMap levelMap;
    
    //-Background and logo
    private Image background, logo;
    
    /**
     * Animation states.
     *
     * 0 - Initializing
     * 1 - Sliding in
     * 2 - Ready for selection
     * 3 - Sliding out
     * 4, 5 - Running the selected action
     * 6 - Done
     */
    public static int state;

    /**
     * True during slide in and slide out, when paintContent draws split logo and button pieces
     * instead of whole images.
     */
    private boolean sliding;
    
    //-Slide-out progress and visible label range.
    private int visibleCount = 1;
    /**
     * Labels visibleStart to visibleEnd - 1 are drawn: visibleEnd counts buttons that arrived
     * during slide in, while visibleStart and visibleCount grow during slide out.
     */
    private int visibleEnd = 0;
    private int visibleStart = 0;
    /**
     * Frames since slide out began; a further button joins the slide on every second frame.
     */
    private int frameCounter;
    
    /** _CONSTRUCTOR **/
    
	public MainMenu(Image backgroundImg, int action, int callerState) {
        
        super(ScreenManager.screenWidth, ScreenManager.screenHeight);	
        //-init
        this.itemsX = ((ScreenManager.screenWidth - TotemMidlet.wideButtonWidth) >> 1);
        // Centers the five button rows (each row is the button height plus a 2 px gap, minus the
        // last gap), moved 10 px down; the whole sum is shifted. Example: screen 320, button 40:
        // (20 + 320 - 210 + 2) >> 1 = 66.
        this.itemsTop = (20 + (ScreenManager.screenHeight - 5 * (TotemMidlet.wideButtonSelectedHeight + 2) + 2) >> 1);
        this.logoY = 5;     
        
        // Action 0 builds this menu, while 2061 and 2062 open their sub screen directly. Any other
        // value passes null to show.
        SizedComponent newScreen = null;
        
        // Only action 0 loads images, labels and the animation, so for 2061 and 2062 the menu
        // fields stay unset and only the sub screen is kept.
        switch(action) {
        
            case 0:     // Main menu
                
		//-Background (given one or the default)
        this.background = (backgroundImg == null?Util.loadImage("menu_bg"):backgroundImg);
		
		this.font = BitmapFont.standardFont;
        
        //-Logo (size used in rendering)
		this.logo = Util.loadImage("menu_logo");
        // Subtraction binds tighter than the shift, so this halves the free width and centers the
        // logo.
        this.logoX = (ScreenManager.screenWidth - this.logo.getWidth() >> 1);
		this.logoWidth = logo.getWidth();
		this.logoHeight = logo.getHeight();
		
		//-Create labels and their XY
		this.itemLabels = new String[] {"START", "Statua", "Info", "Inne gry", "Wyjście"};
        
        //-Center item depending on its size
		this.itemX = new int[5];
		for(int i = 0; i < itemLabels.length; i ++) {
			
			// Integer halving of the spare width centers the label; button 200, label 50 gives 75.
			this.itemX[i] = (TotemMidlet.wideButtonWidth - font.stringWidth(itemLabels[i])) / 2;
		}
                
        MainMenu.state = 0;
        TotemMidlet.captionPanel.setTopText(null);
        TotemMidlet.captionPanel.setBottomText(null);
        
		//-Set slider
        this.itemSlide = new int[5];
        sliding = true;
        // First show starts with visibleStart and visibleEnd at 0, so no label is drawn until a
        // button arrives.
        this.resetAnimation(true);
        
        //-Set arrow pulse
        this.pulseIndex = (TotemMidlet.pulseOffsets.length - 1) >> 1;
        this.pulseStep = 1;

 		MainMenu.state = 0;
		this.selectedIndex = 0;
        
        // Stays blocked until paintContent reaches state 2.
        ScreenManager.inputBlocked = true;
        
                newScreen = this;
                
                break;
                    
            case 2061:
                
                this.levelMap = new LevelMap(callerState);
                newScreen = this.levelMap;
                break;
                
            case 2062:
                
                this.statueScreen = new StatueScreen(callerState);
                newScreen = this.statueScreen;
                break;
        }
        
        // Runs for every action: this menu, a sub screen, or null for other codes, then showAction
        // gets the same code.
        TotemMidlet.screenManager.setComponent( newScreen );
        TotemMidlet.instance.showAction( action);
	}
    
    /**
     * 
     * @param firstShow
     */
    private void resetAnimation(boolean firstShow) {
        
        visibleCount = 1;
        frameCounter = 0;
        
        if(firstShow) {
            visibleEnd = 0;
            visibleStart = 0;
        } else {
            // visibleEnd keeps 5 from the slide in, so starting at 1 hides label 0 at once.
            visibleStart = 1;   //-When sliding out, hide labels from the first one on
        }
    }
    
    /**
     * 
     */
    public final synchronized void paintContent(Graphics g) {

        if(MainMenu.state == 0) {
            
            //-Move all items off screen.
            for(int i = 0; i < 5; i ++) {
                
                // Each button starts twice as far out as the one above it, so lower buttons arrive
                // later. Screen 240, button 200: item 0 at -320, item 4 at -3320.
                this.itemSlide[i] = -(ScreenManager.screenWidth / 2) - (1 << i) * TotemMidlet.wideButtonWidth;
            }
            
            MainMenu.state = 1;
            
        /*
         * Slide in.
         */
        }else if(MainMenu.state == 1) {
            
                for(int i = this.visibleEnd; i < 5; i ++) {
                    
                    // Keeps four fifths each frame: -320 becomes -256, then -204. Division
                    // truncates toward zero, so -1 becomes 0 and every button reaches 0.
                    this.itemSlide[i] = (this.itemSlide[i] << 2) / 5;
                    
                    if(this.itemSlide[i] >= 0) {
                        this.itemSlide[i] = 0;      //-Arrived
                        // Arrived buttons fall below visibleEnd, so the loop skips them on later
                        // frames and their labels start being drawn.
                        this.visibleEnd ++;
                    }
                }
            
                //-Check end.
                if(this.visibleEnd == 5) {
                    
                    MainMenu.state = 2;
                    sliding = false;
                    ScreenManager.inputBlocked = false;
                }
            
        /*
         * Selecting.
         */
        }else if(MainMenu.state == 2) {
            
            //-Arrow pulse.
            if(this.pulseIndex <= 0 || this.pulseIndex >= TotemMidlet.pulseOffsets.length - 1) this.pulseStep = -this.pulseStep;
            // Flipping before the step keeps pulseIndex inside the table.
            this.pulseIndex += this.pulseStep;
        
        /*
         * Sliding off-screen.
         */
        }else if(state == 3) {
            
            // Only the first visibleCount buttons move, so they leave one after another from the
            // top.
            for(int i = 0; i < this.visibleCount; i ++) {
                
                // The -2 starts a button at 0, which scaling alone would leave at 0; then five
                // quarters each frame: 0, -2, -4, -7, -10.
                this.itemSlide[i] = -2 + ((this.itemSlide[i] * 5) / 4);
            }
            
            frameCounter ++;
            // Being an else-if, the end test runs only on frames that add no button; the slide
            // ends when the last button is more than half a screen plus a button width to the
            // left.
            if(this.visibleCount < 5 && frameCounter % 2 == 0) {
                this.visibleCount ++;
                this.visibleStart ++;
                
            }else if(this.itemSlide[4] < -ScreenManager.screenWidth / 2 - TotemMidlet.wideButtonWidth) {
                
                MainMenu.state = 4;
            }
        
            
        /*
         * Wait one frame.
         */
        }else if(MainMenu.state == 4) {
            
            // State 4 only passes to 5, so one more frame is painted before the action runs.
            MainMenu.state = 5;
        
        /*
         * Action init.
         */
        }else if(MainMenu.state == 5) {
            
            // State 6 is set first so later paints return early; input is unblocked here and
            // blocked again when a sub screen takes over.
            MainMenu.state = 6;
            
            ScreenManager.inputBlocked = false;
            
            switch(this.selectedIndex) {
            
                //-Option 1. Game
                case 0:
                    
                    // dispose chooses what to release from TotemMidlet.action, which it reads
                    // before showAction below runs.
                    this.dispose();
                    
                    this.levelMap = new LevelMap(2);
                    TotemMidlet.instance.showAction(2061);
                    TotemMidlet.screenManager.setComponent(this.levelMap);
                    
                    ScreenManager.inputBlocked = true;
                    return;
                    
                //-Option 2. Statua.
                case 1:
                    
                    this.dispose();
                    
                    this.statueScreen = new StatueScreen( 2 );
                    TotemMidlet.instance.showAction(2062);
                    TotemMidlet.screenManager.setComponent(this.statueScreen);
                    
                    ScreenManager.inputBlocked = true;
                    return;
                    
                //-Option 5. Exit
                case 4:
                    
                    // After destroyApp the frame still falls through to the render below.
                    TotemMidlet.instance.destroyApp(true);
                    break;
                    
                case 5:
                    return;
            }
            
        } else if(state == 6) {
                
            // Nothing is drawn once the action has run.
            return;
        }

        //-Render.
		g.drawImage(background, ScreenManager.offsetX, ScreenManager.offsetY, 0);
        
        if(sliding) {
            
            g.translate(ScreenManager.screenWidth / 2, this.logoY);
            
            //-Logo in five strips, halves sliding from both sides.
            for(int i = 0; i < 5; i ++) {
                
                // Strip i follows button 4 - i, so the top strip moves with the farthest button.
                // At offset 0 the left half spans -logoWidth/2 to 0 and the right half 0 to
                // logoWidth/2 around the screen center.
                int leftX = -this.logoWidth / 2 + this.itemSlide[4 - i];
                int rightX = -this.itemSlide[4 - i];
                
                g.drawRegion(this.logo, 0, i * this.logoHeight / 5, this.logoWidth / 2, this.logoHeight / 5, 0, leftX, i * this.logoHeight / 5, 0);
                
                g.drawRegion(this.logo, this.logoWidth / 2, i * this.logoHeight / 5, this.logoWidth / 2, this.logoHeight / 5, 0, rightX, i * this.logoHeight / 5, 0);
            }
            
            g.translate(-ScreenManager.screenWidth / 2, -this.logoY);
            
            //-Buttons
            g.translate(0, this.itemsTop);
            // Each button is split at a different x in its top and bottom halves. Button 200: xAdd
            // is 49, 24, -1, -26, -51 down the list; for the first, the top cut is at 149 and the
            // bottom at 51, and at offset 0 the four pieces tile the button exactly.
            int xAdd = (TotemMidlet.wideButtonWidth / 4) - 1;
            g.translate(ScreenManager.screenWidth / 2, 0);
            
            for(int i = 0; i < 5; i ++) {
                
                int leftX = -(TotemMidlet.wideButtonWidth / 2) + this.itemSlide[i];
                int rightX = -this.itemSlide[i];
                    
                //-Left pieces, top and bottom halves
                g.drawRegion(TotemMidlet.wideButtonImage, 
                    0, 0, (TotemMidlet.wideButtonWidth / 2)+xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0,
                    leftX, i * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
                
                g.drawRegion(TotemMidlet.wideButtonImage, 
                    0, TotemMidlet.wideButtonSelectedHeight / 2, (TotemMidlet.wideButtonWidth / 2)-xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0,
                    leftX, i * (TotemMidlet.wideButtonSelectedHeight + 2) + (TotemMidlet.wideButtonSelectedHeight / 2), 0);
                
                
                //-Right pieces, top and bottom halves
                g.drawRegion(TotemMidlet.wideButtonImage, 
                    xAdd+(TotemMidlet.wideButtonWidth / 2), 0, (TotemMidlet.wideButtonWidth / 2)-xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0,
                    xAdd+rightX, i * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
                
                g.drawRegion(TotemMidlet.wideButtonImage, 
                    (TotemMidlet.wideButtonWidth / 2)-xAdd, TotemMidlet.wideButtonSelectedHeight / 2, (TotemMidlet.wideButtonWidth / 2)+xAdd, TotemMidlet.wideButtonSelectedHeight / 2, 0,
                    -xAdd+rightX, i * (TotemMidlet.wideButtonSelectedHeight + 2) + (TotemMidlet.wideButtonSelectedHeight / 2), 0);
                
                xAdd -= (TotemMidlet.wideButtonWidth / 8);
            }
            
            //-Text
            g.translate(-ScreenManager.screenWidth / 2, 0);
            this.drawLabels(g);
            g.translate(0, -this.itemsTop);
            return;
        }
        
        //-Logo
        g.drawImage(logo, this.logoX, this.logoY, 0);
        
        //-Buttons (unselected)
        g.translate(0, this.itemsTop);
	    // Settled layout: whole logo and button images at their fixed places.
	    g.translate(this.itemsX, 0);
        for(int i = 0; i < 5; i ++) {
			
			g.drawImage(TotemMidlet.wideButtonImage, 0, i * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
		}
        
        //-Selected and anim
		if(MainMenu.state == 2) {

			g.drawImage(TotemMidlet.wideButtonSelectedImage, 0, this.selectedIndex * (TotemMidlet.wideButtonSelectedHeight + 2), 0);
			int y = this.selectedIndex * (TotemMidlet.wideButtonSelectedHeight + 2) + (TotemMidlet.wideButtonSelectedHeight - TotemMidlet.arrowHeight) / 2 + 1;  //+1 offset 
			// Where the current table entry equals the last one the arrows touch the button edges;
			// other entries move them outward by the difference.
			int left = -TotemMidlet.arrowWidth - TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] + TotemMidlet.pulseOffsets[this.pulseIndex];
			int right = TotemMidlet.wideButtonWidth + TotemMidlet.pulseOffsets[TotemMidlet.pulseOffsets.length - 1] - TotemMidlet.pulseOffsets[this.pulseIndex];
			
			// Transform 3 is the 180 degree rotation in the MIDP Sprite constants, so the left
			// arrow points the other way from the right one.
			g.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 3, left, y, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(TotemMidlet.arrowImage, 0, 0, TotemMidlet.arrowWidth, TotemMidlet.arrowHeight, 0, right, y, Graphics.TOP | Graphics.LEFT);
		}
        
        //-Translate back and render labels
        g.translate(-this.itemsX, 0);
        this.drawLabels(g);
        g.translate(0, -this.itemsTop);
	}
	
	/**
	 * Separated so can use for sliding transition.
	 * @param g 
	 */
    private void drawLabels(Graphics g) {
        
        g.translate(this.itemsX, 0);
        for(int i = this.visibleStart; i < this.visibleEnd; i ++) {
            // Labels are centered vertically inside their button row.
            this.font.drawString(g, this.itemLabels[i], this.itemX[i], i * (TotemMidlet.wideButtonSelectedHeight + 2) + (TotemMidlet.wideButtonSelectedHeight - this.font.getHeight()) / 2); 
            
        }
        
        g.setColor(0xffffff);
        g.translate(-this.itemsX, 0);
    }
	
	/**
     * Releases the menu resources and the sub screen of the current action.
     */
	public final synchronized void dispose() {
		
		// Drops the menu images and arrays, then releases the sub screen that matches
		// TotemMidlet.action.
		itemSlide = null;
		itemLabels = null;
		itemX = null;
		background = null;
		logo = null;
		
		//-Release menu screens if used.
		switch(TotemMidlet.action) {
                
            case 2061:
                
                this.levelMap.release();
                this.levelMap = null;
                break;
		
			case 2062:
				
                this.statueScreen.dispose();
                this.statueScreen = null;
				break;
		}
		
		font = null;
		
	}
    
    /**
     * Held keys repeat the press, so holding up or down keeps moving the selection.
     */
    public final void onKeyRepeated(int keyCode, int keyAction) {
        
        onKeyPressed(keyCode, keyAction);
    }
    
    /**
     * 
     * @param keyCode
     * @param keyAction
     */
    public final void onKeyPressed(int keyCode, int keyAction) {
        
        // Keys are ignored during every animation and after an action has started.
        if(MainMenu.state == 2) {
			
			// Switches on keyAction, not on keyCode.
			switch(keyAction) {

				case -5:
					
					// Other games and Info open a menu at once and leave this screen in state 2.
					if(this.selectedIndex == 3) {
						
						//-Show other games
                        TotemMidlet.messageIndex = 0;
                        TotemMidlet.instance.showAction(2056);
                        TotemMidlet.screenManager.showMenu(TotemMidlet.descriptions[TotemMidlet.messageIndex], TotemMidlet.productNames);
						break;
					}
					
                    //-Option 3. Info
                    if(this.selectedIndex == 2) {
                        
                        TotemMidlet.instance.showAction(2052);
                        TotemMidlet.screenManager.showMenu(
                            TotemMidlet.introText + "Aby przeczytać regulamin wybierz opcję 'Regulamin' " + 
                            "(opcje zmienia się strzałkami w lewo i w prawo). Regulamin jest też dostępny na " +
                            "stronie internetowej www.regulamin.example", 
                            (TotemMidlet.selectedBonus != -1)?new String[] {"Serwisy", "OK", "Regulamin", "Aktualizacja"}:new String[] {"OK", "Regulamin", "Aktualizacja"});
                        break;
                    
                    }
                    
                    //-Start, statue and exit: slide out first, with input blocked
                    MainMenu.state = 3;
                    // sliding switches paintContent to the split sliding rendering.
                    this.sliding = true;
                    // Slide out reuses the slide in offsets, which are all 0 at this point.
                    this.resetAnimation(false);
                    ScreenManager.inputBlocked = true;
                    
					break;
                    
				case -2:
					if(++selectedIndex > 4) selectedIndex = 0;
					break;
						
				case -1:
					if(--selectedIndex < 0) selectedIndex = 4;
					break;
                    
                case -6:
                    break;
			}
		}
    }

    /**
     * 
     * @param keyCode
     * @param keyAction
     */
    public final void onKeyReleased(int keyCode, int keyAction) {
        
    }
    
    public final void onShow() {
		
	}
    
	public final void onHide() {
		
	}
}
