package com.zerog.ia.auto.project.priv;

import com.zerog.ia.auto.project.ProjectObject;

/**
 * A sub-project (merge module) that project objects may belong to.
 */
public final class SubProject extends ProjectObject {
}
