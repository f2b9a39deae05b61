/*
 * Abstract base for rules attached to install pieces, holding a description, an enabled flag, a
 * result string and a link to the piece that contains the rule. getContainer falls back to the
 * visual parent when no container was set and caches what it finds. Custom serialization writes
 * the transient container after the default fields and reads it back in the same order, while
 * ruleId is not written at all.
 */
package com.zerog.ia.installer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.ClassInfoManager;

public abstract class Rule extends InstallPiece implements Cloneable, Serializable {
    /**
     * Marked transient, yet writeObject and readObject carry it explicitly after the default
     * fields.
     */
    public transient InstallPiece container = null;
    public String description = new String("");
    public boolean enabled = true;
    public String result = new String("");

    static {
        ClassInfoManager.register(Rule.class, "Rule base class, shouldn't be instantiated", 
					 "com/zerog/ia/designer/images/ruleIcon.gif");
    }

    public Rule() {
    }

    public String getVisualNameSelf() {
        return this.getClassDescription();
    }

    public String toString() {
        return this.getVisualNameSelf();
    }

    /** The name this rule goes by in its piece's rule expression; kept in memory, not saved. */
    public transient String ruleId;

    public String getRuleId() {
        return this.ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    /** Gives this rule a new id that no other rule has. */
    public void generateAndSetRuleId() {
        // Produces "R" followed by the first 12 hex digits of a random UUID with dashes removed,
        // 13 characters in all.
        this.ruleId = "R" + java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    public void setContainer(InstallPiece container) {
        this.container = container;
    }

    public InstallPiece getContainer() {
        // The visual parent is looked up only while no container is stored; once cached, later
        // changes to the visual parent are not seen here.
        if (this.container == null) {
            this.container = this.getVisualParent();
        }

        return this.container;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return this.result;
    }

    public boolean checkSelf() {
        return true;
    }

    /**
     * Static, so each subclass supplies its own version; the base version matches no piece.
     */
    public static boolean isCompatibleWith(InstallPiece piece) {
        return false;
    }

    public void setVisualParent(InstallPiece visualParent) {
        super.visualParent = visualParent;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeObject(this.container);
        stream.flush();
    }

    /**
     * Must read in the same order writeObject wrote: default fields first, then the container.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        this.container = (InstallPiece)stream.readObject();
    }
}
