package com.zerog.ia.auto.project.actions;

import com.zerog.ia.auto.project.InstallableObject;

/**
 * Base of the actions of a project: they stand in its pre-install, install and post-install
 * lists and carry rules.
 */
public abstract class Action extends InstallableObject {
}
