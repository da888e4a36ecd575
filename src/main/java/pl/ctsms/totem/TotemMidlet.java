/*
 * Keeps game progress, purchase state and the code of the dialog on screen in static fields that
 * other screens read and write. The first startApp restores the saved record, loads the button
 * images while a loading canvas shows progress, then builds the screen manager, caption panel and
 * update manager and opens on a split-image transition. changeState swaps the menu screen for a
 * game screen, which is built on its own thread, and swaps back again. handleKey routes each
 * dialog answer by the current action code to an offer, an SMS sent through the update manager, or
 * a return to the game. The three save methods all write one record, which load reads back in the
 * same field order.
 */
package pl.ctsms.totem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.CaptionPanel;
import unnamed.Component;
import unnamed.GameScreen;
import unnamed.ScreenManager;
import unnamed.InfoPanel;
import unnamed.LoadingCanvas;
import unnamed.MainMenu;
import unnamed.SpinnerIndicator;
import unnamed.SplitImageTransition;
import unnamed.UpdateManager;
import unnamed.Util;

/**
 * The MIDlet the host starts. It holds the game's shared state and answers every dialog.
 */
public final class TotemMidlet extends MIDlet implements Runnable {

    /**
     * Set by the first startApp; a later startApp finds it non-null and only shows the screen
     * manager again.
     */
    public static TotemMidlet instance;
    /** 2 menus, map and statue; 3 playing; 4 an in-game dialog or overlay. */
    public static int state;
    /** The code of the dialog on screen, and the one before it. */
    public static int action, lastAction;
    /**
     * One-based level numbers; recordTime indexes the per-level arrays with currentLevel - 1, and
     * save writes each of these in one byte.
     */
    public static int currentLevel = 1, maxLevel = 1;
    public static ScreenManager screenManager;
    public static CaptionPanel captionPanel;
    /**
     * Fetches from the URLs named in the application properties and queues SMS messages; run()
     * drives its pending request and then its pending send.
     */
    public static UpdateManager sms;
    public static Display display;
    /** The vibration setting. */
    public static boolean vibrationEnabled = true;
    /** Set once the statue after the last level was shown. */
    public static boolean statueShown;

    public static Image wideButtonImage, wideButtonSelectedImage, buttonImage, arrowImage;
    public static int wideButtonWidth, wideButtonSelectedHeight, buttonWidth, buttonHeight, arrowWidth, arrowHeight;
    public static int[] pulseOffsets = {0, 1, 2, 3, 4, 5, 6};

    public static String[] menuIconNames = {"icLives", "icSteering", "icParachute", "icImmortal", "icSkip", "icTime"};
    public static String[] smallMenuIconNames = {"icSteeringS", "icParachuteS"};
    /**
     * Quantities offered for each item. offer turns one array into the dynamic labels, and
     * buy(option) reads the same index here and in sms.smsNumbers, so the second lives option buys
     * 6 and is sent to smsNumbers[1].
     */
    public static int[] lifesCounts = {3, 6, 10};
    public static int[] steeringSeconds = {30, 60, 120};
    public static int[] parachuteCounts = {1, 3, 5};
    /**
     * Each holds the quantity of the last purchase SMS sent for its item, set in buy before the
     * message is queued.
     */
    public static int lifesBought, steeringBought, parachutesBought;
    /**
     * Text of the last purchase SMS; backOut clears it, and an OK in action 4101 goes on to the
     * next level only while it is null.
     */
    public static String pendingSmsCommand;

    /**
     * In action 2057, a non-null value shown with OK labels reopens the phone form; any other
     * answer clears it.
     */
    public static String giftRecipient;
    /**
     * Index into productNames of the game browsed or ordered, and through it the code the order
     * SMS uses.
     */
    public static int messageIndex;
    public static String[] productNames = {"Totem", "Kulki", "Wyścigi"};
    public static String[] descriptions = {
        "Totem: usuwaj klocki tak, by totem bezpiecznie wylądował. 50 plansz.",
        "Kulki: układaj kulki w rzędy tego samego koloru.",
        "Wyścigi: ścigaj się po krętych trasach."};
    /**
     * Parallel to productNames; productCodes[0] heads every purchase SMS and follows the ordered
     * code in an order SMS.
     */
    public static String[] productCodes = {"TOTEM", "KULKI", "WYSCIGI"};
    public static String appSuffix = "";
    public static String introText = "Totem, wersja 1.0. ";
    /**
     * -1 means no bonus is chosen; claimBonus resets it to that value.
     */
    public static int selectedBonus = -1;

    /**
     * advancePromo cycles promoIndex through these; in action 4109, index 0 leads to the lives
     * offer, the last index to the time-limit purchase, and any other index to parachutes.
     */
    public static String[] promoTexts = {
        "Chcesz dokupić życia?",
        "Chcesz dokupić spadochrony?",
        "Chcesz usunąć limit czasowy?"};
    public static int promoIndex;
    /**
     * Absolute time in milliseconds; setNextCheck moves it one or seven days ahead, and the record
     * stores it in 8 bytes.
     */
    public static long nextCheckTime;

    /**
     * These give the order number in action 2056 as (29476318 - smsBase) / smsDivisor; with 0 and
     * 1 the expression leaves the constant as it is.
     */
    public static int smsBase = 0;
    public static int smsDivisor = 1;
    public static byte[] seedBytes = {1};

    /**
     * One slot per level, indexed by level - 1. A record value of 0 means no time yet, and
     * recordTexts holds a formatted time only where a value is set.
     */
    public int[] levelFlags = new int[50];
    public long[] recordValues = new long[50];
    public String[] recordTexts = new String[50];
    /**
     * changeState disposes one of these screens before it builds the other.
     */
    public MainMenu selectionScreen;
    public GameScreen gameScreen;
    public long startTime;
    /**
     * Kept by send, so that a yes in a failed-send dialog resends exactly the same message.
     */
    private String lastSmsNumber, lastSmsText;

    private static final String STORE = "totem";

    public TotemMidlet() {
    }

    /**
     * startApp runs again on resume; only the first call builds anything, and it restores saved
     * state before it fetches the display or creates a screen.
     */
    protected void startApp() {
        if (instance != null) {
            display.setCurrent(screenManager);
            return;
        }
        instance = this;
        // The screens built below read these static fields, so saved progress has to be in place
        // first.
        load();
        // The display is shared with ScreenManager, so both use the same one.
        display = ScreenManager.display = Display.getDisplay(this);
        LoadingCanvas loading = new LoadingCanvas();
        display.setCurrent(loading);
        loading.setPercent(20);
        wideButtonImage = Util.loadImage("wideButton");
        wideButtonSelectedImage = Util.loadImage("wideButtonSelected");
        wideButtonWidth = wideButtonImage.getWidth();
        wideButtonSelectedHeight = wideButtonSelectedImage.getHeight();
        buttonImage = Util.loadImage("button");
        buttonWidth = buttonImage.getWidth();
        buttonHeight = buttonImage.getHeight();
        arrowImage = Util.loadImage("arrow");
        arrowWidth = arrowImage.getWidth();
        arrowHeight = arrowImage.getHeight();
        loading.setPercent(50);
        screenManager = new ScreenManager();
        loading.setPercent(80);
        captionPanel = new CaptionPanel();
        sms = new UpdateManager();
        loading.setPercent(100);
        // The first component shown is the transition over the menu background.
        screenManager.setComponents(new Component[] { new SplitImageTransition(Util.loadImage("menu_bg")) });
    }

    protected void pauseApp() {
    }

    /**
     * Progress is saved before notifyDestroyed, so it is written whenever the host ends the
     * application.
     */
    public void destroyApp(boolean unconditional) {
        saveGame();
        notifyDestroyed();
    }

    /**
     * Runs the pending request and then the pending SMS, in that order, on whatever thread runs
     * this.
     */
    public void run() {
        sms.runRequest();
        sms.sendSms();
    }

    /**
     * Keeps one step of history. After showAction(4104) and offer(4099), action is 4099 and
     * lastAction is 4104, and backOut reads that to resume the board.
     */
    public void showAction(int newAction) {
        lastAction = action;
        action = newAction;
    }

    /**
     * Handles only states 2 and 3; any other value changes nothing. The menu screen receives the
     * menu code and the state it was entered from.
     */
    public void changeState(int newState, int menu) {
        int previous = state;
        if (newState == 2) {
            if (gameScreen != null) {
                gameScreen.destroy();
                gameScreen = null;
            }
            state = 2;
            selectionScreen = new MainMenu(null, menu, previous);
        } else if (newState == 3) {
            // Entering play disposes the selection screen, so one must exist at this point.
            selectionScreen.dispose();
            selectionScreen = null;
            state = 3;
            showAction(0);
            screenManager.setComponent(new SpinnerIndicator());
            // The GameScreen is built off the calling thread, and the spinner stays on screen
            // until the finished screen replaces it.
            new Thread(new Runnable() {
                public void run() {
                    gameScreen = new GameScreen();
                    screenManager.setComponent(gameScreen);
                }
            }).start();
        }
    }

    /** Answers the dialog of the current action: option i comes as Integer.MIN_VALUE + i. */
    public void handleKey(int keyCode) {
        // Nothing is answered unless a menu with labels is shown. The identity (==) of the label
        // array tells which kind of dialog is open: the product list, the dynamic counts, yes/no,
        // the for-whom choice or OK.
        InfoPanel menu = screenManager.menu;
        if (!screenManager.isMenuActive() || menu == null || menu.imageNames == null) {
            return;
        }
        String[] labels = menu.imageNames;
        // In the product list, keys -3 and -4 only show the selected game's description, and the
        // list stays open.
        if (action == 2056 && labels == productNames && (keyCode == -3 || keyCode == -4)) {
            messageIndex = menu.imageIndex;
            menu.setText(descriptions[messageIndex]);
            return;
        }
        // Option i arrives as Integer.MIN_VALUE + i, so the subtraction gives i back. A plain key
        // such as -5 gives 2147483643, which the range test rejects.
        int choice = keyCode - Integer.MIN_VALUE;
        if (choice < 0 || choice >= labels.length) {
            return;
        }
        String label = labels[choice];
        // These flags come from the labels of the dialog being answered, so they are read before
        // closeMenu.
        boolean counts = labels == ScreenManager.dynamicLabels;
        boolean yes = labels == ScreenManager.yesNoLabels && choice == 0;
        boolean no = labels == ScreenManager.yesNoLabels && choice == 1;
        // The menu is closed before dispatch so that each branch can open the next dialog.
        screenManager.closeMenu();
        switch (action) {
            // The info menu matches entries by their label. Rules already cached are shown at
            // once, otherwise they are fetched; the update check appends the MIDlet version to the
            // Update-URL property.
            case 2052:
                if ("Regulamin".equals(label)) {
                    if (UpdateManager.rules != null) {
                        screenManager.showMessageMenu(UpdateManager.rules);
                    } else {
                        sms.startRequest("Pobieram regulamin...", getAppProperty("Rules-URL"), 2);
                    }
                } else if ("Aktualizacja".equals(label)) {
                    sms.startRequest("Sprawdzam wersję gry...", getAppProperty("Update-URL") + getAppProperty("MIDlet-Version"), 1);
                } else {
                    showAction(0);
                }
                break;
            // A yes sends the number and body the update manager prepared; any other answer only
            // clears the action.
            case 2054:
                if (yes) {
                    send(sms.smsNumber, sms.smsBody);
                } else {
                    showAction(0);
                }
                break;
            // This one action spans the product list, the for-whom choice and the yes/no resend
            // that follows a failed order.
            case 2056:
                if (labels == productNames) {
                    messageIndex = choice;
                    screenManager.showMenu("Dla kogo zamawiasz grę " + productNames[choice] + "?", ScreenManager.choiceLabels);
                } else if (labels == ScreenManager.choiceLabels && choice == 1) {
                    showAction(2057);
                    screenManager.showPhoneInput();
                } else if (labels == ScreenManager.choiceLabels && choice == 0) {
                    // Ordering for oneself sends the ordered game's code, then this game's code
                    // with appSuffix, to the number derived from smsBase and smsDivisor.
                    send("" + (29476318 - smsBase) / smsDivisor, "J2MEORDER#" + productCodes[messageIndex] + "#" + productCodes[0] + appSuffix);
                } else if (yes) {
                    send(lastSmsNumber, lastSmsText);
                } else {
                    showAction(0);
                }
                break;
            case 2057:
                // The form opens again after a refused number, or to send once more after a failure.
                if ((labels == ScreenManager.okLabels && giftRecipient != null) || yes) {
                    screenManager.showPhoneInput();
                } else {
                    giftRecipient = null;
                    showAction(0);
                }
                break;
            // Quantity menus: every count except the last label buys; a yes after a failure
            // resends, and the last label or a no backs out.
            case 4097:
            case 4099:
            case 4100:
                if (counts && choice < labels.length - 1) {
                    buy(choice);
                } else if (yes) {
                    send(lastSmsNumber, lastSmsText);
                } else {
                    backOut();
                }
                break;
            // Single-price purchases: a yes buys at option 1, so the SMS goes to smsNumbers[1]
            // with no quantity appended.
            case 4098:
            case 4102:
            case 4103:
                if (yes) {
                    buy(1);
                } else {
                    backOut();
                }
                break;
            // A yes buys; an OK with no pending purchase clears the action and starts the next
            // level; anything else backs out.
            case 4101:
                if (yes) {
                    buy(1);
                } else if (labels == ScreenManager.okLabels && pendingSmsCommand == null) {
                    showAction(0);
                    gameScreen.nextLevel();
                } else {
                    backOut();
                }
                break;
            // A yes leads to the steering offer; a no goes back to the board.
            case 4104:
                if (yes) {
                    offer(4099);
                } else {
                    gameScreen.resumeBoard();
                }
                break;
            // Option 0 offers lives, option 1 switches to action 4102 and buys straight away, and
            // any other option restarts from the checkpoint.
            case 4105:
                if (choice == 0) {
                    offer(4097);
                } else if (choice == 1) {
                    showAction(4102);
                    buy(1);
                } else {
                    gameScreen.restartFromCheckpoint();
                }
                break;
            // These dialogs have a single outcome whatever option is chosen.
            case 4106:
                GameScreen.showBonusLife();
                break;
            case 4107:
                gameScreen.continueOrLose();
                break;
            case 4108:
                gameScreen.resumeFromPause();
                break;
            // A no moves to the next promo, saving it, and then resumes.
            case 4109:
                if (yes) {
                    // The last promo offers removing the time limit, the others lives and parachutes.
                    if (promoIndex == promoTexts.length - 1) {
                        showAction(4098);
                        buy(1);
                    } else {
                        offer(promoIndex == 0 ? 4097 : 4100);
                    }
                } else {
                    advancePromo();
                    gameScreen.resumeFromPause();
                }
                break;
            case 4110:
                if (yes) {
                    gameScreen.continueGame();
                } else {
                    showAction(0);
                }
                break;
            // Unknown codes only clear the action.
            default:
                showAction(0);
                break;
        }
    }

    /** Asks how much of an item to buy. */
    private void offer(int item) {
        showAction(item);
        if (item == 4097) {
            ScreenManager.setDynamicLabels(lifesCounts);
            screenManager.showMenu("Ile dodatkowych żyć chcesz zakupić?", ScreenManager.dynamicLabels);
        } else if (item == 4099) {
            ScreenManager.setDynamicLabels(steeringSeconds);
            screenManager.showMenu("Ile sekund sterowania chcesz zakupić?", ScreenManager.dynamicLabels);
        } else {
            ScreenManager.setDynamicLabels(parachuteCounts);
            screenManager.showMenu("Ile spadochronów chcesz zakupić?", ScreenManager.dynamicLabels);
        }
    }

    /** Sends the purchase SMS of the current action, at the price of the given option. */
    private void buy(int option) {
        // A quantity is appended only for the three counted items: action 4097 with option 1 sends
        // "TOTEM#4097#6" to smsNumbers[1], while action 4098 sends "TOTEM#4098".
        String quantity = "";
        if (action == 4097) {
            quantity = "#" + (lifesBought = lifesCounts[option]);
        } else if (action == 4099) {
            quantity = "#" + (steeringBought = steeringSeconds[option]);
        } else if (action == 4100) {
            quantity = "#" + (parachutesBought = parachuteCounts[option]);
        }
        pendingSmsCommand = productCodes[0] + "#" + action + quantity;
        send("" + sms.smsNumbers[option], pendingSmsCommand);
    }

    private void send(String number, String text) {
        // The message is remembered before it is queued, so a later resend repeats it.
        lastSmsNumber = number;
        lastSmsText = text;
        sms.queueSms("Wysyłam SMSa...", number, text);
    }

    /** Leaves a purchase, going back to where it was offered. */
    private void backOut() {
        // 4103 is itself the point where the purchase was offered, so it counts as the origin.
        // Otherwise lastAction is used, because offer or showAction has already replaced action.
        // An origin not listed below only clears the action.
        int from = action == 4103 ? action : lastAction;
        pendingSmsCommand = null;
        showAction(0);
        if (from == 4109) {
            gameScreen.resumeFromPause();
        } else if (from == 4104) {
            gameScreen.resumeBoard();
        } else if (from == 4103 || from == 4105) {
            gameScreen.continueOrLose();
        }
    }

    public static void setNextCheck(boolean later) {
        // One day is 86,400,000 ms, so later gives 604,800,000 ms ahead.
        nextCheckTime = Util.currentTime() + (later ? 7L : 1L) * 24L * 3600L * 1000L;
    }

    public void advancePromo() {
        // Wraps around: with three texts, index 2 goes back to 0.
        promoIndex = (promoIndex + 1) % promoTexts.length;
        setNextCheck(false);
        saveGame();
    }

    public void claimBonus() {
        selectedBonus = -1;
        saveGame();
    }

    /**
     * Keeps the lowest time for the current level, and 0 counts as unset; the game is saved only
     * when the record improves.
     */
    public void recordTime(long time) {
        int i = currentLevel - 1;
        if (recordValues[i] == 0 || time < recordValues[i]) {
            recordValues[i] = time;
            recordTexts[i] = Util.formatTimeWithCentis(time);
            saveProgress();
        }
    }

    public void saveGame() {
        save();
    }

    public void saveSession() {
        save();
    }

    public void saveProgress() {
        save();
    }

    /** Progress, consumables and settings share one record. */
    private synchronized void save() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Util.writeLong(out, currentLevel, 1);
        Util.writeLong(out, maxLevel, 1);
        for (int i = 0; i < 50; ++i) {
            Util.writeLong(out, levelFlags[i], 1);
            Util.writeLong(out, recordValues[i], 4);
        }
        Util.writeLong(out, statueShown ? 1 : 0, 1);
        Util.writeLong(out, GameScreen.lives, 2);
        Util.writeLong(out, GameScreen.timeLeft, 4);
        Util.writeLong(out, GameScreen.blocksCount, 2);
        Util.writeLong(out, GameScreen.timerEnabled ? 1 : 0, 1);
        Util.writeLong(out, vibrationEnabled ? 1 : 0, 1);
        Util.writeLong(out, promoIndex, 1);
        Util.writeLong(out, nextCheckTime, 8);
        Util.writeLong(out, startTime, 8);
        byte[] data = out.toByteArray();
        // Any store failure is swallowed, and the game goes on without that save.
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first save adds the record, which is id 1 in a new store; every later save
            // overwrites id 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * A missing or unreadable record leaves the defaults and sets the next check one day ahead;
     * otherwise fields are read in save's order.
     */
    private void load() {
        byte[] data = null;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        if (data == null) {
            setNextCheck(false);
            return;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        currentLevel = (int) Util.readLong(in, 1);
        maxLevel = (int) Util.readLong(in, 1);
        for (int i = 0; i < 50; ++i) {
            levelFlags[i] = (int) Util.readLong(in, 1);
            recordValues[i] = Util.readLong(in, 4);
            // A time of 0 means no record, so its text stays null.
            if (recordValues[i] != 0) {
                recordTexts[i] = Util.formatTimeWithCentis(recordValues[i]);
            }
        }
        statueShown = Util.readLong(in, 1) != 0;
        // These restore GameScreen's static fields before any GameScreen exists.
        GameScreen.lives = (int) Util.readLong(in, 2);
        GameScreen.timeLeft = Util.readLong(in, 4);
        GameScreen.blocksCount = (int) Util.readLong(in, 2);
        GameScreen.timerEnabled = Util.readLong(in, 1) != 0;
        vibrationEnabled = Util.readLong(in, 1) != 0;
        promoIndex = (int) Util.readLong(in, 1);
        nextCheckTime = Util.readLong(in, 8);
        startTime = Util.readLong(in, 8);
    }
}
