package com.symeto.jcommon;

import java.util.List;

/**
 * A target of CloneUtil's six-argument cloneObject: the Set of children arrives as a list, the
 * other fields are the superclass's.
 */
public class ClipCopy extends Clip {
	List<Object> children;
}
