package com.dayang.dao.netmanage30.entity;

/**
 * An entity that lacks most of the test Clip's fields.
 */
public class ClipEntity {
	String name;
}
