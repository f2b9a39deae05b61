/*
 * Launches a Java program described by a .lax properties file. The constructor finds the file from
 * the first argument. getProperties loads that file on top of the JVM's system properties and
 * installs the result as the system properties. launch then calls, by reflection, the static
 * String[] method named by lax.main.class and lax.main.method. The arguments for that method come
 * from parseArgs, which splices the launcher's remaining arguments into the lax.command.line.args
 * template and splits the result with QuotedStreamTokenizer. getProperties and the nativeArgs
 * assignment must both come before launch, since launch reads props and parseArgs reads
 * nativeArgs.
 */
package com.zerog.lax;

import com.zerog.util.QuotedStreamTokenizer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class LAX
{
    
    /**
     * Every key starts with "lax.". launch reads MAIN_CLASS, MAIN_METHOD and CMD_LINE_ARGS from
     * props, and setStdOutStdErr reads STDOUT and STDERR through System.getProperty.
     */
    static public final String  PROPERTYPREFIX                  = "lax.";
    static public final String  VERSION                         = PROPERTYPREFIX + "version";
    static public final String  APP_NAME                        = PROPERTYPREFIX + "application.name";
    static public final String  MAIN_CLASS                      = PROPERTYPREFIX + "main.class";
    static public final String  MAIN_METHOD                     = PROPERTYPREFIX + "main.method";
    static public final String  CMD_LINE_ARGS                   = PROPERTYPREFIX + "command.line.args";
    static public final String  USER_DIR                   		= PROPERTYPREFIX + "set.user.dir";
    static public final String  INSTALL_DIRECTORY               =   PROPERTYPREFIX + "application.install.dir";
    static public final String  NATIVE_LAUNCHER_INSTALL_DIRECTORY   =   PROPERTYPREFIX + "native.launcher.install.dir";
    static public final String  LAX_MAIN_CLASS                  = PROPERTYPREFIX + "nl." + "java.launcher.main.class";
    static public final String  LAX_MAIN_METHOD                 = PROPERTYPREFIX + "nl." + "java.launcher.main.method";
    static public final String  CLASS_PATH                      = PROPERTYPREFIX + "class.path";
    static public final String  CURRENT_VM                      = PROPERTYPREFIX + "nl." + "current.vm";
    static public final String  STDOUT									= PROPERTYPREFIX + "stdout.redirect";
    static public final String  STDERR									= PROPERTYPREFIX + "stderr.redirect";


    private Thread              waitThread;
    private String[]            nativeArgs;

    /**
     * Holds the file's entries with the JVM system properties as defaults; a call to getProperties
     * replaces it.
     */
    private Properties          props;
    public void getProperties(String str)
    {
        props = new Properties(System.getProperties());

        try {

            InputStream     in =    new FileInputStream(new File(str));
            props.load(in);
            in.close();
            // This must come before the OS check and setStdOutStdErr, because both read through
            // System.getProperty and so see the file's values only after this.
            System.setProperties(props);
            
            // The match is exact and case-sensitive, so output is redirected only when os.name is
            // "Solaris".
            if (System.getProperty("os.name").equals("Solaris")) {
	            setStdOutStdErr();
	        }

            if (System.getProperty("LISTPROPS") != null)
            {
                StringBuffer    buf =   new StringBuffer();
                Enumeration     enums;

                // propertyNames includes the defaults, so the listing shows the JVM's own
                // properties as well as the file's entries.
                enums   =   props.propertyNames();

                buf.append("Arguments from Properties file:  " + new File(str).getPath() + "\n");
                while (enums.hasMoreElements())
                {
                    String  name =   (String)enums.nextElement();
                    buf.append(name + " = " + props.getProperty(name) + "\n");
                }

                System.out.println(buf.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
     }

    private void setStdOutStdErr() {
        File    out;
        File    err;
        String  tmp;

        tmp =   System.getProperty(STDOUT);

        // A value of "console" or "null", in any case and with surrounding spaces, leaves the
        // stream as it is. An empty value is skipped by the length check.
        if (tmp != null &&
            tmp.length() > 0 &&
            !tmp.toLowerCase().trim().equals("console") &&
            !tmp.toLowerCase().trim().equals("null"))
        {
            try {
                // A relative name resolves against user.dir, so "out.txt" becomes
                // user.dir/out.txt. FileOutputStream truncates any existing file, and the header
                // line marks the start of the redirected output.
                out =   new File(System.getProperty("user.dir"), tmp);
                System.setOut(new PrintStream(new FileOutputStream(out)));
                System.out.println("*** System Out ***");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        tmp =   System.getProperty(STDERR);

        if (tmp != null &&
            tmp.length() > 0 &&
            !tmp.toLowerCase().trim().equals("console") &&
            !tmp.toLowerCase().trim().equals("null"))
        {
            try {
                err =   new File(System.getProperty("user.dir"), tmp);
                System.setErr(new PrintStream(new FileOutputStream(err)));
                System.err.println("*** System Err ***");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    
    private void launch() throws RuntimeException
    {

        Class       lclass      =   null;
        String      classname   =   props.getProperty(MAIN_CLASS);
        if (classname == null)
        {
            throw new RuntimeException(MAIN_CLASS + " was not found in the properties file.");
        }

        Method      mMethod     =   null;
        String      methodname  =   props.getProperty(MAIN_METHOD);
        if (methodname == null)
        {
            throw new RuntimeException(MAIN_METHOD + " was not found in class " + classname);
        }

        String      cmdargs     =   props.getProperty(CMD_LINE_ARGS);

        try
        {
            lclass      =   Class.forName(classname);
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
       
        try
        {   
            // getMethod finds only public methods, and this one must take exactly one String[]
            // parameter.
            mMethod     =   lclass.getMethod(methodname, new String[0].getClass());
        }
        catch (NoSuchMethodException nsme)
        {
            nsme.printStackTrace();
        }

        try
        {
            String			methodString = "Class:  " + lclass.getName();
            methodString += "\nMethod:  " + mMethod.getName();
            // The null receiver means the method must be static. The String[] is wrapped in an
            // Object[] so it arrives as the single argument rather than being spread out.
            Object          o = mMethod.invoke(null, new Object[]{parseArgs(cmdargs)});
        }
        catch (IllegalAccessException e)
        {
            System.err.println("LAX: Method is inaccessable (not public?)");
            System.err.println("LAX: exiting.");
            System.exit(-1);
        }
        catch (IllegalArgumentException e) {
            System.err.println("LAX: Method doesn't exist or does not have a ([Ljava/lang/String;) signature.");
            System.err.println("LAX: exiting.");
            System.exit(-1);
        }
        catch (InvocationTargetException e) {
            // Unlike the other cases, an exception thrown by the launched method is only reported;
            // launch returns without exiting.
            System.err.println("LAX: lahelper.mainmethod called successfully, but threw this exception:");
            e.getTargetException().printStackTrace(System.err);
        }
        catch (NullPointerException e) {
            System.err.println("LAX: Method.invoke() threw NullPointerException:");
            e.printStackTrace(System.err);
            System.err.println("LAX: exiting.");
            System.exit(-1);
        }
        catch (Exception e) {
            System.err.println("LAX: Method.invoke() threw Exception:");
            e.printStackTrace(System.err);
            System.err.println("LAX: exiting.");
            System.exit(-1);
        }
    }

    private String[]    parseArgs(String template)
    {
        int             index;
        
        if (template == null || template.length() <= 0)
        {
            // A missing or empty lax.command.line.args gives the launched method no arguments at
            // all, even if arguments were passed to the launcher.
            return    new String[]{};
        }

        StringBuffer                buf         =   new StringBuffer();

        // This starts at 1 because args[0] is the properties-file or launcher path that the
        // constructor has already used.
        for (int x = 1; x < nativeArgs.length; x++)
        {
            // Each forwarded argument is wrapped in quotes so that one containing spaces stays a
            // single token when the template is tokenized below. Its trailing backslashes are
            // doubled, so that they stay backslashes before the closing quote.
            buf.append("\"" + nativeArgs[x].replaceAll("(\\\\+)$", "$1$1") + "\" ");
        }

        // Every occurrence of the marker is replaced, and index+20 skips the marker's 20
        // characters. For example, with nativeArgs {"app.lax","a b"}, the template "-x
        // $CMD_LINE_ARGUMENTS$" becomes -x followed by "a b" in quotes, which tokenizes to "-x"
        // and "a b".
        while ((index = template.indexOf("$CMD_LINE_ARGUMENTS$")) >= 0)
        {
            String  _start  =   template.substring(0,index);
            String  _end    =   template.substring(index+20, template.length());

            template=   _start + " " + buf.toString() + " " + _end;
        }
    
        
        // The tokenizer reads bytes, so the template goes in as UTF-8 and each token is decoded
        // back below; quotes, backslashes and spaces are single bytes that no other char contains.
        QuotedStreamTokenizer       st  =   new QuotedStreamTokenizer(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8)));
        String                      tok;
        Vector                      v   =   new Vector();
    
        try
        {
            // All three token types are kept, so an unclosed quote still yields its text as a
            // final argument. If an exception occurs, the tokens gathered so far are still
            // returned.
            while((tok = st.getNextToken()) != null)
            {
                if (st.getType() == st.WORDS)
                {
                    v.addElement(tok);   
                }
                else if (st.getType() == st.FULL_QUOTED)
                {
                    v.addElement(tok);   
                }
                else if (st.getType() == st.HALF_QUOTED)
                {
                    v.addElement(tok);   
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();   
        }

        if (v.size() > 0)
        {
            String[]    retStrings  =   new String[v.size()];
    
            for (int x = 0; x < v.size(); x++)
            {
                // The tokenizer turns each byte into one char, so encoding as ISO-8859-1 gives
                // back the original bytes. Decoding those bytes as UTF-8 then joins a multi-byte
                // character back into one.
                retStrings[x] = new String(((String)v.elementAt(x)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }

            return retStrings;
        }

        return new String[]{};
    }


    
    /**
     * Picks the properties file from args[0], stores the arguments and runs launch. When no
     * arguments are given, props stays unset, and the exception that launch then throws is printed
     * by the catch below.
     */
    public LAX(String[] args)
    {
		if ((args != null) && (args.length > 0))
        {
			if (args[0].toUpperCase().endsWith(".LAX"))
            {
            getProperties(args[0]);
            }
            else
            {
            // The file name is cut at its first dot, so "setup.exe" becomes "setup.lax" and
            // "my.app.exe" becomes "my.lax". A name without a dot just gets ".lax" appended.
            int nameStart = Math.max(args[0].lastIndexOf('/'), args[0].lastIndexOf(File.separatorChar)) + 1;
            int dot = args[0].indexOf('.', nameStart);
            getProperties((dot >= 0 ? args[0].substring(0, dot) : args[0]) + ".lax");
            }
        }
        else
        {
        System.out.println("Path not supplied to properties file");
        }
        
    	try
        {
            // This assignment must come before launch, because parseArgs reads nativeArgs when it
            // builds the argument list.
            nativeArgs  =   args;
    	    launch();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Command-line entry point; all the work happens in the constructor.
	 */
	public static void main(String args[])
    {
        new LAX(args);
    }
}
