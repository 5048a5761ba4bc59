package com.lanvebex.ontology_itfs;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * A concept (class) of an ontology
 */
public interface IOntoNamedConcept {

	/** Returns the name of the concept without the ontology's prefix */
	public String getConceptName(Context context);

	public ArrayList<IOntoLiteral> getLabels(Context context);

	public ArrayList<IOntoLiteral> getComments(Context context);

	public ArrayList<IOntoNamedConcept> getDirectParentConcepts(Context context);

	/** Returns the ontology that owns the concept */
	public IOntoOntology getOntology(Context context);

	/** Returns the properties whose domain is this concept */
	public ArrayList<IOntoProperty> getRelatedPropertiesDirectDomain(Context context);
}
