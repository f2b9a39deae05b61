/*
 * Singleton that finds the installer's action and rule classes on disk and hands out designer
 * customizers for them. loadClasses must run before any class getter, since it fills actionClasses
 * from four installer packages and ruleClasses from the rules package, and both lists stay null
 * until then. The filtering getters build a new list from one of these, dropping every class
 * assignable to a forbidden type. Customizers come from a class's BeanInfo or from a naming
 * convention, and are cached per container with one instance per class.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.DynamicLoader;
import com.zerog.util.ZGUtil;

import java.awt.Container;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.InstanceRegistry;
import unnamed.Platform;

/**
 * <code>DesignerClassProvider</code> Gathers relevent classes.
 */
public class DesignerClassProvider {
	/**
	 * Null until loadClasses succeeds; the filtering getters read it directly, so they need it
	 * set.
	 */
	public Vector actionClasses;
	public Vector ruleClasses;
	/**
	 * Maps a container to its own Hashtable of class to customizer, so each container gets
	 * separate customizer instances.
	 */
	public Hashtable customizerCache = new Hashtable(15, 0.75f);

	public final static DesignerClassProvider instance = new DesignerClassProvider();
	
	static{
		// Registered once, when the class is initialized.
		InstanceRegistry.register(instance);
	}

	//Class variables used for Class.forName()
	public static Class installPieceClass;
	/**
	 * Both base classes are resolved lazily on the first load and then reused by later loads.
	 */
	public static Class ruleClass;
	
	private DesignerClassProvider() {
	}

	public static DesignerClassProvider getInstance() {
		return instance;
	}

	public void loadClasses()
	{
		this.loadActionClasses();
		this.loadRuleClasses();
	}

	private void loadActionClasses() {
		DynamicLoader dlpl = new DynamicLoader();
		try {
			// All four packages are loaded into the same loader, so getClassList returns their
			// classes combined. If any directory lookup throws FileNotFoundException, the message
			// is printed and actionClasses keeps its old value, which is null on a first load,
			// even when earlier packages had loaded.
			dlpl.loadClassesSubclassOf(
				ZGUtil.findDirectory("com/zerog/ia/installer/actions") + "com/zerog/ia/installer/actions",
				"com.zerog.ia.installer.actions",
				installPieceClass = (installPieceClass == null) ? classForName("com.zerog.ia.installer.InstallPiece") : installPieceClass);
			// the database, JEE deployment and i5/OS actions stand in packages of their own
			dlpl.loadClassesSubclassOf(ZGUtil.findDirectory("com/zerog/ia/installer/db") + "com/zerog/ia/installer/db", "com.zerog.ia.installer.db", installPieceClass);
			dlpl.loadClassesSubclassOf(ZGUtil.findDirectory("com/zerog/ia/installer/jee") + "com/zerog/ia/installer/jee", "com.zerog.ia.installer.jee", installPieceClass);
			dlpl.loadClassesSubclassOf(ZGUtil.findDirectory("com/zerog/ia/installer/iseries") + "com/zerog/ia/installer/iseries", "com.zerog.ia.installer.iseries", installPieceClass);
			this.actionClasses = dlpl.getClassList();
		} catch (FileNotFoundException e) {
			System.err.println(e);
		}
	}

	/**
	 * Same scheme as loadActionClasses for the single rules package, with Rule as the required
	 * base class.
	 */
	private void loadRuleClasses() {
		DynamicLoader dlpl = new DynamicLoader();
		try {
			dlpl.loadClassesSubclassOf(
				ZGUtil.findDirectory("com/zerog/ia/installer/rules") + "com/zerog/ia/installer/rules",
				"com.zerog.ia.installer.rules",
				ruleClass = (ruleClass == null)? classForName("com.zerog.ia.installer.Rule"): ruleClass);
			this.ruleClasses = dlpl.getClassList();
		} catch (FileNotFoundException e) {
			System.err.println(e);
		}
	}

	public Vector getActionClasses() {
		return this.actionClasses;
	}

	public Vector getRuleClasses() {
		return this.ruleClasses;
	}

	/**
	 * Builds a new Vector in the original order, keeping a candidate only when no forbidden type
	 * is the same class, a superclass or an implemented interface of it. For example, with
	 * forbidden {Rule}, a subclass of Rule is dropped and every unrelated class kept. An empty
	 * forbidden array keeps every element.
	 */
	private Vector filterAssignable(Vector raw, Class[] forbiddenAssignables) {
		Enumeration elements = raw.elements();
		Vector goodOnes = new Vector(0, 1);

		while (elements.hasMoreElements()) {
			Class candidate =  (Class) elements.nextElement();
			boolean selectThisOne = true;

		
			for(int i = 0; i < forbiddenAssignables.length; i++){
				if(forbiddenAssignables[i].isAssignableFrom(candidate)){
					selectThisOne = false;
					break;
				}
			}
			
			if(selectThisOne){
				goodOnes.addElement(candidate);	
			}
		}
		return goodOnes;
	} // end filterAssignable()


	/**
	 * Single-type form of filterAssignable.
	 */
	private Vector filterByClass(Vector raw, Class forbiddenSuperClass) {
		return this.filterAssignable(raw, new Class[]{
			forbiddenSuperClass
		});
	} // end filterByClass()


	//PUBLIC METHODS YIELDING FILTERED VECTORS OF ACTION/RULE CLASSES
	public Vector getActionClasses(Class forbiddenSuperClass) {
		return filterByClass(this.actionClasses, forbiddenSuperClass);
	}

	public Vector getActionClasses(Class[] forbiddenAssignable) {
		return filterAssignable(this.actionClasses, forbiddenAssignable);
	}

	/**
	 * Rule counterpart of getActionClasses(Class), reading ruleClasses.
	 */
	public Vector getRuleClassesVector(Class forbiddenSuperClass) {
		return filterByClass(this.ruleClasses, forbiddenSuperClass);
	}

	/**
	 * The per-container table is created on first request and stays in the cache afterwards.
	 */
	private Hashtable getCustomizerTable(Container pActiveFrame) {
		Hashtable toReturn = (Hashtable) this.customizerCache.get(pActiveFrame);
		
		if (toReturn == null) {
			toReturn = new Hashtable(20, 0.75f);
			this.customizerCache.put(pActiveFrame, toReturn);
		}
		return toReturn;
	}

	/**
	 * @param pClass The class for which we wish to create a customizer
	 * @return A customizer for the desired class or null
	 */
	private Customizer createCustomizer(Class pClass) {
		// A customizer class named by the bean's BeanInfo wins. Otherwise the name is built from
		// the class's last name segment, prefixed "R" for a Rule subclass and "A" for anything
		// else: a Rule subclass a.b.Foo maps to com.zerog.ia.designer.customizers.RFoo. A missing
		// customizer class returns null silently; instantiation, introspection or access failures
		// print a trace and also return null.
		Customizer toReturn = null;
		try {
			BeanDescriptor bd = Introspector.getBeanInfo(pClass).getBeanDescriptor();
			Class customizerClass = bd.getCustomizerClass();
			// Without a BeanInfo naming one, the customizer is named after the class: A<action>, R<rule>.
			if (customizerClass == null)
				customizerClass = Class.forName("com.zerog.ia.designer.customizers." + (com.zerog.ia.installer.Rule.class.isAssignableFrom(pClass) ? "R" : "A") + pClass.getName().substring(pClass.getName().lastIndexOf('.') + 1));
			toReturn = (Customizer) customizerClass.newInstance();
		} catch (ClassNotFoundException cnf) {
			return null;
		} catch (InstantiationException ie) {
			System.err.println("EXCEPTION:  DesignerClassProvider.getCustomizerInstance()");
			ie.printStackTrace(System.err);
		} catch (IntrospectionException ii) {
			System.err.println("EXCEPTION:  DesignerClassProvider.getCustomizerInstance()");
			ii.printStackTrace(System.err);
		} catch (IllegalAccessException ia) {
			System.err.println("EXCEPTION:  DesignerClassProvider.getCustomizerInstance()");
			ia.printStackTrace(System.err);
		}
		return toReturn;
	}

	/**
	 * @param pActiveFrame The container whose customizers are cached
	 * @param pClass The class for which we wish to get a customizer
	 * @return A customizer for the desired class or null
	 */
	public Customizer getCustomizer(Container pActiveFrame, Class pClass) {
		// Looks the class up in the container's table first. A null result is not stored, so a
		// class without a customizer is looked up again on every call.
		Customizer toReturn = null;
		Hashtable customizerTable = getCustomizerTable(pActiveFrame);
		toReturn = (Customizer) customizerTable.get(pClass);
		if (toReturn == null) {
			toReturn = createCustomizer(pClass);
			if (toReturn != null)
				customizerTable.put(pClass, toReturn);
		}
		return toReturn;
	}

	/**
	 * The next getCustomizer for this class and container builds a fresh instance.
	 */
	public void removeCustomizer(Container pActiveFrame, Class pClass) {
		Hashtable customizerTable = getCustomizerTable(pActiveFrame);
		customizerTable.remove(pClass);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers in field
	 * initializers need no try block.
	 */
	public static Class classForName(String name){
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
