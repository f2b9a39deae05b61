/*
 * Wraps the value held by a property in a ProjAutoObjectWrapper attached to a parent wrapper,
 * which is the write-side counterpart of the reading factory's builder creation.
 */
package com.zerog.ia.auto.project.file;

import com.zerog.ia.project.file.base.IAPObjectFactory;
import com.zerog.ia.project.file.base.IAPObjectWrapper;
import com.zerog.ia.project.file.base.properties.IAPObjectProperty;

import java.util.Vector;

public class ProjAutoWritingObjectFactory implements IAPObjectFactory {
	
	private boolean objFactoryOnly;
	
	private Vector restoreContentsV;

	public ProjAutoWritingObjectFactory(Vector restoreContentsV) {
		this.restoreContentsV = restoreContentsV;
	}

	/**
	 * @param object - IAPObjectProperty
	 * @param parent - IAPObjectWrapper
	 * 
	 * @return - ProjAutoObjectWrapper
	 */
	public Object create(Object object, Object parent) {
		// A value that is not an IAPObjectProperty throws ClassCastException here; a null object
		// passes the cast and then fails with NullPointerException at getValue.
		IAPObjectProperty iapObjectProperty = (IAPObjectProperty) object;
		Object result = iapObjectProperty.getValue();

		return new ProjAutoObjectWrapper(result, (IAPObjectWrapper) parent);
	}

}
