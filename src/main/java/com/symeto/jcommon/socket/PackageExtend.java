/*
 * Holds a package's extended fields in a list that is created empty on first access.
 */
package com.symeto.jcommon.socket;

import java.util.ArrayList;
import java.util.List;

public class PackageExtend {
	private List<Field> ExtendedFields;

	public List<Field> getExtendedFields() {
		if(ExtendedFields==null)
			ExtendedFields=new ArrayList<Field>();
		return ExtendedFields;
	}

}
