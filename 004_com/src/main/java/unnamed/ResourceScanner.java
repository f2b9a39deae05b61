/*
 * Runs a resource scan through static state and writes two UTF-8 reports. start picks the
 * scan-paths file and calls loadPaths, which resets the three sets and empties or creates both the
 * result file and iascanerror.txt. It then runs ProjectManager.runScan, writes the
 * missing-resource report if any entries were recorded, and finally writes the paths kept by
 * collectParentDirs. addPath and addMissingResource need loadPaths to have run first, because the
 * sets are null until then. All state is static, so only one scan is tracked at a time.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.LinkedHashSet;
import java.util.Set;

public class ResourceScanner 
{
    public static boolean started = false;

    public static boolean hasMissingResources = false;

    public static String scanPathsFile = "scan.paths";

    public static final String resourceDir;

    public static String installDir;

    private static LinkedHashSet<String> inputPaths;

    private static LinkedHashSet<String> missingResources;

    private static LinkedHashSet<String> parentDirs;

    /**
     * installDir and resourceDir both become the parent of ZGUtil.getResourceDirectory() followed
     * by the separator, so iascanerror.txt and the default scan.paths both resolve against that
     * folder.
     */
    static
    {
        String parent = ZGUtil.getResourceDirectory().getParent();
        installDir = parent + File.separator;
        resourceDir = parent + File.separator;
    }

    public static void start(String[] args)
    {
        started = true;
        // A fourth argument, args[3], overrides the scan-paths file; otherwise the default name is
        // resolved against installDir, so /opt/app/ plus scan.paths gives /opt/app/scan.paths.
        if(args.length >= 4)
        {
            scanPathsFile = args[3];
            scanPathsFile = ZGUtil.removeDoubleSlashes(scanPathsFile);
        } else
        {
            scanPathsFile = installDir + scanPathsFile;
        }
        // loadPaths must come before the scan so that any addPath or addMissingResource calls made
        // during it have sets to fill.
        loadPaths();
        ProjectManager.runScan(args);
        // The missing report is written only when at least one resource was recorded; otherwise
        // iascanerror.txt stays as loadPaths left it, emptied or newly created.
        if(missingResources != null && missingResources.size() != 0)
        {
            hasMissingResources = true;
            writeMissingReport();
        }
        collectParentDirs();
        writeScanResults();
    }

    /**
     * Keeps only the listed paths that are not the parent of another listed path, in absolute
     * form. For the inputs /a and /a/b.txt, the set starts as {/a, /a/b.txt}. The parent of /a is
     * added and then removed again. The parent of /a/b.txt, which is /a, is already present, so it
     * is removed, leaving /a/b.txt. Both branches of the loop end by removing the parent.
     */
    public static void collectParentDirs()
    {
        LinkedHashSet<File> fileSet = new LinkedHashSet<File>();
        // Duplicate inputs collapse here, since both the strings and the File objects are held in
        // sets.
        for(String inputPath : inputPaths)
            fileSet.add(new File(ZGUtil.stripChar(inputPath, '"')));
        // drop every entry that is the parent directory of another listed path
        for(String inputPath : inputPaths)
        {
            String inputPathNoDbl = ZGUtil.stripChar(inputPath, '"');
            File file = new File(inputPathNoDbl);
            if(!fileSet.add(new File(file.getParent())))
            {
                fileSet.remove(new File(file.getParent()));
                continue;
            }
            fileSet.remove(new File(file.getParent()));
        }

        // getAbsolutePath resolves relative inputs against the working directory before they are
        // stored.
        for(File file : fileSet)
            parentDirs.add(file.getAbsolutePath());

    }

    /**
     * Resets inputPaths, missingResources and parentDirs to empty sets, then prepares both output
     * files. An existing file is truncated to length zero, and a missing one is created by opening
     * a FileOutputStream on it. An IOException is printed and skips the rest of the preparation,
     * but the sets have already been reset by then.
     */
    private static void loadPaths()
    {
        String filePathslist = null;
        String filesPathDir = null;
        scanPathsFile = ZGUtil.stripChar(scanPathsFile, '"');
        LinkedHashSet<String> filePathsLinkedSet = null;
        File file = new File(scanPathsFile);
        File oldFilePathslistFile = new File(PathUtil.toResultPath(file));
        File missingFile = new File(resourceDir + "iascanerror.txt");
        inputPaths = new LinkedHashSet<String>();
        missingResources = new LinkedHashSet<String>();
        parentDirs = new LinkedHashSet<String>();
        BufferedWriter oldFilePathslistWriter = null;
        BufferedWriter missingWriter = null;
        try
        {
            if(oldFilePathslistFile.exists())
                truncateFile(oldFilePathslistFile.getAbsolutePath());
            else
                oldFilePathslistWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oldFilePathslistFile), "UTF-8"));
            if(missingFile.exists())
                truncateFile(missingFile.getAbsolutePath());
            else
                missingWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(missingFile), "UTF-8"));
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empties the file by setting its length to zero through a RandomAccessFile opened in rw mode,
     * which also creates the file if it does not exist. Errors are printed rather than thrown, and
     * the file is closed whenever it was opened.
     */
    public static void truncateFile(String fileLoc)
    {
        RandomAccessFile file = null;
        try
        {
            file = new RandomAccessFile(fileLoc, "rw");
            file.setLength(0L);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(file != null)
                    file.close();
            }
            catch(IOException e)
            {
                System.err.println("error closing I/O");
            }
        }
    }

    /**
     * inputPaths is null until loadPaths runs; as a LinkedHashSet it ignores a repeated path and
     * keeps first-insertion order.
     */
    public static void addPath(String pathToAdd)
    {
        inputPaths.add(pathToAdd);
    }

    /**
     * Same rules as addPath: loadPaths must run first, and a repeated entry is ignored.
     */
    public static void addMissingResource(String resourceMissing)
    {
        missingResources.add(resourceMissing);
    }

    /**
     * Writes parentDirs, one per line, to the result path PathUtil derives from the scan-paths
     * file, the same file loadPaths emptied or created.
     */
    private static void writeScanResults()
    {
        File file = null;
        String path = null;
        scanPathsFile = ZGUtil.stripChar(scanPathsFile, '"');
        LinkedHashSet<String> helpers = null;
        File resultFile = new File(scanPathsFile);
        File parentResultFile = new File(PathUtil.toResultPath(resultFile));
        writeLines(parentResultFile.getAbsolutePath(), parentDirs);
    }

    private static void writeMissingReport()
    {
        // The header is inserted first so that it stays the first line, since a LinkedHashSet
        // keeps insertion order.
        LinkedHashSet<String> lines = new LinkedHashSet<String>();
        lines.add("The following resources are missing from the project:");
        lines.addAll(missingResources);
        writeLines(resourceDir + "iascanerror.txt", lines);
    }

    /**
     * Overwrites the file at path with each entry followed by \n, in the set's iteration order,
     * encoded as UTF-8. A write error prints a message and leaves whatever was already written.
     * The writer is closed in the finally block either way.
     */
    private static void writeLines(String path, Set<String> lines)
    {
        BufferedWriter resultWriter = null;
        BufferedWriter parentResultWriter = null;
        File parentResultFile = new File(path);
        try
        {
            parentResultWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(parentResultFile), "UTF-8"));
            for(String line : lines)
                parentResultWriter.write(line + "\n");
        }
        catch(IOException e)
        {
            System.err.println("error writing files");
        }
        finally
        {
            try
            {
                if(resultWriter != null)
                    resultWriter.close();
                if(parentResultWriter != null)
                    parentResultWriter.close();
            }
            catch(IOException e)
            {
                System.err.println("error closing I/O");
            }
        }
    }
}
