package com.zerog.ia.auto.project.rules;

/**
 * The rule that compares an installer variable with a value (runtime class CompareVariable). The
 * project file keeps it on the object it guards; its settings stay those the designer gives it.
 */
public final class CompareVariable extends Rule {
}
