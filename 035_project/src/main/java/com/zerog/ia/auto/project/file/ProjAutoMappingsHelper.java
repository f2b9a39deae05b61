/*
 * Parses the mappings resource once, on the first getInstance call, into tables keyed by API
 * class. It answers lookups in both directions between API and runtime class and property names.
 * Each class line sets the API class under which the following property and children lines are
 * filed, so the order of lines in the file matters. Unknown classes get an empty map rather than
 * null, and failing to find or read the resource raises ProjectAutomationException.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.auto.project.ProjectAutomationException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The mappings between the installer's runtime classes, as they stand in a project file, and the
 * classes of the automation API, read from mappings.txt beside this class. Its lines:
 * <pre>
 * class &lt;API class&gt; &lt;runtime class&gt;     starts the entries of an API class
 * property &lt;API property&gt; &lt;runtime property&gt; [required [&lt;alternative&gt;||&lt;alternative&gt;...]]
 * visualChildren &lt;child's simple class name or All&gt; &lt;API property&gt;
 * installChildren &lt;child's simple class name or All&gt; &lt;API property&gt;
 * magicFolder &lt;ID&gt; &lt;runtime class&gt;
 * </pre>
 */
public final class ProjAutoMappingsHelper {

    private static ProjAutoMappingsHelper instance;

    /**
     * Runtime class -> API class; runtimeClasses below holds the reverse, and a repeated class
     * line overwrites earlier entries.
     */
    private final Map<String, String> apiClasses = new HashMap<String, String>();
    private final Map<String, String> runtimeClasses = new HashMap<String, String>();
    /** API class -> API property -> runtime property, in the file's order */
    private final Map<String, Map<String, String>> properties = new HashMap<String, Map<String, String>>();
    /**
     * API class -> required API property -> its alternatives, the text after the word required.
     */
    private final Map<String, Map<String, String>> required = new HashMap<String, Map<String, String>>();
    /**
     * API class -> child's simple class name or All -> the API property that holds such children.
     */
    private final Map<String, Map<String, String>> visualChildren = new HashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> installChildren = new HashMap<String, Map<String, String>>();
    private final Map<Integer, String> magicFolders = new HashMap<Integer, String>();

    private ProjAutoMappingsHelper() {
        InputStream in = ProjAutoMappingsHelper.class.getResourceAsStream("mappings.txt");
        if (in == null) {
            throw new ProjectAutomationException("The project automation mappings are missing.");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String apiClass = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // The limit of 4 keeps everything after the third field together, e.g. 'property a
                // b required x||y' gives 'property', 'a', 'b', 'required x||y'.
                String[] f = line.trim().split("\\s+", 4);
                // A blank line splits into one empty field and is skipped, like a comment line or
                // any line with fewer than three fields.
                if (f.length < 3 || f[0].startsWith("#")) {
                    continue;
                }
                if (f[0].equals("class")) {
                    // Becomes the current class for the lines that follow; lines before any class
                    // line are filed under a null key.
                    apiClass = f[1];
                    apiClasses.put(f[2], f[1]);
                    runtimeClasses.put(f[1], f[2]);
                } else if (f[0].equals("property")) {
                    entries(properties, apiClass).put(f[1], f[2]);
                    if (f.length > 3 && f[3].startsWith("required")) {
                        // For 'required x||y' this stores 'x||y'; a bare 'required' stores the
                        // empty string.
                        entries(required, apiClass).put(f[1], f[3].substring("required".length()).trim());
                    }
                } else if (f[0].equals("visualChildren")) {
                    entries(visualChildren, apiClass).put(f[1], f[2]);
                } else if (f[0].equals("installChildren")) {
                    entries(installChildren, apiClass).put(f[1], f[2]);
                } else if (f[0].equals("magicFolder")) {
                    // A non-numeric ID makes Integer.valueOf throw NumberFormatException, which
                    // leaves the constructor as it is.
                    magicFolders.put(Integer.valueOf(f[1]), f[2]);
                }
            }
            reader.close();
        } catch (java.io.IOException e) {
            throw new ProjectAutomationException("Can not read the project automation mappings.", e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build one instance; if the constructor throws,
     * instance stays null and the next call tries again.
     */
    public static synchronized ProjAutoMappingsHelper getInstance() {
        if (instance == null) {
            instance = new ProjAutoMappingsHelper();
        }
        return instance;
    }

    private static Map<String, String> entries(Map<String, Map<String, String>> table, String apiClass) {
        Map<String, String> map = table.get(apiClass);
        if (map == null) {
            // Linked, so iteration follows the file's order, which the property lists and the
            // reverse lookups use.
            map = new LinkedHashMap<String, String>();
            table.put(apiClass, map);
        }
        return map;
    }

    private static Map<String, String> get(Map<String, Map<String, String>> table, String apiClass) {
        Map<String, String> map = table.get(apiClass);
        // The empty map for an unknown class is new on each call and never stored, whereas a known
        // class's map is returned as is, shared with the tables.
        return (map == null) ? new LinkedHashMap<String, String>() : map;
    }

    public String getAPIClass(String runtimeClass) {
        return apiClasses.get(runtimeClass);
    }

    public String getRuntimeClass(String apiClass) {
        return runtimeClasses.get(apiClass);
    }

    /**
     * The API property that a runtime property of a runtime class is read into, or null.
     */
    public String getAPIProperty(String runtimeClass, String runtimeProperty) {
        // Linear reverse search in file order: if two API properties map to one runtime property,
        // the first one listed wins.
        for (Map.Entry<String, String> e : get(properties, getAPIClass(runtimeClass)).entrySet()) {
            if (e.getValue().equals(runtimeProperty)) {
                return e.getKey();
            }
        }
        return null;
    }

    public String getRuntimeProperty(String apiClass, String apiProperty) {
        return get(properties, apiClass).get(apiProperty);
    }

    public List<String> getAPIClassProperties(String apiClass) {
        return new ArrayList<String>(get(properties, apiClass).keySet());
    }

    /**
     * The required properties, each with its alternatives ("a||b"), or "" when it has none.
     */
    public Map<String, String> getRequiredProps(String apiClass) {
        return get(required, apiClass);
    }

    public Map<String, String> getVisualChildrenProps(String apiClass) {
        return get(visualChildren, apiClass);
    }

    public Map<String, String> getInstallChildrenProps(String apiClass) {
        return get(installChildren, apiClass);
    }

    /**
     * The API properties whose values are written as the visual or the install children.
     */
    public Collection<String> getChildrenPropsToWrite(String apiClass, String children) {
        // Any value other than visualChildren selects the install children.
        Map<String, String> map = get(children.equals("visualChildren") ? visualChildren : installChildren, apiClass);
        // The set drops repeats: entries 'Foo panels' and 'All panels' give just panels.
        return new LinkedHashSet<String>(map.values());
    }

    public String getMagicFolderClass(int id) {
        return magicFolders.get(Integer.valueOf(id));
    }
}
