/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): the selectables of a business object.
 */
package com.matrixone.apps.domain;

public interface DomainConstants {

	String SELECT_ID = "id";
	String SELECT_TYPE = "type";
}
