/*
 * Gives the schema's names as constant strings, whatever the context. OntoObject.getOntology
 * follows RELATIONSHIP_OWNS1 into the object, so the owning ontology sits at the from end of the
 * connection.
 */
package com.lanvebex.OntoModel;

import matrix.db.Context;

/**
 * Names of the ontology schema's types, relationships and attributes
 */
public class OntologicalDictionary {

	public static String RELATIONSHIP_OWNS1(Context context) {
		return "OntoOwns1";
	}

	public static String TYPE_PROPERTY(Context context) {
		return "OntoProperty";
	}

	public static String TYPE_DATAPROPERTY(Context context) {
		return "OntoDataProperty";
	}

	public static String TYPE_OBJECTPROPERTY(Context context) {
		return "OntoObjectProperty";
	}

	public static String TYPE_NAMEDCONCEPT(Context context) {
		return "OntoNamedConcept";
	}

	public static String ATTRIBUTE_DTPTYPE(Context context) {
		return "OntoDTPType";
	}
}
