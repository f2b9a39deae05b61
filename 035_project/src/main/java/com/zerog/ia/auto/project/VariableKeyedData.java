package com.zerog.ia.auto.project;

/**
 * A name and value pair whose value names an installer variable.
 */
public final class VariableKeyedData extends KeyedData {
}
