package com.symeto.jcommon.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Declares the element memo, which unmarshals to a JAXBElement holding a Note; listed in jaxb.index.
 */
@XmlRegistry
public class Memos {
	/**
	 * A memo element wraps a Note; the name must match the QName built below.
	 */
	@XmlElementDecl(name = "memo")
	public JAXBElement<Note> createMemo(Note note) {
		return new JAXBElement<Note>(new QName("memo"), Note.class, note);
	}
}
