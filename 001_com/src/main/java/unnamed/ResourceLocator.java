package unnamed;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.ExtractZip;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.MakeExecutable;

import java.awt.FileDialog;
import java.awt.Frame;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ResourceLocator
{
    public static Installer installer = null;
    public static Vector skippedPaths = null;
    public static String[] searchPaths = null;
    public static boolean searching = false;
    
    public static boolean setSearchPath(String pathList)
    {
        if (pathList == null)
        {
            return(true);
        }
        
        Vector paths = new Vector();
        StringTokenizer tokenizer = new StringTokenizer(pathList, File.pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            String path = tokenizer.nextToken();
            // A trailing separator is required because findInSearchPath appends the file name
            // directly.
            if (!path.endsWith(File.separator))
            {
                path = path + File.separator;
            }
            // All or nothing: one missing entry returns false and leaves the previous searchPaths
            // untouched. A null list also leaves it untouched, while an empty list yields an empty
            // array.
            if (!(new File(path)).exists())
            {
                return(false);
            }
            paths.addElement(path);
        }
        searchPaths = new String[paths.size()];
        paths.copyInto(searchPaths);
        return(true);
    }
    
    
    
    /**
    * Resets the searching flag.
    */
    public static void resetSearching()
    {
        searching = false;
    }
    
    
    /**
    * Check for missing resources starting at the specified InstallPiece.
    * This loops recursively through the visual children of the piece.
    * @param piece the InstallPiece to start the check with.
    */
    public static boolean checkPieceResources(InstallPiece piece)
    {
        boolean result = true;
        Vector vectorsToCheck[] = null;
        if ( (piece != null) &&
             (piece instanceof Installer) )
        {
            installer = (Installer)piece;
            ((Installer)piece).checkResources();
            vectorsToCheck = new Vector[3];
            vectorsToCheck[0] = ((Installer)piece).getVisualChildrenVector();
            vectorsToCheck[1] = ((Installer)piece).getPreInstallActions();
            vectorsToCheck[2] = ((Installer)piece).getPostInstallActions();
        } else
        {
            vectorsToCheck = new Vector[1];
            vectorsToCheck[0] = piece.getVisualChildrenVector();
        }
        try
        {
            for (int i = 0; i < vectorsToCheck.length; i++)
            {
                if (vectorsToCheck[i] != null)
                {
                    // Iterates a copy so pieces removed from the tree during the check do not
                    // disturb the enumeration.
                    Enumeration elements = ( (Vector)vectorsToCheck[i].clone() ).elements();
                    while (elements.hasMoreElements())
                    {
                        InstallPiece child = (InstallPiece)elements.nextElement();
                        
                        if (child != null && child instanceof FileAction)
                        {
                            FileAction action = (FileAction)child;
                            
                            if (child != null && isFileActionType(action))
                            {
                                action.checkSourceExists();
                            }
                            
                            // Recursion reaches only FileAction children; other children get just
                            // the ResourceOwner check. The break leaves only the current vector,
                            // so later vectors are still checked and the result is that of the
                            // last recursive call.
                            result = checkPieceResources(child);                            
                            
                            if (result == false)
                            {
                                break;
                            }
                        }
                        if (child instanceof ResourceOwner)
                        {
                            ((ResourceOwner)child).checkResources();
                        }
                    }
                }
            }
            
        } catch (Exception e)
        {
            // Exceptions always end the whole check. The result turns false only for a
            // ResourceException at design time; otherwise the value reached so far is returned.
            if (Beans.isDesignTime())
            {
                if (e instanceof ResourceException)
                    result = false;
            }
        }
        return(result);
    }
    
    
   /**
    * Check the given path for existence. If it exists, return it, if not, prompt the user to either locate it, or ignore 
    * its absence. The returned File object points to the chosen location, or is null if the absence was ignored.
    */
    public static File findFile(File f, Installer installer)
    {
        return( resolveFile(f, "", installer) );
    }
    
    private static File resolveFile(File f, String extraPath, Installer installer)
    {
        searching = true;
        // Ignored paths are kept per installer: passing a different installer starts a fresh skip
        // list. A null installer keeps the current one.
        if ((installer != null) && (ResourceLocator.installer != installer))
        {
            ResourceLocator.installer = installer;
            skippedPaths = new Vector();
        }
        
        String file;
        String directory = null;
        
        // Each pass either returns null or moves f under a chosen directory, then retries until f
        // exists.
        while (!f.exists())
        {            
            // Find the outermost directory of the path that is missing
            directory = findExistingAncestor(f.getAbsolutePath());
            if (directory == null)
            {
                return(null);
            }
            
            if (skippedPaths != null)
            {
                // We've already gone through this path, and had an ignore, so ignore
                for (Enumeration skipped = skippedPaths.elements(); skipped.hasMoreElements();)
                {
                    String skippedPath = (String)skipped.nextElement();
                    // Prefix match, so a missing directory anywhere beneath an ignored one is
                    // skipped without prompting again.
                    if (directory.startsWith(skippedPath))
                    {
                        return(null);
                    }
                }
            }
            
            if (directory != null)
            {
                // Ask the user for the new location of the missing directory
                String newDirectory;
                file = f.getAbsolutePath();
                if (!file.endsWith(File.separator))
                    file = file + File.separator;
                // extraPath is only appended to the text shown in the prompt; it does not change
                // f.
                file = file + extraPath;
                newDirectory = promptForDirectory(directory, file);
                
                if (newDirectory == null)
                {
                    if (skippedPaths == null)
                    {
                        skippedPaths = new Vector();
                    }
                    // The directory is recorded as skipped before its actions are removed, so
                    // later lookups under it return null at once.
                    skippedPaths.addElement(directory);
                    removeDirectoryEntry(new File(directory));
                    return(null);
                } else
                {
                    // We have found the directory, point the file actions at its location
                    updateDirectorySourcePaths(new File(directory), new File(newDirectory));
                    f = new File( replacePathPrefix(f.getAbsolutePath(), directory, newDirectory) );
                }
                
            }            
        }
        
        return(f);
    }
    
    
    
    /**
    * Attempt to relocate the given File object by looking in the search paths first and then prompting the
    * user. If prompting, a file-not-found dialog lets the user choose the file or ignore the problem.
    * @param f A File object describing the location the target file wasn't found
    * @return the File object associated with the new location, or null if known good file cannot be found.
    */
    public static File relocateFile(File f, Installer installer)
    {
        // Stays true until resetSearching is called.
        searching = true;
        // Made absolute so getParent is non-null even for a bare relative name.
        f = new File(f.getAbsolutePath());
        
        if ((installer != null) && (ResourceLocator.installer != installer))
        {
            ResourceLocator.installer = installer;
            skippedPaths = new Vector();
        }
        
        // If the parent directory exists, no need to step down levels. All we need to do is prompt the user for the new file name
        // of the existing directory.
        if (!(new File(f.getParent())).exists())
        {            
            String s = f.getAbsolutePath();
            String searchPath = findInSearchPath(s);
            // This is a reference comparison. findInSearchPath returns the very same String object
            // when nothing matches, so any other object means a search-path hit.
            if (searchPath != s)
            {
                File newFilename = new File(searchPath);
                updateFileSourcePaths(f, newFilename);
                return(newFilename);
            } 
            String targetFile = f.getName();        
            // The file name is passed only so the folder prompt can show the full missing path.
            File existingFile = resolveFile(new File(f.getParent()), f.getName(), installer);
            
            if (existingFile == null)
                return(null);
            
            String existingName = existingFile.getAbsolutePath();
            if (!existingName.endsWith(File.separator))
                existingName = existingName + File.separator;
            
            f = new File(existingName + targetFile);
            // If the file is not in the relocated directory, the code falls through and prompts
            // for the file there.
            if (f.exists())
                return(f);
            
        }
                
        String file = promptForFile(f.getAbsolutePath());
        
        if (file == null)
        {
            removeFileEntry(f);
            return(null);
        } else
        {
            File newFilename = new File(file);
            updateFileSourcePaths(f, newFilename);
            return(newFilename);
        }
    }
    
    
    
   /**
    * This method takes a string pathname and moves up through the path until it
    * finds an existing directory, and returns the missing directory just below it.
    * If the parent of the given path exists, the given path itself is returned.
    */    
    private static String findExistingAncestor(String p)
    { 
        // Forward slashes are normalised so getParent splits on the platform separator.
        String path = new File(p).getAbsolutePath().replace('/', File.separatorChar);
        
        File file;
        
        try
        {
            // A path with no parent makes new File(null) throw, which yields null.
            file = new File( new File(path).getParent() );
        } catch (Exception e)
        {
            return(null);
        }
        
        if (file.exists())
        {
            // When the parent exists, the caller's string is returned unnormalised.
            return(p);
        }
        
        File descendant = null;
        // Climbs until an existing ancestor is found. For "/a/b/c/f" with only "/a" present, this
        // returns "/a/b".
        while (!file.exists())
        {
            String parentDirString = file.getParent();
            
            if (parentDirString == null)
            {
                break;
            }
            
            descendant = file;
            file = new File(parentDirString);
        }
        return(descendant.getAbsolutePath());
    }
    
    
    
    /**
    * Check to see if source path exists in the defined search paths. 
    */
    private static String findInSearchPath(String sourcePath)
    {
        String newSourcePath;
        if (searchPaths != null)
        {
            // Only the file name is used. Search paths are tried in list order and the first
            // existing match wins.
            String name = (new File(sourcePath)).getName();
            for (int i = 0; i < searchPaths.length; i++)
            {
                newSourcePath = searchPaths[i] + name;
                if ((new File(newSourcePath)).exists())
                {
                    return(newSourcePath);
                }
            }
            return(sourcePath);
        } else
        {
            return(sourcePath);
        }
    }
    
    
    
   /**
    * This method presents the file-not-found dialog. If the proposed solution is to choose a 
    * file, then this method presents that dialog.
    * @return a String representing the chosen path, or null if ignore was chosen.
    */ 
    private static String promptForFile(String s)
    {
        String searchPath = findInSearchPath(s);
        // Identity check: a different object means findInSearchPath found the name in a search
        // path.
        if (searchPath != s)
        {
            return(searchPath);
        }
        
        if (InstallAnywhere.isBuildOnly())
        {
            System.err.println("The following file is missing from the project:\n    " + s);
            return(null);
        }
        
        // The dialog is shown again after the chooser is cancelled or an unknown result is
        // returned. 0 means choose and 1 means ignore.
        while(true)
        {
        
        int result = ZeroGNotFoundDialog.showFileNotFound(s);
        
        switch (result)
        {
            case 0:
                // Bring up file chooser
                Frame parent = new Frame();
                // The hidden frame needs a native peer before it can own the chooser dialog.
                parent.addNotify();
                ZeroGFrameHolder.setFrame( parent );

            
                ZeroGFileDialog fc = new ZeroGFileDialog(parent, "File Not Found: " + s, FileDialog.LOAD);
                fc.setDirectory( (new File(s)).getParent() );
                fc.setVisible(true);
                    
                // will return null after cancel
                if (fc.getFile() != null)
                    return(fc.getDirectory() + fc.getFile());
                
                break;
            
            case 1:
                return(null);
                
            default:
                break;
            }
        }
    }    
    
    
    
   /**
    * This method presents a folder chooser to allow the user to find the identified directory, so
    * the missing resource directory can be restored to the installer.
    * @return a String representing the chosen path, or null if ignore was chosen.
    */
    private static String promptForDirectory(String targetPathString, String missingPathString)
    {
        String searchPath = findInSearchPath(targetPathString);
        // Identity check: a different object means findInSearchPath found the name in a search
        // path.
        if (searchPath != targetPathString)
        {
            return(searchPath);
        }
        
        if (InstallAnywhere.isBuildOnly())
        {
            System.err.println("The following directory is missing from the project:\n    " + targetPathString);
            return(null);
        }
        
        // The dialog is shown again after the folder chooser is cancelled or an unknown result is
        // returned.
        while(true)
        {
        
        String targetWithSeparator = targetPathString;
        if (!targetWithSeparator.endsWith(File.separator))
                targetWithSeparator = targetWithSeparator + File.separator;
                    
        int result = ZeroGNotFoundDialog.showFolderNotFound(targetWithSeparator, missingPathString);
        
        switch (result)
        {
            case 0:
                // Bring up folder chooser
                Frame parent = new Frame();
                parent.addNotify();
                ZeroGFrameHolder.setFrame( parent );
                
                File previousDirectory = new File(targetPathString);            
                String chosenDirectory = FolderChooser.chooseFolder(parent, previousDirectory.getParent(), "Find: " + targetPathString);
                
                if (chosenDirectory != null)
                    return(chosenDirectory);
                
                break;
            
            case 1:
                return(null);
                
            default:
                break;
            }
        }        
    }        
    
    
   /**
    * Substitute the given prefix in string with the substitute string. e.g.
    * String orig = "C:\Foo\Bar\Blah\Derp"
    * Prefix="C:\Foo\Bar\Blah"
    * Sub="C:\Foo\Baz"
    * @returns  "C:\Foo\Baz\Derp"
    */
    private static String replacePathPrefix(String orig, String prefix, String sub)
    {
        // Precondition: orig starts with prefix. Only the length of prefix is used, not its
        // content.
        return(sub + orig.substring(prefix.length()));
    }
    
    
    /**
    * Update the source location of the file actions with the given terms. This is what actually updates 
    * the File actions in the scripted tree.
    */    
    private static void updateFileSourcePaths(File origFile, File newFile)
    {
        String origPath = origFile.getParent();
        String origName = origFile.getName();
        String newPath = newFile.getParent();
        String newName = newFile.getName();
        
        if (origPath != null)
            if (!origPath.endsWith(File.separator))
                origPath = origPath + File.separator;
        
        // Paths are recorded with a trailing separator, or as null when the file has no parent.
        ZeroGAddFilesDialog.setLastDirectoryPath(origPath);
        
        if (newPath != null)
            if (!newPath.endsWith(File.separator))
                newPath = newPath + File.separator;
                
        ZeroGAddFilesDialog.setLastDirectoryPath(newPath);
        
        if (installer != null)
        {   
        }
        
        replaceSourceLocation(installer, origPath, origName, newPath, newName);        
    }
    
    
    /**
    * Update all the folder names between the original and new directories
    */
    private static void updateDirectorySourcePaths(File origFile, File newFile)
    {
        String origPath = origFile.getAbsolutePath();
        String newPath = newFile.getAbsolutePath();
        
        if (!origPath.endsWith(File.separator))
                origPath = origPath + File.separator;
                
        if (!newPath.endsWith(File.separator))
                newPath = newPath + File.separator;
        
        replaceSourcePrefix(installer, origPath, newPath);
    }
    
    
    private static void replaceSourceLocation(InstallPiece piece, String origPath, String origName, String newPath, String newName)
    {
        Enumeration children = piece.getVisualChildren();
        
        if (children != null)
        {   
            while (children.hasMoreElements())
            {
                InstallPiece currentPiece = (InstallPiece)children.nextElement();
                
                if (currentPiece != null && currentPiece instanceof FileAction)
                {
                    FileAction action = (FileAction)currentPiece;
                    
                    if (action != null)
                    {
                        String sourcePath = action.getSourcePath();
                        String sourceName = action.getSourceName();
                        
                        // An exact match on both path and name is required. Stored source paths
                        // end with a separator, which is why the callers append one.
                        if ( (sourcePath != null && sourceName != null)
                             && (sourcePath.equals(origPath) && sourceName.equals(origName)) )
                        {
                            action.setSourcePath(newPath);
                            action.setSourceName(newName);
                        }                        
                    }
                    // Recursion reaches only FileAction children.
                    replaceSourceLocation(currentPiece, origPath, origName, newPath, newName);
                }
            }
        } else
        {
            return;
        }
    }
    
    
    private static void replaceSourcePrefix(InstallPiece piece, String origPath, String newPath)
    {
        Enumeration children = piece.getVisualChildren();
        
        if (children != null)
        {   
            while (children.hasMoreElements())
            {
                InstallPiece currentPiece = (InstallPiece)children.nextElement();
                
                if (currentPiece != null && currentPiece instanceof FileAction)
                {
                    FileAction action = (FileAction)currentPiece;
                    
                    if (action != null)
                    {
                        String sourcePath = action.getSourcePath();
                        String sourceName = action.getSourceName();
                        // This is built before the null check; a null part is concatenated as text
                        // rather than throwing.
                        String ensuredSourceName = sourcePath + sourceName + File.separator;
                        
                        if ( (sourcePath != null && sourceName != null) )
                        {
                            // Simple case: the path itself starts with the old prefix.
                            if (sourcePath.startsWith(origPath))
                            {
                                action.setSourcePath( replacePathPrefix(sourcePath, origPath, newPath) );
                                
                            // Otherwise the directory may be split between path and name
                            } else if (ensuredSourceName.startsWith(origPath))
                            {
                                String result = replacePathPrefix(ensuredSourceName, origPath, newPath);
                                
                                // Walk back from the trailing separator to the separator before the name
                                int newNameStart = result.lastIndexOf( File.separatorChar ) - 1;
                                
                                while (result.charAt(newNameStart) != File.separatorChar)
                                    newNameStart--;
                                    
                                newNameStart++;
                                
                                String newPathString = result.substring(0, newNameStart);
                                String newNameString = result.substring(newNameStart, result.length() - 1);
                                
                                action.setSourcePath(newPathString);
                                action.setSourceName(newNameString);
                                
                            }
                        }                        
                    }
                    
                    replaceSourcePrefix(currentPiece, origPath, newPath);
                }
            }
        } else
        {
            return;
        }
    }
    
    
    /**
    * User elected to ignore a missing file when prompted. Remove the file actions that refer to it.
    */    
    private static void removeFileEntry(File origFile)
    {
        String origPath = origFile.getParent();
        String origName = origFile.getName();
        
        if (!origPath.endsWith(File.separator))
                origPath = origPath + File.separator;
                
        removeMatchingActions(installer, origPath, origName);
    }
    
    
    private static void removeDirectoryEntry(File origFile)
    {
        String origPath = origFile.getAbsolutePath();
        
        if (!origPath.endsWith(File.separator))
                origPath = origPath + File.separator;
        
        removeActionsUnder(installer, origPath);
    }
    
    
    /**
    * Find this piece and delete it
    */
    private static void removeMatchingActions(InstallPiece piece, String origPath, String origName)
    {
        Vector v = piece.getVisualChildrenVector();
        
        if (v != null)
        {   
            // Must clone because removing elements from here will hose our enumeration
            Enumeration children = ((Vector)v.clone()).elements();
            while (children.hasMoreElements())
            {
                InstallPiece currentPiece = (InstallPiece)children.nextElement();
                
                if (currentPiece != null && currentPiece instanceof FileAction)
                {
                    FileAction action = (FileAction)currentPiece;
                    
                    if (action != null)
                    {
                        String sourcePath = action.getSourcePath();
                        String sourceName = action.getSourceName();
                        
                        // A matched action is removed together with its subtree, so its children
                        // are not visited.
                        if ( (sourcePath != null && sourceName != null)
                             && (sourcePath.equals(origPath) && sourceName.equals(origName)) )
                        {
                            removePiece(action);
                        } else
                        {
                            removeMatchingActions(currentPiece, origPath, origName);
                        }     // end nested else                   
                    } else
                    {                   
                        removeMatchingActions(currentPiece, origPath, origName);
                    } // end else
                }
            }
        } else
        {
            return;
        }
    }
    
    
    private static void removeActionsUnder(InstallPiece piece, String origPath)
    {
        Vector v = piece.getVisualChildrenVector();
        
        if (v != null)
        {   
            // Must use clone() because removing elements from here will hose our enumeration
            Enumeration children = ((Vector)v.clone()).elements();
            while (children.hasMoreElements())
            {
                InstallPiece currentPiece = (InstallPiece)children.nextElement();
                
                if (currentPiece != null && currentPiece instanceof FileAction)
                {
                    FileAction action = (FileAction)currentPiece;
                    
                    if (action != null)
                    {
                        String sourcePath = action.getSourcePath();
                        String sourceName = action.getSourceName();
                        
                        String ensuredSourceName = sourcePath + sourceName + File.separator;
                        
                        if (sourcePath != null && sourceName != null)
                        {
                            // Matches either a source path under the directory or an action whose
                            // own path plus name is that directory.
                            if (sourcePath.startsWith(origPath) || ensuredSourceName.startsWith(origPath))
                            {
                                removePiece(action);
                                // The removed piece's children go with it, so recursion is
                                // skipped.
                                continue;
                            }
                            
                            // Directory contents may also match the prefix without its last separator
                            if ( (currentPiece instanceof InstallDirCont) 
                                 && (sourcePath.startsWith( stripLastSeparator(origPath) ) || ensuredSourceName.startsWith( stripLastSeparator(origPath) ))
                               )
                            {
                                removePiece(action);
                            }
                        }
                    }
                    
                    removeActionsUnder(currentPiece, origPath);
                }
            }
        } else
        {
            return;
        }
    }
    
    /**
     * Removes the last '\' or '/' before the final character, on any platform. For example,
     * "C:\A\B\" (separators at 2 and 4) becomes "C:\AB\". A path with no such separator gives "".
     */
    private static String stripLastSeparator(String path)
    {   
        int maxSeparator = -1;
        String newPath = "";
        
        for (int i = 0; i < path.length() - 1; i++)
        {
            if (path.charAt(i) == '\\' || path.charAt(i) == '/')
            {
                maxSeparator = i;
            }
        }
        
        if (maxSeparator >= 0)
        {
            for (int i = 0; i < path.length(); i++)
            {
                if (i != maxSeparator)
                    newPath += path.charAt(i);
            }
            return(newPath);
        } else
        {
            return(newPath);
        }
    }    
    
    /**
    * Remove the given InstallPiece from the trees, clearing it as the installer's wizard ME if it is one.
    * Ghost directories are left alone.
    */
    private static void removePiece(InstallPiece p)
    {
        // GhostDirectory pieces are never removed.
        if ( (p == null) || (p instanceof GhostDirectory) )
            return;
        Installer installer = ResourceLocator.installer;
        
        // The wizard reference is cleared before removal so the installer does not keep pointing
        // at a detached piece.
        if (p == installer.getWizardME())
        {
            installer.setWizardME(null);
        }                            
        
        p.removeFromTrees();        
    }
    
    
    private static boolean isFileActionType(FileAction fa)
    {
        // Only these types get checkSourceExists. Other FileActions are still recursed into by the
        // caller.
        if ( (fa instanceof ExtractZip)
             || (fa instanceof InstallFile)
             || (fa instanceof ExpandFile)
             || (fa instanceof CreateShortcut)
             || (fa instanceof InstallDirCont)
             || (fa instanceof MakeExecutable)
           )
        {
            return(true);
        }
        return(false);
    }
    
}
