package com.lanvebex.ontology_itfs;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * An ontology, kept as a business object of type OntoOntology
 */
public interface IOntoOntology {

	/** Returns the name of the ontology, its prefix such as ds6w */
	public String getOntologyBasicName(Context context);

	/** Returns the namespace of the ontology */
	public String getOntologyName(Context context);

	/** Returns the ontologies that this one imports */
	public ArrayList<Object> getReferencedOntologies(Context context, int level);
}
