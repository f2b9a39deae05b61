/*
 * Category node of the uninstall action tree whose visual name is always "Uninstall". Whether it
 * may hold a class is asked of that class by reflection.
 */
package com.zerog.ia.installer.uninstall;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.UninstallCategory;

/**
 * The part of the uninstaller's action tree that holds the project's own uninstall actions. It
 * takes a piece of a class whose static canBeUninstallAction() answers true.
 */
public class UninstallHost extends InstallPiece implements UninstallCategory {
	public static final String DESCRIPTION = "Uninstall";

	public String getVisualNameSelf() {
		return DESCRIPTION;
	}

	public boolean canHostClass(Class pieceClass) {
		// invoke(null) only works for a static method. A missing, non-public or instance method,
		// or a null or non-Boolean result, throws, and any such exception means false.
		try {
			return ((Boolean) pieceClass.getMethod("canBeUninstallAction").invoke(null)).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}
}
