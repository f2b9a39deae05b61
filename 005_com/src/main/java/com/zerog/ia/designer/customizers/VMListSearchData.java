/*
 * Callback through which a search path panel hands over its edited folder list and executable
 * pattern list.
 */
package com.zerog.ia.designer.customizers;

import java.util.Vector;

/**
 * Receives the folders and executable name patterns edited in a VMListSearchPathPanel.
 */
public interface VMListSearchData {
    void setVmSearchPaths(Vector paths);

    void setVmSearchExePatterns(Vector patterns);
}
