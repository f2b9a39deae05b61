/*
 * Reuses the part map that SearchVariables.parts builds and keeps each piece the tag lists, as a
 * pair of part label and piece, in part order.
 */
package com.zerog.ia.installer;

import java.util.Map;
import java.util.Vector;

/** Finds the pieces of a project that carry a tag, in the parts of the project the options name. */
public class SearchTags {
	private final Installer installer;

	public SearchTags(Installer installer) { this.installer = installer; }

	public TagSearchResult searchATag(Tag tag, TagSearchResultOptions options) {
		TagSearchResult result = new TagSearchResult(tag);
		// A null tag returns an empty result instead of failing.
		if (tag == null)
			return result;
		for (Map.Entry<String, Vector> part : SearchVariables.parts(installer, options).entrySet())
			for (Object piece : part.getValue())
				if (tag.getTaggedPieces().contains(piece))
					result.getMatches().add(new Object[] { part.getKey(), piece });
		return result;
	}
}
