package com.zerog.ia.script;

import java.io.Serializable;

/**
 * The base of the objects that a project stores beside its install pieces (such as a Docker
 * container of a build configuration), saved with the project.
 */
public abstract class AbstractScriptObject implements Serializable {
}
