/*
 * Identifies a Unix shell by the last path element of its path, taken from SHELL or given
 * directly, and compares shells by that name. Bourne-type and C-type names sit in two static
 * lists. zsh is in the Bourne list, yet matchesShell pairs it only with itself. isCompatibleWith
 * needs both tests, so it is true only for two shells from the same list, with zsh compatible only
 * with zsh.
 */
package unnamed;

import java.io.IOException;

public class ZeroGUnixShell {
    public String shellPath = null;
    public String shellName = null;
    public static String[] bourneShells = new String[]{"sh", "ksh", "jsh", "bash", "zsh"};
    public static String[] cShells = new String[]{"csh", "tcsh"};

    public ZeroGUnixShell() throws IOException {
        this(ZeroGShellEnvironment.getInstance());
    }

    public ZeroGUnixShell(ZeroGShellEnvironment environment) throws IOException {
        this(environment.getVariable("SHELL"));
    }

    /**
     * "/bin/bash" gives the path "/bin/bash" and the name "bash", while a bare "bash" is used for
     * both. A missing SHELL arrives as "" and gives an empty path and name.
     */
    public ZeroGUnixShell(String shell) throws IOException {
        if (shell.indexOf("/") < 0) {
            this.shellPath = new String(shell);
            this.shellName = new String(shell);
        } else {
            this.shellPath = new String(shell);
            this.shellName = shell.substring(shell.lastIndexOf("/") + 1);
        }
    }

    public String getShellName() {
        return this.shellName;
    }

    public static boolean isBourneShell(String name) {
        for (int i = 0; i < bourneShells.length; ++i) {
            if (!name.equals(bourneShells[i])) continue;
            return true;
        }
        return false;
    }

    public static boolean isCShell(String name) {
        for (int i = 0; i < cShells.length; ++i) {
            if (!name.equals(cShells[i])) continue;
            return true;
        }
        return false;
    }

    public boolean matchesShell(String otherShell) {
        boolean value = false;
        if (this.getShellName().equals(otherShell)) {
            value = true;
        } else if (this.getShellName().equals("zsh") && !otherShell.equals("zsh") || !this.getShellName().equals("zsh") && otherShell.equals("zsh")) {
            value = false;
        } else if (ZeroGUnixShell.isBourneShell(this.getShellName()) && ZeroGUnixShell.isBourneShell(otherShell)) {
            value = true;
        } else if (ZeroGUnixShell.isCShell(this.getShellName()) && ZeroGUnixShell.isCShell(otherShell)) {
            value = true;
        }
        return value;
    }

    /**
     * Unlike matchesShell, this ignores the zsh rule, so "zsh" and "sh" match. It is false for two
     * identical names found in neither list, such as "fish".
     */
    public boolean isFamilyMatch(String otherShell) {
        boolean value = false;
        if (ZeroGUnixShell.isBourneShell(this.getShellName()) && ZeroGUnixShell.isBourneShell(otherShell)) {
            value = true;
        }
        if (ZeroGUnixShell.isCShell(this.getShellName()) && ZeroGUnixShell.isCShell(otherShell)) {
            value = true;
        }
        return value;
    }

    public boolean isCompatibleWith(ZeroGUnixShell other) {
        // For example, "fish" with "fish" matches by name but belongs to no family, so the result
        // is false.
        return this.matchesShell(other.getShellName()) && this.isFamilyMatch(other.getShellName());
    }
}
