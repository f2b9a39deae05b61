package com.galvivex.nm.modules.proxy;

import java.io.Serializable;

/**
 * The base of the messages that the proxy module sends.
 */
public abstract class ProxyMessage implements Serializable {
}
