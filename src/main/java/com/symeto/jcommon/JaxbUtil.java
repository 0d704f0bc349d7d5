/*
 * Converts between JAXB-bound objects and XML text, building the JAXB context from a package name
 * on each call. object2xml marshals with indentation into a string. xml2Object parses through a
 * StAX reader with external entities turned off and unwraps a JAXBElement result to its value.
 * Both log failures and return null.
 */
package com.symeto.jcommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JaxbUtil {
	private static final Log log = LogFactory.getLog(JaxbUtil.class);
	
	public static String object2xml(Object obj, String packageName){
		String strBuf = null;
		
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(packageName);
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			OutputStreamWriter streamWriter = new OutputStreamWriter(byteStream);
			marshaller.marshal(obj, streamWriter);
			streamWriter.flush();
			// Writer and bytes both use the platform default charset, so they agree.
			strBuf = new String(byteStream.toByteArray());
			streamWriter.close();
			byteStream.close();
		} catch (Exception e) {
			log.error("",e);
		}		
		
		return strBuf;
	}
	
	@SuppressWarnings("unchecked")
	public static Object xml2Object(String xmlStr, String packageName){
		Object obj = null;
		
		try {
			// Only this exact declaration text is removed; any other declaration stays in the
			// input.
			xmlStr = xmlStr.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", "");
			JAXBContext jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			// The string goes to bytes and back through a reader, both in the platform default
			// charset.
			ByteArrayInputStream byteStream = new ByteArrayInputStream(xmlStr.getBytes());
			Reader r = new InputStreamReader(byteStream);
            
			try {
				// parse through a reader that does not resolve external entities
				XMLInputFactory xif = XMLInputFactory.newFactory();
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				Object _obj = u.unmarshal(xif.createXMLStreamReader(r));
				
				String className = _obj.getClass().getName();
				
				// A root element bound without @XmlRootElement comes back as a JAXBElement, so its
				// value is returned and callers get the bound object either way.
				if (className.indexOf("JAXBElement") != -1) {
					JAXBElement element = (JAXBElement) _obj;
					obj = element.getValue();
				} else {
					obj = _obj;
				}
			} catch (Exception ex) {
				// An unmarshal failure is logged and obj stays null, and the reader is still
				// closed below.
				log.error(ex);
			}
			
			r.close();
			byteStream.close();
		} catch (Exception e) {
			log.error("JaxbUtil --> ", e);
		}

		return obj;
	}
	
}
