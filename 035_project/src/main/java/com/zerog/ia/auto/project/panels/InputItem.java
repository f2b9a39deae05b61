package com.zerog.ia.auto.project.panels;

/**
 * One item that a user input panel or console step asks for.
 */
public final class InputItem extends com.zerog.ia.auto.project.ProjectObject {
}
