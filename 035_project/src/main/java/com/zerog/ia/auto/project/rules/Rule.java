package com.zerog.ia.auto.project.rules;

import com.zerog.ia.auto.project.ProjectObject;

/**
 * Base of the rules that decide whether an object of the project is installed.
 */
public abstract class Rule extends ProjectObject {
}
