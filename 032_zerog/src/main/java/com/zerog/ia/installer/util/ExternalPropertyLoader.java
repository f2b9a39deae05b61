package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipFile;

public class ExternalPropertyLoader {

    Locale currentLocale = new Locale("en", "");
    static final Locale defaultTemplateLocale = new Locale("en", "");
    Properties properties = null;
    Installer installer;

    private boolean propertiesDirty = false;

    private static final String prefix = "custom_";

    private static final String staticResources = "i18nresources";
    private static final String dynamicLocales = "locales";
    private static final String defaultResources = "i18ndefaults";

    private static final String sep = System.getProperty("file.separator");
    private static final char sepChar = sep.charAt(0);

    private static Locale staticLocale = null;

    private long id = 1;
    public ExternalPropertyLoader(Installer installer) {
        this.installer = installer;
        // A locale set through setStaticLocale overrides "en" for every loader created afterwards.
        currentLocale = getCurrentLocale();
        //
        // Add this to the list of variables which can be
        // used by the installer. For example, if your
        // custom action wants to know what the current
        // locale is at install time, you'd use the variable
        // $INSTALLER_LOCALE$ which will be replaced by
        // the current locale's string form.
        //
        this.installer.getVariableMGR().setVariable("INSTALLER_LOCALE", this.currentLocale.toString());
    } // ExternalPropertyLoader()
    /**
     * Loads the properties if needed and returns the value for key.
     **/
    public String loadProperty(String key) {
        loadPropertiesIfNeeded();
        return (String) properties.get(key);
    } // loadProperty()
    public void saveProperty(String key, String value) {
        loadPropertiesIfNeeded();
        // Properties extends Hashtable, which rejects null values, so a null value is ignored and
        // the old value is kept.
        if(value != null) {
            properties.put(key, value);
            propertiesDirty = true;
        }
    } // saveProperty()
     /* Loads up current locale's property file if not already done */
    void loadPropertiesIfNeeded() {
        if (properties == null) {
            properties = new Properties();
            InputStream stream;
            try { // Try to load in file
                // At design time the file is read from the project's locales directory. At install
                // time it is read as the resource chosen by createZipName().
                if (Beans.isDesignTime()) {
                    stream = new FileInputStream(new File(createName()));
                } else {
                    stream = ZGUtil.getInputStream(createZipName());
                }
                properties.load(stream);
                stream.close();
            } catch (Exception ex) { // Tell user that file doesn't exist
                // On failure the table stays empty but non-null. Lookups then return null, and the
                // file is not read again until the locale changes.
                System.out.println("ExternalPropertyLoader: locale file "+createName()+" doesn't exist");
            }
            // Can't be dirty if they just got loaded.
            propertiesDirty = false;
        }
    } // loadPropertiesIfNeeded()
    /* Saves out properties if dirty */
    public void flushProperties() {
        // Writing happens only at design time. At install time the strings came from a resource
        // stream and are never saved back.
        if (!Beans.isDesignTime()) return;
        // Else
        if (propertiesDirty && properties != null) { // If dirty, save
            try {
                FileOutputStream stream;
                stream = new FileOutputStream(new File(normalizePath(createName())));
                properties.save(stream, "External strings for " + currentLocale);
                stream.close();
                propertiesDirty = false;
            } catch (Exception ex) { // Write a stack trace
                ex.printStackTrace();
            }
        } // if
    } // flushProperties()
    /**
     * Flush our properties, and reload them for newLocale.
     * Do this whenever the locale is changed.
     *
     */
    public void setCurrentLocale(Locale newLocale) {
        // Flush before changing the locale. createName() uses currentLocale, so flushing
        // afterwards would write the old locale's strings into the new locale's file.
        flushProperties(); // Make sure buffers are clean on exit.
        currentLocale = newLocale;
        properties = null;
        propertiesDirty = false;
    } // setCurrentLocale()
    public static void setStaticLocale(Locale l) {
        staticLocale = l;
    }
    /** The locale the installer speaks: the one loaded last, English before any. */
    public static Locale getCurrentLocale() {
        return staticLocale != null ? staticLocale : defaultTemplateLocale;
    } // getCurrentLocale()

    /** Makes locale the installer's locale; its texts load on their first use. */
    public static void loadLocaleProperties(Locale locale) {
        setStaticLocale(locale);
    }

    /** The locales the installer has texts for. */
    public static Vector getAvailableLocales() {
        Locale[] locales = localesAvailableForInstall();
        Vector v = new Vector(locales.length);
        for (int i = 0; i < locales.length; i++) {
            v.addElement(locales[i]);
        }
        return v;
    }

    /** Where the texts of the current locale are: in the project (design time) or the installer's i18nresources. */
    public String getCustomResourcePath(boolean designTime) {
        Locale l = getCurrentLocale();
        return getCustomResourcePathForLocale(designTime, l.getLanguage(), l.getCountry(), l.getVariant());
    }

    public String getCustomResourcePathForLocale(boolean designTime, String language, String country, String variant) {
        Locale locale = new Locale(language, country, variant);
        return designTime ? createName(locale) : staticResources + "/" + prefix + locale;
    }

    public void setID(long newID) {
        id = newID;
    } // setID()
    public long getID() {
        return id;
    } // getID()
    /* Gets a new ID for a custom action. Used to tag the custom action
     * data in the locale files.
     */
    public String getNewID(ScriptObject ao) {
        String className = ao.getClass().getName();
        int lastDot = className.lastIndexOf('.');
        if (lastDot != -1) {
            className = className.substring(lastDot+1);
        }
        // This uses a pre-increment. With id 1, a ScriptObject of class a.b.Foo gets "Foo.2" and
        // id becomes 2. The package part is dropped.
        return className + "." + (++id);
    } // getNewID()
    //Does the real work
    public static Locale[] localesAvailableForInstall() {
        int firstIndex;
        String[] stringValues = null;
        // Get the list of files or zip file.
        String dirName = ZGUtil.findDirectory(dynamicLocales);
        if (dirName == null) return new Locale[0];
        // Else
        firstIndex = dirName.indexOf(".zip");
        if (firstIndex != -1) {
            try {
                // Cut the path just after ".zip" so that a location inside the archive opens the
                // archive itself. For example, "/x/setup.zip/locales" opens "/x/setup.zip".
                ZipFile zipFile = new ZipFile(dirName.substring(0, firstIndex+4));
                stringValues = ZGUtil.listFromZip(dynamicLocales, zipFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stringArrayToLocaleArray(stringValues);
        } else {// Else
            // Unpacked installer: list the locales directory itself.
            String[] fileNames = new File(dirName + dynamicLocales).list();
            if (fileNames == null) return new Locale[0];
            return stringArrayToLocaleArray(fileNames);
        }

    } // Locale[] localesAvailableForInstall()
    /* Converts an array of filenames to an array of locales */
    public static Locale[] stringArrayToLocaleArray(String[] stringValues) {
        Locale[] locales = new Locale[stringValues.length];
        // Chop off the prefix bytes here
        for (int i = 0; i < stringValues.length; i++) {
            // Every name must start with "custom_", and its length is cut off unchecked. For
            // example, "custom_fr_CA" becomes "fr_CA".
            locales[i] = stringToLocale(stringValues[i].substring(prefix.length()));
        }
        return(locales);
    } // stringArrayToLocaleArray()
    public static Locale stringToLocale (String localeString) {
        String language = "";
        String country = "";
        String variant= "";
        // Positions are fixed: a two-letter language, one separator, a two-letter country, one
        // separator, then two variant characters. "de_DE" gives de/DE/"" and "fr_CA_WIN" gives
        // variant "WI". A string shorter than 2 characters gives an empty locale, and 3 or 4
        // characters give the language only.
        if (localeString.length() >= 2) {
            language = localeString.substring(0,2);
            if (localeString.length() >= 5) {
                country  = localeString.substring(3,5);
                if (localeString.length() >= 8) {
                    variant  = localeString.substring(6,8);
                } // if
            } // if
        } // if
        return(new Locale(language, country, variant));
    } // stringToLocale()
    public Locale[] localesAvailable() { // Does the real work.
        String dirName;
        if (Beans.isDesignTime()) { // Running in the builder
            dirName        = createLocalesDirectoryName();
            String[] stringValues = new File(dirName).list();
            // A missing locales directory yields an empty array rather than null.
            if (stringValues == null) return new Locale[0];
            else return stringArrayToLocaleArray(stringValues);
        } else { // Running at install time
            return localesAvailableForInstall();
        } // if
    } // Locale[] localesAvailable()
    /** See if this is a supported locale
     */
    public boolean isCurrentLocaleAvailable() {
        // Assume no.
        Locale[] availLocales = localesAvailable();
        for (int i=0; i < availLocales.length; i++) {
            // Only an exact match counts: fr_CA is not available when only fr is present.
            if (availLocales[i].equals(currentLocale)) {
                return true; // Yes
            }
        }
        return false; // No
    } // isCurrentLocaleAvailable()
    String createName(Locale locale){
        String locDirName = createLocalesDirectoryName();
        return locDirName + sep + prefix + locale;
    }
    String createName(){
        return createName(currentLocale);
    }
    String createNameForDefault(Locale locale){
        String defDirName = ZGUtil.findDirectory(defaultResources);
        // The resource name is appended directly to the result of findDirectory, with no separator
        // in between.
        return defDirName + defaultResources + sep + prefix + locale;
    }
    String createNameForDefault() {
        return createNameForDefault(currentLocale);
    }
    public String createLocalesDirectoryName() {
	    String projectName = installer.getProjectFile().getAbsolutePath();
        // Strip the project file's four-character extension
        String locDirName = projectName.substring(0, projectName.length()-4) + dynamicLocales;
        // If they're building locales, make sure that this dir exists
        if (installer.getLocalesToBuild().size() > 0) {
            File dir = new File(locDirName);
            dir.mkdirs();
        }
        return locDirName;
    } // createLocalesDirectoryName()
    public Vector getBuildDynamicFilenames() {
        String dirName               = createLocalesDirectoryName();
        Vector localesToBuild        = installer.getLocalesToBuild();
        String[] stringValues = new File(dirName).list();
        if (stringValues == null) {
		    stringValues = new String[0];
	    }
        Locale[] locales             = stringArrayToLocaleArray(stringValues);
        Vector filenames = new Vector(stringValues.length);
        String buildDir              = dirName + sep;
        for (int i = 0; i < stringValues.length; i++) {
            // locales[i] was parsed from stringValues[i], so both arrays share the same index.
            String localeString = locales[i].toString();
            if (installer.wantToBuildLocale(localeString)) {
                String theFullPath = buildDir + stringValues[i];
                filenames.addElement(theFullPath);
            }
        }
        return filenames;
    } // getBuildDynamicFilenames();

    public Vector getBuildStaticFilenames() {
        String dirName               = ZGUtil.findDirectory(staticResources);
        dirName                     += staticResources;
        Vector localesToBuild        = installer.getLocalesToBuild();
        String[] stringValues = new File(dirName).list();
        if (stringValues == null) {
		    stringValues = new String[0];
	    }
        Locale[] locales             = stringArrayToLocaleArray(stringValues);
        Vector filenames = new Vector(stringValues.length);
        String buildDir              = dirName + sep;
        for (int i = 0; i < stringValues.length; i++) { // For each file
            String localeString = locales[i].toString();
            if (installer.wantToBuildLocale(localeString)) { // True if should be built
                String theFullPath = buildDir + stringValues[i];
                filenames.addElement(theFullPath);
            }
        }
        // Also add in the default locale
        String theFullPath = buildDir + prefix + defaultTemplateLocale.toString();
        filenames.addElement(theFullPath);
        return filenames;
    } // getBuildStaticFilenames()
    String createZipName() {
        Locale[] locales = localesAvailable();
        // Look for an exact match
        if (findMatchingLocale(locales, currentLocale.getLanguage(),
        currentLocale.getCountry(), currentLocale.getVariant())) {
            // The search falls back from an exact match, to language and country, to language
            // alone, and finally to "en". For fr_CA_X with only custom_fr present, this yields
            // "locales/custom_fr". These names use "/" because they name resources, not platform
            // files.
            return dynamicLocales + "/" + prefix + currentLocale;
        }
        // Search for the language and country
        if (findMatchingLocale(locales, currentLocale.getLanguage(),
        currentLocale.getCountry(), null)) {
            return dynamicLocales + "/" + prefix +
            new Locale(currentLocale.getLanguage(), currentLocale.getCountry());
        }
        // Search for the language only
        if (findMatchingLocale(locales, currentLocale.getLanguage(),
        null, null)) {
            return dynamicLocales + "/" + prefix +
            new Locale(currentLocale.getLanguage(), "");
        }

        return dynamicLocales + "/" + prefix + "en";
    }

    /* Returns true if a match is found on the desired characteristics;
     * a null country or variant matches anything */
    boolean findMatchingLocale(Locale[] locales, String language, String country, String variant) {
        // Assume we don't find it
        for (int i=0; i< locales.length; i++) {
            if (language.equals(locales[i].getLanguage())) {
                // A null country or variant matches anything. The language is always compared, so
                // it must not be null.
                if ((country != null && country.equals(locales[i].getCountry())) || country == null) {
                    if ((variant != null && variant.equals(locales[i].getVariant())) || variant == null) {
                        return true;
                    } // if
                } // if
            } // if
        } // for
        return false;
    } // findMatchingLocale
    static Vector cachedLocalesAvailableForBuilding   = null;
    static File cachedLocalesFolder                   = null;
    static long cachedLocalesFolderModified           = 0;
    public static Vector localesAvailableForBuilding() {
        // This method only works at design time. Otherwise it prints a stack trace and returns
        // null, so callers must check for null.
        if (!Beans.isDesignTime()) {
            Thread.dumpStack();
            return null;
        }
        if (cachedLocalesFolder == null) {
            String dirName   = ZGUtil.findDirectory(defaultResources);
            dirName         += defaultResources;
            cachedLocalesFolder = new File(dirName);
        }
        // The list is rebuilt only when the folder's modification time changes. Setting
        // cachedLocalesFolderModified to 0 forces a rebuild on the next call.
        if (cachedLocalesAvailableForBuilding == null || cachedLocalesFolder.lastModified() != cachedLocalesFolderModified) {
            cachedLocalesFolderModified = cachedLocalesFolder.lastModified();
            String[] filenames = cachedLocalesFolder.list();
            if (filenames == null) {
                filenames = new String[0];
            }
            Locale[] validLocales = stringArrayToLocaleArray(filenames);
            cachedLocalesAvailableForBuilding = new Vector(filenames.length);
            for (int i = 0; i < filenames.length; i++) {
                cachedLocalesAvailableForBuilding.addElement(validLocales[i]);
            }
        }

        return cachedLocalesAvailableForBuilding;
    }
    public static boolean vectorContainsString(Vector v, String target) {
        // target must not be null. Comparison uses target's equals, so only String elements can
        // match.
        for (int i = v.size()-1; i >= 0; i--) {
            if (target.equals(v.elementAt(i))) {
                return true;
            }
        }
        return false;
    } // vectorContainsString

    /**
     * Creates the files for the given locale by copying the files of the
     * default template locale. It should only be called at design time.
     * @param locale the locale whose files will be created.
     */
    public void createDefaultFilesForLocale(Locale locale) {
        if (!Beans.isDesignTime()) {
            System.err.println("ExternalPropertyLoader.createDefaultFilesForLocale() should only be called at design time.");
            Thread.dumpStack();
            return;
        }
        // If it already exists, don't recreate it
        if (vectorContainsString(localesAvailableForBuilding(), locale.toString())) {
            return;
        }
        // Both names carry the prefix, so each directory's template file is copied under the new
        // locale's name.
        String to = prefix + locale.toString();
        String from = prefix + defaultTemplateLocale.toString();
        copyFile(ZGUtil.findDirectory(staticResources) + staticResources, from, to);
        copyFile(ZGUtil.findDirectory(defaultResources) + defaultResources, from, to);
        loadPropertiesIfNeeded();
        // Marking the table dirty forces flushProperties to write the current locale's table even
        // when nothing was edited.
        propertiesDirty = true;
        flushProperties();
        copyFile(createLocalesDirectoryName(), from, to);
        // Force the cached list of locales to be rebuilt
        cachedLocalesFolderModified = 0;
    } // createDefaultFilesForLocale()
    /* Copies a locale file, or creates a new one from the master copy ("en") */
    static void copyFile(String directory, String from, String to) {
        try {
            FileInputStream sourceFile = new FileInputStream(new File(directory + sep + from));
            // Only the destination path is normalized. Errors are printed and the copy stops,
            // which can leave a partial file.
            FileOutputStream destFile = new FileOutputStream(new File(normalizePath(directory + sep + to)));
            // Copies in 16384-byte chunks and writes only the count actually read.
            byte buf[] = new byte[64*256];
            int i;
            while((i = sourceFile.read(buf)) != -1){
                destFile.write(buf, 0, i);
            }
            sourceFile.close();
            destFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void unifyBuildDynamicFiles() {
        if (!Beans.isDesignTime()) {
            System.err.println("ExternalPropertyLoader.unifyBuildDynamicFiles() should only be called at design time.");
            Thread.dumpStack();
            return;
        }
        //Hold the List of Locale files in the defaults directory
        //Each element is a Locale object
        Vector localesAvailForInstaller = localesAvailableForBuilding();
        //Hold the names of the locales which we
        //want to build into the installer executable.
        Vector localesToBuild = installer.getLocalesToBuild();

        //Hold the default Properties file from which we want to populate
        //all of our build properties.
        //Loaded from the file for the default template locale
        Properties defStringsPropertiesFileObj = new Properties();

        //Hold the default strings for the given locale.
        //This is set up with defStringsPropertiesFileObj
        //as a default, so needs no other checking
        Properties defaultStringsPropertiesFileObj;

        //Hold the strings for the given locale, whether they are
        //found in the user's file or need to be inserted for
        //the given locale
        Properties unifiedPropertiesFileObj;

        try {
            //Open the file for the default template locale
            FileInputStream nPropFileInputStream =
            new FileInputStream( new File( createName(defaultTemplateLocale) ) );
            //Read in the default file
            defStringsPropertiesFileObj.load(nPropFileInputStream);
            //Close the open file streams
            nPropFileInputStream.close();
        } catch (IOException _e)
        {
            System.err.println("ExternalPropertyLoader: The file for the default locale " + defaultTemplateLocale + " doesn't exist.");
            System.err.println("Can't unify build dynamic files.");
            _e.printStackTrace();
            // Without the template file nothing can be unified, so no locale is processed.
            return;
        }

        // Next, go through the localesAvailForInstaller
        // We want to find where there are locale-specific versions of the strings
        // and merge them into one file per locale
        Enumeration e = localesAvailForInstaller.elements();
        while (e.hasMoreElements()) {
            // For each Locale
            Locale currentLocale = (Locale)e.nextElement();
            if (!vectorContainsString(localesToBuild, currentLocale.toString())) {
                //If the current locale is not one to build, skip to the next
                continue;
            }
            // Lookups use three layers: the user's locale file, then this locale's defaults file,
            // then the template locale's file. A key missing from one layer falls through to the
            // next.
            defaultStringsPropertiesFileObj = new Properties(defStringsPropertiesFileObj);
            try {
                //Open the default file for the given locale
                FileInputStream aPropFileInputStream =
                new FileInputStream(new File(createNameForDefault(currentLocale)));
                //Load in the defaults
                defaultStringsPropertiesFileObj.load(aPropFileInputStream);
                //Close the temporary input stream
                aPropFileInputStream.close();
            } catch (IOException _ge)
            {
                // A missing defaults file is not fatal. That layer stays empty and lookups fall
                // through to the template.
                System.err.println("ExternalPropertyLoader: The defaults file for locale " + currentLocale + " doesn't exist.");
                System.err.println("It should be created. The unification will be performed anyway.");
            }
            //Allow for handling defaults from current properties
            unifiedPropertiesFileObj = new Properties(defaultStringsPropertiesFileObj);
            // Load me with properties
            try {
                // The properties now belong to this file
                FileInputStream temp_in_file = new FileInputStream(new File(createName(currentLocale)));
                unifiedPropertiesFileObj.load(temp_in_file);
                temp_in_file.close();
            } catch (IOException ee) {
                System.err.println("ExternalPropertyLoader: The file for locale " + currentLocale + " doesn't exist yet.");
                System.err.println("It will be created now.");
            }
            //Hold the outGoingUnifiedPFile fileHandle
            PrintStream outGoingUnifiedPFile = null;
            String ss;
            //Extract the property names from the merged property file and sort them
            Enumeration keysEnum = unifiedPropertiesFileObj.propertyNames();
            Vector keysEnumV = new Vector();
            while (keysEnum.hasMoreElements()) {
                keysEnumV.addElement(keysEnum.nextElement());
            }
            int numberToExtract = keysEnumV.size();
            String[] keysIndex = new String[numberToExtract];
            while (numberToExtract-- > 0) {
                keysIndex[numberToExtract] = (String)keysEnumV.elementAt(numberToExtract);
            }
            // Keys are sorted so that each written file has a stable order that doesn't depend on
            // hash order.
            ZGUtil.xsort(keysIndex, 0, keysIndex.length - 1);
            int jj = 0;
            keysEnumV.removeAllElements();
            while ( jj < keysIndex.length ) {
                keysEnumV.addElement(keysIndex[jj++]);
            }
            //The output stream we are going to write our new properties file information to
            try {
                // Opening the output truncates the user's file. This works only because the file
                // was fully read above.
                outGoingUnifiedPFile = new PrintStream ( new FileOutputStream ( normalizePath(createName(currentLocale)) ) );
            } catch (IOException ioee) {
                System.err.println("ExternalPropertyLoader: can't open locale " + currentLocale + " file for writing.");
                System.err.println("Locale skipped.");
                ioee.printStackTrace();
                continue;
            }
            //Print the headers
            outGoingUnifiedPFile.write('#');
            outGoingUnifiedPFile.println("External strings for " + currentLocale);
            outGoingUnifiedPFile.write('#');
            outGoingUnifiedPFile.println(new Date());
            //Put a new line after the header
            outGoingUnifiedPFile.println("");
            //Enumerate through all of the keys of the unified properties file
            //and print their name value pairs to the output file.
            //Each pair is preceded by a comment with the value
            //from the default locale's properties file
            for (Enumeration sortedKeys = keysEnumV.elements(); sortedKeys.hasMoreElements();) {
                //Print the name
                ss = (String)sortedKeys.nextElement();
                // Each entry is preceded by the template locale's value so that translators can
                // see the source text.
                String st = defStringsPropertiesFileObj.getProperty(ss);
                String str = "# This property is not defined in the default locale's property file";
                if (st != null)
                    str = "# " + ss + "=" + st;
                outGoingUnifiedPFile.println(str);
                //And a new line to the end of the current key value pairing
                outGoingUnifiedPFile.println(ss + "=" + unifiedPropertiesFileObj.getProperty(ss));
                //And a blank line between entries
                outGoingUnifiedPFile.println("");
            }
            outGoingUnifiedPFile.close();
        }
    } // unifyBuildDynamicFiles()
    public static String normalizePath(String path) {
        // Converts both slash styles to the platform separator, so "a/b\c" becomes "a\b\c" on
        // Windows.
        return(path.replace('/', sepChar).replace('\\', sepChar));
    }
} // class ExternalPropertyLoader
