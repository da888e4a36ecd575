/*
 * Runs two kinds of blocking network work off the UI thread: HTTP requests whose replies drive
 * version-check, rules and single-result flows, and text messages whose sending grants in-game
 * rewards. startRequest and queueSms store the pending job in fields and start a new thread over
 * TotemMidlet.instance. runRequest and sendSms read those fields and return at once when their job
 * is not pending. Otherwise they do the I/O, show the outcome through the screen manager and clear
 * the fields. Input is blocked from startRequest until runRequest ends.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import pl.ctsms.totem.TotemMidlet;

public final class UpdateManager
{
    private String fallbackNumber;
    /**
     * Holds -2 while a request is pending and -1 when a flagged request failed or replied empty;
     * otherwise it is the first decoded reply byte (0 to 255). Unflagged requests leave it at -2.
     */
    private int responseResult;
    private String smsText;
    private String requestUrl;
    private int requestType;
    /**
     * Known message numbers, ordered so sendSms can fall back from a matched entry to the ones
     * before it.
     */
    public final int[] smsNumbers;
    /**
     * These three are filled from a successful version reply: the version before the first '#',
     * the message body between the two, and the number after the second.
     */
    public String latestVersion;
    public String smsNumber;
    public String smsBody;
    public Object smsLock;
    public Object requestLock;
    /**
     * Holds the rules text from the latest successful rules request, null before one succeeds.
     */
    public static String rules;

    static {
        rules = null;
    }
    
    public UpdateManager() {
        this.smsNumbers = new int[] { 27565222, 28022422, 29165422 };
        // The numbers are stored encoded and decoded here
        for (int i = 0; i < this.smsNumbers.length; ++i) {
            this.smsNumbers[i] = (this.smsNumbers[i] - TotemMidlet.smsBase) / TotemMidlet.smsDivisor;
        }
        this.requestLock = new Object();
        this.smsLock = new Object();
    }
    
    /**
     * Turns a finished request into UI feedback. runRequest passes success false and a null array
     * when the connection failed, so each branch checks success before using array. It returns
     * true in every case.
     */
    private boolean handleResponse(final int requestType, final boolean success, final byte[] array) {
        // Requests flagged with 0x8000 carry a single encoded result byte
        if ((requestType & 0x8000) != 0x0) {
            try {
                // The reply is XORed with TotemMidlet.seedBytes and its first byte kept; an empty
                // reply makes read return -1, and any exception also ends as -1.
                this.responseResult = (success ? new ByteArrayInputStream(Util.xorBytes(TotemMidlet.seedBytes, array)).read() : -1);
            }
            catch (Exception ex) {
                this.responseResult = -1;
            }
            return true;
        }
        switch (requestType) {
            case 1: {
                if (success) {
                    // A successful check records the time and saves before the reply is parsed,
                    // whatever the reply says.
                    TotemMidlet.instance.startTime = System.currentTimeMillis();
                    TotemMidlet.instance.saveGame();
                    String reply = null;
                    if (success) {
                        reply = new String(array);
                    }
                    if (reply == null || reply.length() <= 0) {
                        TotemMidlet.instance.showAction(0);
                        TotemMidlet.screenManager.showMessageMenu("Masz najnowsz\u0105 wersj\u0119 gry");
                        break;
                    }
                    // Expects a reply of the form version#body#number, 35 being the character '#';
                    // a reply with no '#' is treated like an empty one.
                    final int index = reply.indexOf(35);
                    if (index < 0) {
                        TotemMidlet.instance.showAction(0);
                        TotemMidlet.screenManager.showMessageMenu("Masz najnowsz\u0105 wersj\u0119 gry");
                        break;
                    }
                    this.latestVersion = reply.substring(0, index);
                    final String rest = reply.substring(index + 1);
                    final int separator = rest.indexOf(35);
                    this.smsBody = rest.substring(0, separator);
                    this.smsNumber = rest.substring(separator + 1, rest.length());
                    // Switches to action 2054 and shows a yes/no prompt quoting the received
                    // number and body.
                    TotemMidlet.instance.showAction(2054);
                    TotemMidlet.screenManager.showMenu(new StringBuffer().append("Nowa wersja jest ju\u017c dost\u0119pna! Naci\u015bnij OK by wys\u0142a\u0107 darmowego SMSa i otrzyma\u0107 now\u0105 wersj\u0119 (SMS na numer ").append(this.smsNumber).append(" o tre\u015bci ").append(this.smsBody).append(" koszt 0,00z\u0142). UWAGA: pami\u0119taj by przy instalacji wybra\u0107 by zachowano dane! Inaczej przepadnie Twoja zapisana gra...").toString(), ScreenManager.yesNoLabels);
                    break;
                }
                TotemMidlet.instance.showAction(0);
                TotemMidlet.screenManager.showMessageMenu("Nie uda\u0142o si\u0119 sprawdzi\u0107, musisz pozwoli\u0107 na po\u0142aczenie z Internetem");
                break;
            }
            case 2:
            case 3: {
                // Action 2049 leads to 2051 and any other action to 2052; showAction is skipped
                // when the current action already matches.
                final int nextAction = (TotemMidlet.action == 2049) ? 2051 : 2052;
                if (nextAction != TotemMidlet.action) {
                    TotemMidlet.instance.showAction(nextAction);
                }
                // On success the decoded text is cached in rules and shown; on failure a retry
                // notice is shown and rules keeps its earlier value.
                TotemMidlet.screenManager.showMessageMenu(success ? (UpdateManager.rules = Util.decodeUtf8(array)) : "Nie uda\u0142o si\u0119 pobra\u0107 regulaminu ze strony www.gra.example. Prosz\u0119 spr\u00f3bowa\u0107 ponownie.");
                break;
            }
        }
        return true;
    }
    
    /**
     * Blocks input and may show a message before starting the worker thread; the fields are
     * written under requestLock, and responseResult is reset to -2 as the not-yet-known marker.
     */
    public final void startRequest(final String message, final String requestUrl, final int requestType) {
        ScreenManager.inputBlocked = true;
        if (message != null) {
            TotemMidlet.screenManager.showMenu(message, null);
        }
        synchronized (this.requestLock) {
            this.requestType = requestType;
            this.requestUrl = requestUrl;
            this.responseResult = -2;
            new Thread(TotemMidlet.instance).start();
        }
    }
    
    /**
     * Returns at once when requestType is 0, the value it is reset to after each request.
     */
    public final void runRequest() {
        if (this.requestType == 0) {
            return;
        }
        synchronized (TotemMidlet.screenManager) {
            TotemMidlet.screenManager.lastInputTime = 0L;
        }
        boolean success = false;
        byte[] body = null;
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        // The loop body runs once and always reaches the break, so there is no retry.
        while (true) {
            try {
                // Mode 3 opens for reading and writing; only a 200 response counts as success, and
                // any exception, including a SecurityException when access is denied, leaves
                // success false.
                httpConnection = (HttpConnection)Connector.open(this.requestUrl, 3);
                if (httpConnection.getResponseCode() == 200) {
                    inputStream = httpConnection.openDataInputStream();
                    // With a known length the body is read in chunks of at most 8192 bytes until
                    // full or end of stream; if the stream ends early the unread tail stays zero
                    // and success is still set.
                    final int length = (int)httpConnection.getLength();
                    if (length > 0) {
                        body = new byte[length];
                        int i = 0;
                        int read = 0;
                        while (i < length && read != -1) {
                            read = inputStream.read(body, i, (length - i > 8192) ? 8192 : (length - i));
                            if (read > 0) {
                                i += read;
                            }
                        }
                    }
                    else {
                        // An unknown or zero length falls back to reading one byte at a time until
                        // end of stream.
                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        final byte[] buffer = new byte[1];
                        while (inputStream.read(buffer) != -1) {
                            byteArrayOutputStream.write(buffer);
                        }
                        body = byteArrayOutputStream.toByteArray();
                        byteArrayOutputStream.close();
                    }
                    success = true;
                }
            }
            catch (SecurityException ex) {}
            catch (Exception ex) {}
            finally {
                // The stream and then the connection are closed whatever happened, and close
                // failures are ignored.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                }
                catch (Exception ex) {}
            }
            break;
        }
        if (TotemMidlet.screenManager.isMenuActive()) {
            TotemMidlet.screenManager.closeMenu();
        }
        this.handleResponse(this.requestType, success, body);
        this.requestType = 0;
        this.requestUrl = null;
        ScreenManager.inputBlocked = false;
    }
    
    /**
     * Stores the number and text under smsLock and starts the worker thread; fallbackNumber must
     * be non-null or sendSms does nothing.
     */
    public final void queueSms(final String message, final String fallbackNumber, final String smsText) {
        synchronized (this.smsLock) {
            if (message != null) {
                TotemMidlet.screenManager.showMenu(message, null);
            }
            this.fallbackNumber = fallbackNumber;
            this.smsText = smsText;
            new Thread(TotemMidlet.instance).start();
        }
    }
    
    public final void sendSms() {
        if (this.fallbackNumber == null) {
            return;
        }
        synchronized (TotemMidlet.screenManager) {
            TotemMidlet.screenManager.lastInputTime = 0L;
        }
        boolean sent = false;
        boolean done = false;
        // Ends as the index of fallbackNumber in smsNumbers, or smsNumbers.length when it is not
        // listed, in which case fallbackNumber itself is used.
        int i = Integer.MAX_VALUE;
        if (this.smsNumbers != null && this.smsNumbers.length > 0) {
            for (i = 0; i < this.smsNumbers.length; ++i) {
                if (Integer.toString(this.smsNumbers[i]).equals(this.fallbackNumber)) {
                    break;
                }
            }
        }
        // On failure, retry with the previous known number
        while (true) {
            MessageConnection messageConnection = null;
            try {
                // The address is a decoded byte prefix followed by the number at index i, or by
                // fallbackNumber when i is past the list.
                messageConnection = (MessageConnection)Connector.open(new StringBuffer().append(Util.decodeUtf8(new byte[] { 115, 109, 115, 58, 47, 47 })).append((i < this.smsNumbers.length) ? Integer.toString(this.smsNumbers[i]) : this.fallbackNumber).toString());
                final TextMessage textMessage = (TextMessage)messageConnection.newMessage("text");
                System.out.println(new StringBuffer().append("sendSmsInOtherThread_SmsBody=").append(this.smsText).toString());
                textMessage.setPayloadText(this.smsText);
                messageConnection.send(textMessage);
                sent = true;
            }
            catch (SecurityException ex) {
                // A SecurityException, raised when the platform denies permission, stops at once
                // without trying other numbers.
                done = true;
            }
            catch (Exception ex) {}
            finally {
                try {
                    if (messageConnection != null) {
                        messageConnection.close();
                    }
                }
                catch (Exception ex) {}
            }
            if (done) {
                break;
            }
            // Any other failure steps back to the previous listed number: a match at index 2 tries
            // numbers 2, 1 and then 0 before giving up, while a match at 0 or an unlisted number
            // gets one attempt.
            if (sent) {
                done = true;
            }
            else if (i < this.smsNumbers.length && i > 0) {
                --i;
            }
            else {
                done = true;
            }
            if (done) {
                break;
            }
        }
        if (TotemMidlet.screenManager.isMenuActive()) {
            TotemMidlet.screenManager.closeMenu();
        }
        // Rewards are granted only when a message went out; TotemMidlet.action selects which
        // purchase or request it confirms.
        final boolean wasSent = sent;
        if (sent) {
            switch (TotemMidlet.action) {
                case 2056:
                case 2057: {
                    // The wording depends on whether a gift recipient was set, and the recipient
                    // is cleared afterwards.
                    TotemMidlet.screenManager.showMessageMenu((TotemMidlet.giftRecipient == null) ? "Nied\u0142ugo otrzymasz link do gry!" : "Nied\u0142ugo znajomy otrzyma link do gry!");
                    TotemMidlet.giftRecipient = null;
                    break;
                }
                case 2058:
                case 2059: {
                    if (wasSent) {
                        TotemMidlet.instance.claimBonus();
                        TotemMidlet.instance.showAction(0);
                        break;
                    }
                    TotemMidlet.screenManager.showMenu("Nie uda\u0142o si\u0119 zapisa\u0107, spr\u00f3bowa\u0107 jeszcze raz?", ScreenManager.yesNoLabels);
                    break;
                }
                case 4097: {
                    // Adds the bought lives, refreshes the hearts and saves, then zeroes all three
                    // purchase counters and the pending command.
                    GameScreen.lives += TotemMidlet.lifesBought;
                    TotemMidlet.instance.gameScreen.updateHearts();
                    TotemMidlet.instance.saveSession();
                    TotemMidlet.steeringBought = 0;
                    TotemMidlet.lifesBought = 0;
                    TotemMidlet.parachutesBought = 0;
                    TotemMidlet.pendingSmsCommand = null;
                    // When the purchase came from action 4109 the promotion advances as well.
                    if (TotemMidlet.lastAction == 4109) {
                        TotemMidlet.instance.advancePromo();
                    }
                    TotemMidlet.screenManager.showMessageMenu(new StringBuffer().append("\u017bycia zosta\u0142y zakupione! Twoja obecna liczba \u017cy\u0107: ").append(GameScreen.lives).toString());
                    break;
                }
                case 4098: {
                    GameScreen.timerEnabled = false;
                    TotemMidlet.pendingSmsCommand = null;
                    TotemMidlet.instance.saveSession();
                    // After action 4109 the promotion restarts at index 0 and the game is saved;
                    // otherwise the in-game overlay is hidden.
                    if (TotemMidlet.lastAction == 4109) {
                        TotemMidlet.promoIndex = 0;
                        TotemMidlet.setNextCheck(true);
                        TotemMidlet.instance.saveGame();
                    }
                    else {
                        TotemMidlet.instance.gameScreen.hideOverlay();
                    }
                    TotemMidlet.screenManager.showMessageMenu("Limit czasowy zosta\u0142 usuni\u0119ty!");
                    break;
                }
                case 4099: {
                    // Time is in milliseconds: starting from zero, 30 bought units give 1 + 30000
                    // = 30001 ms, shown as 30 seconds after the division by 1000.
                    GameScreen.timeLeft += 1 + 1000 * TotemMidlet.steeringBought;
                    TotemMidlet.instance.saveSession();
                    TotemMidlet.steeringBought = 0;
                    TotemMidlet.lifesBought = 0;
                    TotemMidlet.parachutesBought = 0;
                    TotemMidlet.pendingSmsCommand = null;
                    TotemMidlet.screenManager.showMessageMenu(new StringBuffer().append("Sterowanie zosta\u0142o zakupione! Masz do dyspozycji ").append(GameScreen.timeLeft / 1000L).append(" sekund.").toString());
                    if (TotemMidlet.lastAction == 4109) {
                        TotemMidlet.instance.advancePromo();
                        break;
                    }
                    if (TotemMidlet.lastAction == 4104) {
                        break;
                    }
                    // Input is forced blocked while overlay images reload and unblocked afterwards
                    // only if it was not blocked before; after action 4109 or 4104 no reload
                    // happens.
                    final boolean wasBlocked = ScreenManager.inputBlocked;
                    ScreenManager.inputBlocked = true;
                    TotemMidlet.instance.gameScreen.reloadOverlayImages();
                    if (!wasBlocked) {
                        ScreenManager.inputBlocked = false;
                        break;
                    }
                    break;
                }
                case 4100: {
                    // Follows the lives purchase pattern, adding the bought parachutes to
                    // blocksCount; here only action 4109 skips the overlay reload.
                    GameScreen.blocksCount += TotemMidlet.parachutesBought;
                    TotemMidlet.instance.saveSession();
                    TotemMidlet.steeringBought = 0;
                    TotemMidlet.lifesBought = 0;
                    TotemMidlet.parachutesBought = 0;
                    TotemMidlet.pendingSmsCommand = null;
                    TotemMidlet.screenManager.showMessageMenu(new StringBuffer().append("Spadochrony zosta\u0142y dostarczone! Twoja obecna liczba spadochron\u00f3w: ").append(GameScreen.blocksCount).append(".").toString());
                    if (TotemMidlet.lastAction == 4109) {
                        TotemMidlet.instance.advancePromo();
                        break;
                    }
                    final boolean wasBlocked = ScreenManager.inputBlocked;
                    ScreenManager.inputBlocked = true;
                    TotemMidlet.instance.gameScreen.reloadOverlayImages();
                    if (!wasBlocked) {
                        ScreenManager.inputBlocked = false;
                        break;
                    }
                    break;
                }
                case 4101: {
                    TotemMidlet.pendingSmsCommand = null;
                    TotemMidlet.instance.saveSession();
                    TotemMidlet.screenManager.showMessageMenu("Naci\u015bnij ok aby rozpocz\u0105\u0107 kolejn\u0105 plansz\u0119.");
                    break;
                }
                case 4102: {
                    // Immortality is set without saving the session, unlike cases 4097 to 4101.
                    GameScreen.immortal = true;
                    TotemMidlet.pendingSmsCommand = null;
                    TotemMidlet.screenManager.showMessageMenu("Masz nie\u015bmiertelno\u015b\u0107!");
                    break;
                }
                case 4103: {
                    // Grants one extra life and turns the timer off together.
                    GameScreen.lives += 1;
                    GameScreen.timerEnabled = false;
                    TotemMidlet.instance.saveSession();
                    TotemMidlet.pendingSmsCommand = null;
                    TotemMidlet.screenManager.showMessageMenu("Limit czasowy zosta\u0142 usuni\u0119ty!");
                    break;
                }
            }
        }
        else {
            // Any failure, including a denied permission, leads to a yes/no retry prompt.
            TotemMidlet.screenManager.showMenu("Nie uda\u0142o si\u0119 wys\u0142a\u0107 SMSa, spr\u00f3bowa\u0107 jeszcze raz?", ScreenManager.yesNoLabels);
        }
        // Clearing these makes later sendSms calls return at once until queueSms runs again.
        this.smsText = null;
        this.fallbackNumber = null;
    }
}
