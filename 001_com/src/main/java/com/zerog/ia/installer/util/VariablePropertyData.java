package com.zerog.ia.installer.util;

/**
 * One search-and-replace pair of a text file edit: the text to find (the key) and the text put in
 * its place (the value).
 */
public class VariablePropertyData extends PropertyData {
}
