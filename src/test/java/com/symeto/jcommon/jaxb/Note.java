/*
 * JAXB root element note with a single public text field.
 */
package com.symeto.jcommon.jaxb;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Note {
	public String text;
}
