package unnamed;

import org.apache.commons.lang3.StringUtils;

import java.util.Map;
import java.util.Properties;
import java.util.Stack;

/**
 * Properties whose values may be Maps. A dotted key that does not name a String value is resolved
 * through the nested maps.
 */
public class NestedProperties extends Properties
{
	@Override
	public String getProperty(String key)
	{
		// If the value at key is not a string, get the string via nested lookup.
		if ((this.contains(key) && (get(key) == null)) || ((this.get(key) instanceof String) == true))
		{
			return super.getProperty(key);
		}
		else
		{
			return resolveNested(key);
		}
	}

	public String resolveNested(String key)
	{
		Object resolvedObj = null;
		String resolvedString = null;
		// Split the names into parts
		String[] names = StringUtils.split(key, ".");

		String rootKey = key;
		int nameNum = names.length;

		// Find the highest-level root map
		while (!containsKey(rootKey) && (nameNum > 1))
		{
			nameNum--;
			rootKey = joinParts(".", names, nameNum);
		}

		// This is reached only when the key splits into no parts.
		if (nameNum == 0)
		{
			resolvedString = "";
		}
		else if (containsKey(rootKey))
		{
			// Build a stack out of the unresolved trailing parts of name
			Stack allMaps = new Stack();
			// Pushed in reverse, so the first unresolved part pops first. For example, root "a"
			// for "a.b.c" pops "b", then "c".
			for (int i = names.length - 1; i >= nameNum; i--)
			{
				allMaps.push(names[i]);
			}

			// Resolve any inner maps recursively
			resolvedObj = resolveNestedValue(get(rootKey), allMaps);

			if (resolvedObj != null)
			{
				resolvedString = resolvedObj.toString();
			}
		}
		return resolvedString;
	}

	// Recursively pop the next map from the stack to the value of mapName
	private Object resolveNestedValue(Object innerMap, Stack allMaps)
	{
		Object result = innerMap;
		if (allMaps.empty())
		{
			result = innerMap;
		}
		else if (innerMap instanceof Map)
		{
			Map currentMapLevel = (Map) innerMap;
			String mapName = (String) allMaps.pop();

			// Keep building mapName until we find a map at mapName, or can't add any more trailing components
			while (!(currentMapLevel.containsKey(mapName) && (currentMapLevel.get(mapName) instanceof Map)) && !allMaps.empty())
			{
				mapName += ".";
				mapName += (String) allMaps.pop();
			}

			if (currentMapLevel.containsKey(mapName))
			{
				// Recursively search the next map level
				result = resolveNestedValue(currentMapLevel.get(mapName), allMaps);
			}
			else
			{
				result = null;
			}
		}
		else
		{
			result = null;
		}
		return result;
	}

	// join the first end parts of the array with the delimiter
	public static String joinParts(String delimiter, String[] stringArray, int end)
	{
		StringBuffer merge = new StringBuffer();
		// end must be at least 1. For example, ("." , {"a","b","c"}, 2) gives "a.b".
		for (int i = 0; i < end - 1; i++)
		{
			merge.append(stringArray[i]);
			merge.append(delimiter);
		}
		merge.append(stringArray[end - 1]);

		return merge.toString();
	}
}
