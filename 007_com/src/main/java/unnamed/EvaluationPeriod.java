/*
 * Tracks a trial period as a small state machine and keeps it between runs: stage 0 is the first
 * trial, and stages 1 and 2 are extensions granted by activate. load() builds an instance that
 * counts from today and, if a stored string exists, replaces every field with the decoded values.
 * saveSettings() writes the fields back and also changes a registration marker that load() checks
 * when the stored string is absent. getRemainingDays and isTrialActive read the stage, and
 * activate moves it on by one when hashKey of the entered text matches that stage's expected
 * value.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.RegistrationInfo;
import com.zerog.util.BuildInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class EvaluationPeriod {

    /**
     * Sentinel default for the registration marker; load() fails when the stored string is missing
     * but the marker no longer equals this value.
     */
    public static final String registrationDefault = new String(new char[]{77});

    /**
     * Length in days of stage 0: the shorter value applies when the build's release type is '0',
     * the longer otherwise.
     */
    public final static int trialLength = BuildInfo.getReleaseType() == '0' ? 21 : 45;

    /**
     * Constructors set 0 and parseSettings may load any decoded value; values outside 0 to 2 make
     * getRemainingDays return -1.
     */
    private int state = -1;

    /**
     * Day number that stage 0 counts from, serialized as the second field.
     */
    private int height;

    /**
     * Day number that the current extension counts from, reset by each successful activate.
     */
    private int startDay;

    /**
     * Highest day number recorded so far; getCurrentDay never returns less than this.
     */
    private int installDay;

    private EvaluationPeriod() {
        this(getToday());
    }

    private EvaluationPeriod(int today) {
        this(today, 0);
    }

    private EvaluationPeriod(int today, int state) {
        this.height = today;
        this.state = state;
        installDay = getToday();
    }

    public static EvaluationPeriod load() throws EvaluationException {
        try {
            // The fresh instance is in stage 0 counting from today and is returned as is when
            // nothing is stored.
            EvaluationPeriod result = new EvaluationPeriod();
            // The state is kept under an unrelated preference key
            String pref = Preferences.getInstance().getString("designer.palette.dialog.dimension", null);
            // With no stored string, a marker already changed by saveSettings makes loading fail
            // instead of starting a new trial.
            if (pref == null || pref.trim().equals("")) {
                String saved = new RegistrationInfo().getValue("registration.middleInitials", registrationDefault);
                if (!saved.equals(registrationDefault)) {
                    throw new Exception("Invalid data format.");
                }
            } else {
                result.parseSettings(pref);
            }
            return result;
        } catch (Throwable x) {
            throw new EvaluationException(x.getMessage());
        }
    }

    public void saveSettings() {
        Preferences.getInstance().setString("designer.palette.dialog.dimension", serialize());
        Preferences.getInstance().save();
        RegistrationInfo ri = new RegistrationInfo();
        // Moving the marker away from registrationDefault is what makes a later load() reject a
        // missing preference string.
        ri.setValue("registration.middleInitials", "S");
        ri.save();
    }

    private String serialize() {
        // Four comma-separated fields in a fixed order with fixed offsets, which parseSettings
        // reads back with the same offsets; the last is getCurrentDay(), so the stored day only
        // moves forward.
        return (new StringBuffer().append(encode(state, 450)).append(",").append(encode(height, 500)).append(",").append(encode(startDay, 30)).append(",").append(encode(getCurrentDay(), 35)).toString());
    }

    private void parseSettings(String aString) {
        String t[] = tokenize(aString);
        // Exactly four fields are required; tokenize drops empty tokens, so "a,,b,c" yields three
        // and is rejected.
        if (t.length != 4) {
            throw new IllegalArgumentException("Invalid data format.");
        }
        state = decode(t[0], 450);
        height = decode(t[1], 500);
        startDay = decode(t[2], 30);
        installDay = decode(t[3], 35);
    }

    // Values are stored in base 9, XOR-ed with the user name hash and shifted by an offset
    private static String encode(int i, int j) {
        // Example with a user hash of 5 and state 0: (0 ^ 5) - 450 = -445, written in base 9 as
        // "-544".
        return Integer.toString((i ^ computeUserHash()) - j, 9);
    }

    private static int decode(String s, int i) {
        // Because + binds tighter than ^, this computes (v + i) ^ hash, the inverse of encode:
        // "-544" gives -445, plus 450 is 5, and 5 ^ 5 = 0.
        return Integer.valueOf(s, 9).intValue() + i ^ computeUserHash();
    }

    // Sum of the bytes of the current user name
    private static int computeUserHash() {
        String s = System.getProperty("user.name");
        // Bytes come from the platform default charset and are signed, so non-ASCII names add
        // negative values; data saved under one user name does not decode correctly under another.
        byte abyte0[] = s.getBytes();
        int i = 0;
        for (int j = 0; j < abyte0.length; j++) {
            i += abyte0[j];
        }
        return i;
    }

    private static String[] tokenize(String s) {
        List l = new ArrayList();
        StringTokenizer st = new StringTokenizer(s, ",");
        // Tokens are collected in the loop header, so the body is empty.
        for (; st.hasMoreTokens(); l.add(st.nextToken())) {
            ;
        }
        String result[] = (String[]) l.toArray(new String[l.size()]);
        return result;
    }

    public int getRemainingDays() {
        int stateStart;
        int trialDays;
        // Example: stage 0, height 100, current day 110 and trialLength 21 give 21 - 10 = 11; the
        // result reaches zero or below once the period has run out.
        switch (state) {
            case 0: {
                stateStart = height;
                trialDays = trialLength;
                break;
            }
            case 1:
            case 2: {
                stateStart = startDay;
                trialDays = 7;
                break;
            }
            default: {
                return -1;
            }
        }
        int elapsed = getCurrentDay() - stateStart;
        return trialDays - elapsed;
    }

    public boolean isTrialActive() {
        // True only in stages 0 and 1, the stages from which activate can still grant an
        // extension.
        return state > -1 && state < 2;
    }

    public boolean activate(String s) {
        String hashKey = hashKey(s);
        // A match moves to the next stage and restarts a 7-day count from the current day; stage 2
        // or any other value always returns false.
        switch (state) {
            case 0: {
                if (!hashKey.equals("d78f96af")) {
                    return false;
                }
                state = 1;
                startDay = getCurrentDay();
                break;
            }
            case 1: {
                if (!hashKey.equals("bed11bc7")) {
                    return false;
                }
                state = 2;
                startDay = getCurrentDay();
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    public int getCurrentDay() {
        // A clock set back before installDay still counts from installDay, so days already used
        // are not regained.
        return getToday() > installDay ? getToday() : installDay;
    }

    private static int cachedToday = -1;

    public static int getToday() {
        return cachedToday == -1 ? readClockDay() : cachedToday;
    }

    // Days since the epoch
    public static int readClockDay() {
        return (int) (System.currentTimeMillis() / (long) (0x5265c00));
    }

    public static String hashKey(String s) {
        // Four fixed bytes of the KeyHash digest become the hex key compared in activate; the
        // digest must be at least 14 bytes long.
        byte abyte0[] = (new KeyHash(s)).digest();
        byte abyte1[] = {abyte0[3], abyte0[5], abyte0[11], abyte0[13]};
        return KeyHash.toHexString(abyte1);
    }
}
