package com.zerog.util;

import java.awt.Container;

/**
 * Plain lightweight container, used as an empty filler in grid bag layouts.
 */
public class ZGContainer extends Container {
}
