/*
 * Both public methods feed run, which turns the name and options into one regex and an optional
 * replacement, asks parts for the pieces, and hands each piece to searchPiece. searchPiece reads
 * each saved String property through bean introspection, counts and records the matches, and
 * writes back through the setter when a replacement is set. Pieces change in place as the walk
 * goes, so a failure part way leaves earlier replacements in effect.
 */
package com.zerog.ia.installer;

import com.zerog.util.IAResourceBundle;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches the saved text properties of a project's pieces for a variable, in the parts of the project
 * the options name, and can replace it there by another name.
 */
public class SearchVariables {
	private final Installer installer;

	public SearchVariables(Installer installer) { this.installer = installer; }

	/** Finds the variable, case as the options say; with replace, writes the replacement where it is found. */
	public VariableSearchResult searchOrReplaceAVariable(String name, VariableSearchFilterOptions options, boolean replace, String replacement) {
		// Case comes from the options. A false replace passes null, which run treats as search
		// only.
		return run(name, options, options.isIgnoreCase(), replace ? replacement : null);
	}

	/** Replaces the variable by the replacement wherever the options look, matching its case when caseSensitive. */
	public VariableSearchResult replaceVariable(String name, VariableSearchFilterOptions options, boolean caseSensitive, String replacement) {
		// Case comes from the argument, inverted to run's ignoreCase; a null replacement makes
		// this a plain search too.
		return run(name, options, !caseSensitive, replacement);
	}

	private VariableSearchResult run(String name, VariableSearchFilterOptions options, boolean ignoreCase, String replacement) {
		// Trims the name, then strips one $ from each end: " $HOME$ " becomes HOME, and the result
		// is keyed by that bare name.
		String bare = strip(name.trim());
		VariableSearchResult result = new VariableSearchResult(bare);
		String quoted = Pattern.quote(bare);
		String regex;
		if (options.isVarOrStringSearch())
			regex = options.isPartialSearch() ? "\\$[^$\\s]*" + quoted + "[^$\\s]*\\$" : "\\$" + quoted + "\\$";
		else
			regex = options.isPartialSearch() ? quoted : "(?<![A-Za-z0-9_])" + quoted + "(?![A-Za-z0-9_])";
		// Without UNICODE_CASE, case-insensitive matching folds ASCII letters only.
		Pattern pattern = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
		String with = null;
		if (replacement != null)
			with = Matcher.quoteReplacement(options.isVarOrStringSearch() ? "$" + strip(replacement) + "$" : strip(replacement));
		for (java.util.Map.Entry<String, Vector> part : parts(installer, options).entrySet())
			for (Object piece : part.getValue())
				searchPiece(part.getKey(), piece, pattern, with, result);
		return result;
	}

	private static void searchPiece(String part, Object piece, Pattern pattern, String with, VariableSearchResult result) {
		try {
			// Only the properties the piece saves: derived ones such as a visual name are left alone.
			java.util.List saved = java.util.Arrays.asList((String[]) piece.getClass().getMethod("getSerializableProperties").invoke(null));
			for (PropertyDescriptor p : Introspector.getBeanInfo(piece.getClass()).getPropertyDescriptors()) {
				if (p.getPropertyType() != String.class || p.getReadMethod() == null || p.getWriteMethod() == null || !saved.contains(p.getName()))
					continue;
				String text = (String) p.getReadMethod().invoke(piece);
				if (text == null)
					continue;
				Matcher m = pattern.matcher(text);
				int count = 0;
				while (m.find())
					count++;
				if (count == 0)
					continue;
				result.addMatch(part, piece, p.getName(), text, count);
				if (with != null)
					p.getWriteMethod().invoke(piece, pattern.matcher(text).replaceAll(with));
			}
		} catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
			// This is reached when getSerializableProperties is missing, introspection fails, or a
			// getter or setter throws. The rest of the piece is skipped, properties already
			// rewritten stay rewritten, and the search goes on.
			System.err.println("SearchVariables: can't read " + piece + ": " + e);
		}
	}

	/** One leading and one trailing $ off. */
	private static String strip(String name) {
		// $A$ gives A, A$$ gives A$, and $$A gives $A.
		if (name.startsWith("$"))
			name = name.substring(1);
		if (name.endsWith("$") && name.length() > 0)
			name = name.substring(0, name.length() - 1);
		return name;
	}

	/**
	 * The pieces of each part of the project that the options name, under the part's label. This
	 * project keeps no pre- or post-uninstall actions, so those parts hold nothing.
	 */
	static LinkedHashMap<String, Vector> parts(Installer installer, TagSearchResultOptions options) {
		// Insertion order is kept, so parts come back as pre-install, install, post-install,
		// uninstall, features, components, install sets, then others; the keys are localized
		// labels.
		LinkedHashMap<String, Vector> parts = new LinkedHashMap<>();
		if (options.isShouldDisplayPreInstallResults())
			parts.put(label("preinstall"), withDescendants(installer.getPreInstallActions()));
		if (options.isShouldDisplayInstallActionsResults())
			parts.put(label("install"), withDescendants(installer.actions));
		if (options.isShouldDisplayPostInstallResults())
			parts.put(label("postinstall"), withDescendants(installer.getPostInstallActions()));
		if (options.isShouldDisplayUninstallActionsResults()) {
			Vector uninstall = withDescendants(installer.getUninstallCategories());
			uninstall.addAll(installer.getUninstallHost().getAllVisualChildren());
			parts.put(label("uninstall"), uninstall);
		}
		if (options.isShouldDisplayFeaturesResults())
			parts.put(label("features"), copy(installer.installBundles));
		if (options.isShouldDisplayComponentsResults())
			parts.put(label("components"), copy(installer.installComponents));
		// Install sets and others are added only when the options are VariableSearchFilterOptions,
		// so other tag-search options never include them.
		if (options instanceof VariableSearchFilterOptions) {
			VariableSearchFilterOptions variableOptions = (VariableSearchFilterOptions) options;
			if (variableOptions.isShouldDisplayInstallSetResults())
				parts.put(IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.installSet"), copy(installer.installSets));
			if (variableOptions.isShouldDisplayOtherDesignerElementResults()) {
				Vector others = new Vector();
				others.add(installer);
				parts.put(label("others"), others);
			}
		}
		return parts;
	}

	private static String label(String part) {
		return IAResourceBundle.getValue("designer.tags.search.window.options." + part);
	}

	private static Vector copy(Vector pieces) {
		return pieces == null ? new Vector() : new Vector(pieces);
	}

	private static Vector withDescendants(Vector pieces) {
		Vector all = new Vector();
		if (pieces != null)
			for (Object piece : pieces) {
				// Each piece is followed by all the visual children it reports; entries that are
				// not InstallPiece are kept alone, and a null list gives an empty one.
				all.add(piece);
				if (piece instanceof InstallPiece)
					all.addAll(((InstallPiece) piece).getAllVisualChildren());
			}
		return all;
	}
}
