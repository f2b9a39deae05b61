/*
 * Reads an X.509 certificate file fully into memory, parses it with the platform
 * CertificateFactory, and pulls the common-name text out of the subject's string form by index
 * arithmetic rather than by parsing the name. getSubjectCommonName chains loadCertificate and
 * extractCommonName.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateSubjectReader {

	public String getSubjectCommonName(String certificateLocation) throws IOException, KeyStoreException, NoSuchProviderException,
			NoSuchAlgorithmException, CertificateException {
		X509Certificate certificate = loadCertificate(certificateLocation);
		Principal subject = certificate.getSubjectDN();
		return extractCommonName(subject);
	}
	
	public X509Certificate loadCertificate(String path) throws FileNotFoundException, IOException, CertificateException {
		FileInputStream fis = null;
		ByteArrayInputStream bais = null;
		try {
			fis = new FileInputStream(path);
			byte[] tmp = new byte[fis.available()];
			fis.read(tmp);
			bais = new ByteArrayInputStream(tmp);
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(bais);
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (bais != null) {
				bais.close();
			}
		}
	}
	
	/**
	 * Takes the text between "CN" and "UID" of the subject name (or, without "UID",
	 * up to the next comma or the end) and returns the trimmed part after its first colon.
	 */
	private String extractCommonName(Principal subjectDN) {
		String subjectDNStr = subjectDN.getName();
		int startIndex = subjectDNStr.indexOf("CN");
		int uidIndex = subjectDNStr.indexOf("UID");
		// With UID present, the end sits two characters before it to skip the ", " separator: for
		// "CN=app01, UID=7" UID is at 10, so the end is 8.
		int endIndex = uidIndex >= 0 ? uidIndex - 2 : subjectDNStr.indexOf(",", startIndex);
		if (endIndex < 0) {
			endIndex = subjectDNStr.length();
		}
		// The +3 skips the "CN=" prefix: for "CN=build01, O=Org" this takes indices 3 to 10,
		// giving "build01".
		String temp = subjectDNStr.substring(startIndex + 3, endIndex);
		int firstColonIndex = temp.indexOf(":");
		// With no colon the index is -1, so the whole part is kept; "svc:app01" yields "app01".
		return temp.substring(firstColonIndex + 1, temp.length()).trim();
	}

}
