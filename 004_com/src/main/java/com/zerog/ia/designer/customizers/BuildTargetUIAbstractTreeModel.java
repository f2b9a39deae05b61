package com.zerog.ia.designer.customizers;

import javax.swing.tree.TreeModel;

/**
 * The tree model the build target tree is built on; BuildTargetUITreeModel fills it in.
 */
public abstract class BuildTargetUIAbstractTreeModel implements TreeModel {
}
