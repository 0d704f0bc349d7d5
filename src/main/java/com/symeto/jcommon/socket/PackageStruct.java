/*
 * Message package made of a header, a text body and optional extended fields, which XStream turns
 * into XML and back with PackageStruct as the root element name. The main method builds a sample
 * with one extended field and prints its XML, showing the element layout the socket code produces.
 */
package com.symeto.jcommon.socket;

import com.thoughtworks.xstream.XStream;

public class PackageStruct {
	private PackageHeader Header;
	private String Body;
	private PackageExtend ExtendInfo;
	public PackageHeader getHeader() {
		return Header;
	}
	public void setHeader(PackageHeader header) {
		Header = header;
	}
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		Body = body;
	}
	public PackageExtend getExtendInfo() {
		return ExtendInfo;
	}
	public void setExtendInfo(PackageExtend extendInfo) {
		ExtendInfo = extendInfo;
	}
	public static void main(String[] args) {
		PackageStruct stru=new PackageStruct();
		PackageHeader header=new PackageHeader();
		header.setObjType("FlowMonitor.DyeMonitorInfo");
		header.setOperation("QueryFlowInstanceList");
		stru.setHeader(header);
		stru.setBody("");
		Field f=new Field();
		f.setName("1");
		f.setValue("2");
		PackageExtend ex=new PackageExtend();
		ex.getExtendedFields().add(f);
		stru.setExtendInfo(ex);
		XStream xs = new XStream();
		xs.alias("PackageStruct", PackageStruct.class);
		xs.alias("Field", Field.class);
		System.out.println(xs.toXML(stru));
	}
	

}
