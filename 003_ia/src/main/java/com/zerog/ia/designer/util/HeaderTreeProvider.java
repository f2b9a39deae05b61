/*
 * Supplies a tree as first-root, first-child, next-sibling and node-text lookups.
 */
package com.zerog.ia.designer.util;

public interface HeaderTreeProvider {
    Object getFirstRootNode();
    Object getFirstChildOfNode(Object node);
    Object getNextSiblingOfNode(Object node);
    String getNodeText(Object node);
}
