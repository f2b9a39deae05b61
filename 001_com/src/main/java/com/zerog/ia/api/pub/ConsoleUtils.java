/*
 * Every question goes through ask. It prints the prompt, reads one line from the shared static
 * reader, records in inputEnded whether the input has ended, trims the answer, and throws
 * PreviousRequestException on "back". The prompt methods loop on answers that do not settle the
 * question, and before each retry they call stopIfInputEnded, which exits the installer instead of
 * looping forever on input that has ended. The reader, its source stream and the input-ended flag
 * are static, so every instance shares them. Output goes to the System.out captured when the
 * instance is made.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * A service of the console installer: writes to the console and reads the user's answers, all
 * through one reader of System.in, so that no step's reader takes the answers of the steps after
 * it. An answer of "back" asks for the previous step. Once that input has ended, each answer is
 * empty: a question that it settles takes its default, and one that it doesn't is not asked again.
 */
public class ConsoleUtils {

    /**
     * Compared case-insensitively after trimming, so " Back " also asks for the previous step.
     */
    public static final String BACK = "back";

    private static InputStream source;
    private static BufferedReader in;
    /**
     * Set by the latest ask only, so one non-empty answer after an ended read clears it again.
     */
    private static boolean inputEnded;
    /**
     * Taken when the instance is created, so a later System.setOut does not redirect this
     * instance.
     */
    private final PrintStream out = System.out;

    public void wprint(String text) {
        // Flushed because a prompt has no line end and would otherwise stay buffered while the
        // reader waits.
        out.print(text);
        out.flush();
    }

    public void wprintln(String text) {
        out.println(text);
    }

    /**
     * Prints the text with a blank line before and after it.
     */
    public void wprintlnWithBreaks(String text) {
        out.println();
        out.println(text);
        out.println();
    }

    public String promptAndGetValue(String prompt) throws PreviousRequestException {
        return promptAndGetValue(prompt, false);
    }

    /**
     * With allowEmpty false the prompt is repeated until the user enters something.
     */
    public String promptAndGetValue(String prompt, boolean allowEmpty) throws PreviousRequestException {
        String answer;
        // An empty answer repeats the question unless allowEmpty is true, in which case "" is
        // returned at once.
        while ((answer = ask(prompt + ": ")).length() == 0 && !allowEmpty) {
            stopIfInputEnded();
        }
        return answer;
    }

    /**
     * An empty answer takes the default.
     */
    public String promptAndGetValueWithDefaultValue(String prompt, String defaultValue) throws PreviousRequestException {
        // For prompt "Folder" and default "/opt" this prints "Folder (DEFAULT: /opt): "; an empty
        // answer returns "/opt".
        String answer = ask(prompt + " (DEFAULT: " + defaultValue + "): ");
        return answer.length() == 0 ? defaultValue : answer;
    }

    /**
     * Reads without echo where the console allows it.
     */
    public String promptAndGetSensitiveInformation(String prompt) throws PreviousRequestException {
        Console console = System.console();
        // Without a console the answer is read through ask and echoed as usual.
        if (console == null) {
            return ask(prompt + ": ");
        }
        // This path bypasses ask, so the answer is not trimmed and inputEnded is left unchanged; a
        // null read becomes "".
        char[] answer = console.readPassword("%s: ", prompt);
        String value = answer == null ? "" : new String(answer);
        if (value.equalsIgnoreCase(BACK)) {
            throw new PreviousRequestException();
        }
        return value;
    }

    /**
     * Asks until the user answers Y or N.
     */
    public boolean promptAndYesNoChoice(String prompt) throws PreviousRequestException {
        while (true) {
            String answer = ask(prompt + " (Y/N): ");
            // Accepts y, yes, n and no in any case; any other answer asks again.
            if (answer.equalsIgnoreCase("y") || answer.equalsIgnoreCase("yes")) {
                return true;
            }
            if (answer.equalsIgnoreCase("n") || answer.equalsIgnoreCase("no")) {
                return false;
            }
            stopIfInputEnded();
        }
    }

    /**
     * Lists the choices numbered from 1 and returns the index of the one chosen; an empty answer
     * takes defaultChoice.
     */
    public int createChoiceListAndGetValue(String prompt, String[] choices, int defaultChoice) throws PreviousRequestException {
        out.println(prompt);
        for (int i = 0; i < choices.length; i++) {
            // The default is marked with an arrow. For choices {"A","B"} and default 1 this prints
            // "    1- A" and "  ->2- B"; answering "2" returns index 1.
            out.println((i == defaultChoice ? "  ->" : "    ") + (i + 1) + "- " + choices[i]);
        }
        while (true) {
            String answer = ask("ENTER THE NUMBER OF YOUR CHOICE, OR PRESS <ENTER> TO ACCEPT THE DEFAULT: ");
            // Ended input reads as "", so this loop ends on the default rather than spinning.
            if (answer.length() == 0) {
                return defaultChoice;
            }
            try {
                int choice = Integer.parseInt(answer) - 1;
                // Numbers out of range and text that is not a number both fall through to another
                // question.
                if (choice >= 0 && choice < choices.length) {
                    return choice;
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Called before a question that the last answer did not settle is asked again: where the
     * console's input has ended, the installer says so and stops instead, installing nothing more.
     */
    public void stopIfInputEnded() {
        if (inputEnded) {
            wprintlnWithBreaks("The console's input ended: the installer stops.");
            IAStatusLog.getInstance().setInstallWasCancelled(true);
            // Exits with -1 after the cancel flag is set, so the log records the install as
            // cancelled.
            Installer.exitInstaller(-1);
        }
    }

    /** The one reader of the console's answers, made again only where System.in was replaced. */
    private static synchronized BufferedReader reader() {
        // Compared by identity: after System.setIn a new reader wraps the new stream, and whatever
        // the old reader had buffered is dropped.
        if (source != System.in) {
            source = System.in;
            in = new BufferedReader(new InputStreamReader(source));
        }
        return in;
    }

    private String ask(String prompt) throws PreviousRequestException {
        wprint(prompt);
        String answer;
        try {
            answer = reader().readLine();
        } catch (IOException e) {
            // A read error counts the same as ended input.
            answer = null;
        }
        inputEnded = answer == null;
        answer = answer == null ? "" : answer.trim();
        if (answer.equalsIgnoreCase(BACK)) {
            throw new PreviousRequestException();
        }
        return answer;
    }
}
