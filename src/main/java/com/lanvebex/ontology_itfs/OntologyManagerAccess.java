package com.lanvebex.ontology_itfs;

import com.lanvebex.OntoModel.OntologyManager;

/**
 * Entry point of the ontology model
 */
public class OntologyManagerAccess {

	public static IOntologyManager getOntologyManager() {
		return new OntologyManager();
	}
}
