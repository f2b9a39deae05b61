package com.zerog.util;

import java.awt.Component;

/**
 * A bare component, used where an image observer is needed and no window is at hand.
 */
public class ZGComponent extends Component {
}
