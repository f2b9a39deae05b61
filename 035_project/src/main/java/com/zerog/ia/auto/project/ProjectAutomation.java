/*
 * Loads and saves project files through a reader and writer from a factory, after finding the
 * tool's install directory and putting its libraries on a class loader. The static initializer
 * looks for a class-path entry ending in "IAClasses.zip" and passes its parent directory to
 * setIALocation; if none is found or setup fails, the location stays null and each load or save
 * throws until setIALocation succeeds. The static fields iaLocation, urlClassPath and factory are
 * shared by all calls. loadProject turns stored label indexes into an ordered step list, and
 * saveProject writes that list back with identity indexes.
 */
package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.file.ProjAutoIAPGenerator;
import com.zerog.ia.auto.project.file.ProjAutoIAPReader;
import com.zerog.ia.auto.project.priv.ProjectAutomationFactory;
import com.zerog.ia.auto.project.priv.ProjectAutomationFactoryImpl;
import com.zerog.ia.auto.project.priv.RuntimeConversionHelper;
import com.zerog.ia.designer.build.ProjAutoRuntimeFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProjectAutomation {

    /**
     * Null means not configured; setup failures in setIALocation and the static initializer reset
     * it to null.
     */
    private static String iaLocation;
    /**
     * Created once by addToClasspath and never replaced, so entries from repeated setIALocation
     * calls accumulate.
     */
    private static ProjectClassLoader urlClassPath;
    private static ProjectAutomationFactory factory;
    private static final String PATH_SEPARATOR=File.pathSeparator;

    static {
        String classPath=System.getProperty("java.class.path");
        StringTokenizer tk=new StringTokenizer(classPath,PATH_SEPARATOR);
        // Example: the class path "/opt/t/IAClasses.zip:/opt/a.jar" on Unix gives the location
        // "/opt/t"; only the first matching entry is used.
        while (tk.hasMoreTokens()) {
            String entry=tk.nextToken();
            if (!entry.endsWith("IAClasses.zip")) {
                continue;
            } else {
                String iaPath=new File(entry).getParent();
                try {
                    // A failure here is swallowed so the class still loads; later calls then fail
                    // in checkIALocation.
                    setIALocation(iaPath);
                } catch (Exception e) {
                    iaLocation=null;
                }
                break;
            }
        }
    }

    public static Project loadProject(String projectFilePath) {
        checkIALocation();
        return loadProject(new File(projectFilePath));
    }

    public static Project loadProject(File projectFile) {
        checkIALocation();
        if (projectFile.exists()) {
            Project project=null;
            // Both flags are off only while the reader runs and are set back to true in the
            // finally block even if reading throws, whatever they were before.
            ProjAutoRuntimeFacade.setSuidGenerationEnabled(false);
            ProjAutoRuntimeFacade.setRuntimeConversionEnabled(false);
            try {
                ProjAutoIAPReader reader=factory.createReader();
                project=reader.loadInstaller(projectFile);
                project.setProjectFile(projectFile);
            } finally {
                ProjAutoRuntimeFacade.setSuidGenerationEnabled(true);
                ProjAutoRuntimeFacade.setRuntimeConversionEnabled(true);
            }
            Vector<String> resultInstallLabels=new Vector<String>();
            // The label order holds string indexes into the stored steps: orders "2","0","1" over
            // steps A, B, C give C, A, B. A non-numeric entry throws NumberFormatException.
            for(String orderStr:project.getInstallerUI().getInstallLabelsOrder()){
                int order=Integer.parseInt(orderStr);
                resultInstallLabels.add(project.getInstallerUI().getInstallerSteps().get(order));                
            }
            project.getInstallerUI().setInstallerSteps(resultInstallLabels);
            RuntimeConversionHelper.loadBuildSettings(project,project.getBuildSettings());
            closeAWTThread();
            return project;
        } else {
            throw new ProjectAutomationException("The specified file does not exist.");
        }
    }

    public static void saveProject(Project project) {
        checkIALocation();
        project.setBuildSettings(RuntimeConversionHelper.saveBuildSettings(project,project.getBuildSettings()));
        // The steps are already in display order, so the order becomes identity indexes: three
        // steps give "0","1","2", which loadProject maps back to the same list.
        Vector<String> resultOrder=new Vector<String>();
        for(int order=0;order<project.getInstallerUI().getInstallerSteps().size();order++){            
            resultOrder.add(Integer.toString(order));
        }
        project.getInstallerUI().setInstallLabelsOrder(resultOrder);
        ProjAutoIAPGenerator writer=factory.createWriter(project);
        writer.generateIAProject(project.getProjectFile());
        // The facade then loads and saves the written file again; only its IOException is wrapped.
        try {
            ProjAutoRuntimeFacade.loadAndSaveInstaller(project.getProjectFile());
        } catch(IOException e) {
            throw new ProjectAutomationException("Error saving project! Please check if the file is writable.");
        }
        closeAWTThread();
    }

    public static void saveProject(Project project,String location) {
        checkIALocation();
        // The new file stays on the project, so later saveProject(project) calls write there too.
        project.setProjectFile(new File(location));
        saveProject(project);
    }

    private static void closeAWTThread() {
        // Thread.enumerate copies at most ten live threads of the current group and its subgroups;
        // unused slots stay null, and threads named with an "AWT" prefix are interrupted.
        Thread[] threads=new Thread[10];
        Thread.enumerate(threads);
        for (int t=0;t<threads.length;t++) {
            Thread th=threads[t];
            if (th != null) {
                if(th.getName().startsWith("AWT"))
                    try {
                        th.interrupt();
                    } catch (Exception e) {
                    }
            }
        }
    }

    public static void setIALocation(String location) {
        iaLocation=location;
        // Set to the resources directory before the properties file is read, and not cleared if
        // setup fails.
        System.setProperty("lax.class.path",getIAResourcesDir(iaLocation));
        try{   
            Properties lax=new Properties();
            // Class-path entries are taken relative to the location: entry "lib/x.jar" becomes
            // location + separator + "lib/x.jar". Any exception, including one from
            // addToClasspath, clears the location and becomes a generic
            // ProjectAutomationException.
            lax.load(new FileInputStream(iaLocation+File.separator+ProjAutoRuntimeFacade.getLaxPropertiesFile()));
            String classPath=lax.getProperty("lax.class.path");
            if(classPath!=null){
                StringTokenizer tok=new StringTokenizer(classPath,PATH_SEPARATOR);
                while(tok.hasMoreTokens()){
                    String entry=tok.nextToken();
                    addToClasspath(iaLocation+File.separator+entry);
                }
            }
        }catch(Exception e){
            iaLocation=null;
            throw new ProjectAutomationException("Invalid InstallAnywhere location. Can not load required files.");
        }

        File jellyLib=new File(getAutomationResourcesDir(iaLocation),"lib");
        // The lib directory must hold at least one file of any kind; only .zip and .jar files are
        // added, and the factory and runtime resources are set up after them.
        if (jellyLib.listFiles().length > 0) {
            for(File entry:jellyLib.listFiles()){
               if(entry.getName().endsWith(".zip")||entry.getName().endsWith(".jar")){
                  addToClasspath(entry.getAbsolutePath());
               }
            }
            factory=new ProjectAutomationFactoryImpl();
            ProjAutoRuntimeFacade.initializeRuntimeResources();
        } else {
            iaLocation=null;
            throw new ProjectAutomationException("Invalid InstallAnywhere location. Can not load required files.");
        }
    }

    /**
     * A class loader of its own, made once, that takes the added entries and becomes the thread's
     * context class loader.
     */
    private static void addToClasspath(String path){
        if(urlClassPath==null){
            urlClassPath=new ProjectClassLoader(Thread.currentThread().getContextClassLoader());
            Thread.currentThread().setContextClassLoader(urlClassPath);
        }
        try{
            // File.toURI resolves relative paths against the working directory and ends existing
            // directories with a slash, which URLClassLoader reads as a directory.
            URL url=(new File(path)).toURI().toURL();
            urlClassPath.addURL(url);
        }catch(Exception e){
            throw new ProjectAutomationException("Can not set up the environment!",e);
        }

    }

    /**
     * Redeclares the protected addURL so the enclosing class can call it; starts with no URLs and
     * delegates to the loader given as parent.
     */
    private static class ProjectClassLoader extends URLClassLoader {
        ProjectClassLoader(ClassLoader parent) {
            super(new URL[0], parent);
        }

        protected void addURL(URL url) {
            super.addURL(url);
        }
    }

    private static void checkIALocation() {
        if (iaLocation == null) {
            throw new ProjectAutomationException("Can not find the location where InstallAnywhere is installed. Please, call the setIALocation() method passing the path to the InstallAnywhere location.");
        }
    }

    /**
     * Prefers location/resource and falls back to location/designer/resource without checking that
     * the fallback exists.
     */
    private static String getIAResourcesDir(String iaLocation){
        File resDir=new File(iaLocation,"resource");
        if(!resDir.exists())resDir=new File(iaLocation,"designer"+File.separator+"resource");
        return resDir.getAbsolutePath();
    }

    private static String getAutomationResourcesDir(String iaLocation){
        return new File(getIAResourcesDir(iaLocation),"automation"+File.separator+"project").getAbsolutePath();
    }

}
