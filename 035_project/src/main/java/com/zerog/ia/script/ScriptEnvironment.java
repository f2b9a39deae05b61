/*
 * Exposes one read-only value, the product code, to whatever writes project scripts.
 */
package com.zerog.ia.script;

/**
 * The environment a project script is written in; it names the product code of the licence the
 * script is written under. The automation API writes without one (the script ID then reads
 * "UNLICENSED").
 */
public interface ScriptEnvironment {
    String getProductCode();
}
