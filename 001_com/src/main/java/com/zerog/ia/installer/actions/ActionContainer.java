package com.zerog.ia.installer.actions;

/**
 * A piece that holds other pieces under it in an action tree (an action group, a folder), so
 * the designer can nest pieces into it and assign it to features as a whole.
 */
public interface ActionContainer {
}
