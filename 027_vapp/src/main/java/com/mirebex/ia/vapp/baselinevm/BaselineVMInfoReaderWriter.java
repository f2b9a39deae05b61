/*
 * Unmarshals a BaselineVM from an XML file with JAXB.
 */
package com.mirebex.ia.vapp.baselinevm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads the information file of a baseline VM.
 */
public class BaselineVMInfoReaderWriter {

	public static BaselineVM readBaselineVMXml(File file) throws JAXBException, IOException {
		// A missing path or a directory fails early with FileNotFoundException naming the path,
		// before JAXB is set up.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		return (BaselineVM) JAXBContext.newInstance(BaselineVM.class).createUnmarshaller().unmarshal(file);
	}
}
