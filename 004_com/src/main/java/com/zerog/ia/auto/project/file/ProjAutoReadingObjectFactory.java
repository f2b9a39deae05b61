package com.zerog.ia.auto.project.file;

import com.zerog.ia.project.file.base.IAPObjectBuilder;
import com.zerog.ia.project.file.base.IAPObjectFactory;
import com.zerog.ia.project.file.base.properties.IAPPropertyFactory;

public class ProjAutoReadingObjectFactory implements IAPObjectFactory {

	/**
	 * @param result - IAPPropertyFactory
	 * @param fatherObj - parent object of the new builder
	 * 
	 * @return - IAPObjectBuilder
	 */
	public Object create(Object result, Object fatherObj) {
		// The cast throws ClassCastException unless result is an IAPPropertyFactory.
		IAPPropertyFactory iapPropertyFactory = (IAPPropertyFactory) result;

		IAPObjectBuilder objectBuilder = new ProjAutoObjectBuilder(fatherObj);

		// The new builder becomes the property factory's value, and the same builder goes back to
		// the caller.
		iapPropertyFactory.setValue(objectBuilder);

		return objectBuilder;
	}

}
