package com.zerog.ia.auto.project.actions;

/**
 * The include and exclude file patterns that pick the files a multiple-file edit works on.
 */
public final class FilterPatternMatcher extends com.zerog.ia.auto.project.ProjectObject {
}
