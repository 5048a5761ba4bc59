package com.lanvebex.ontology_itfs;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * A property of an ontology
 */
public interface IOntoProperty {

	/** Returns the name of the property without the ontology's prefix */
	public String getPropertyName(Context context);

	/** Returns the short URI of the property, such as ds6w:label */
	public String getPropertyURIAlias(Context context);

	public ArrayList<IOntoLiteral> getLabels(Context context);

	public ArrayList<IOntoLiteral> getComments(Context context);

	public ArrayList<IOntoProperty> getDirectSuperProperties(Context context);

	public ArrayList<IOntoProperty> getDirectSubProperties(Context context);

	public ArrayList<IOntoNamedConcept> getDirectDomain(Context context);

	public ArrayList<IOntoNamedConcept> getDirectRange(Context context);

	/** Returns the data enumerations of the property's range */
	public ArrayList<IOntoDataEnumeration> getDataRanges(Context context);

	/** Returns the ontology that owns the property */
	public IOntoOntology getOntology(Context context);
}
