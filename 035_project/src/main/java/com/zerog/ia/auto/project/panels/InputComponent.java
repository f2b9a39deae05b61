package com.zerog.ia.auto.project.panels;

/**
 * One input field of a group of a user input panel.
 */
public final class InputComponent extends com.zerog.ia.auto.project.ProjectObject {
}
