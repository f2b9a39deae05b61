package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * Product information shown for a container.
 */
public class DockerProductInformation extends AbstractScriptObject {
}
