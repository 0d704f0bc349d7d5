/*
 * Header of a package, naming its object type and operation; SocketServer fills only the object
 * type when sending.
 */
package com.symeto.jcommon.socket;

public class PackageHeader {
	private String ObjType;
	private String Operation;
	public String getObjType() {
		return ObjType;
	}
	public void setObjType(String objType) {
		ObjType = objType;
	}
	public String getOperation() {
		return Operation;
	}
	public void setOperation(String operation) {
		Operation = operation;
	}
	

}
