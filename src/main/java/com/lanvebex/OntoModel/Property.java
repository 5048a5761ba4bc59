/*
 * Reads a property's name in short and prefixed forms and walks its connections one level deep:
 * super and sub properties, domain and range concepts, and data enumerations.
 */
package com.lanvebex.OntoModel;

import com.lanvebex.Knowledge_Onto.OntoUtils;
import com.lanvebex.ontology_itfs.IOntoDataEnumeration;
import com.lanvebex.ontology_itfs.IOntoNamedConcept;
import com.lanvebex.ontology_itfs.IOntoProperty;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * A property of an ontology: a business object of type OntoProperty (or a derived type), named prefix_fragment
 */
public class Property extends OntoObject implements IOntoProperty {

	/**
	 * NamedConcept.getRelatedPropertiesDirectDomain follows this relationship the other way, from
	 * a concept back to its properties.
	 */
	protected static final String RELATIONSHIP_DOMAIN = "OntoDomain";
	protected static final String RELATIONSHIP_SUBPROPERTY = "OntoSubPropertyOf";

	public Property(String id) {
		super(id);
	}

	/**
	 * ds6w_label gives label here and ds6w:label from getPropertyURIAlias; both cut at the first
	 * "_".
	 */
	public String getPropertyName(Context context) {
		return getFragment(context);
	}

	public String getPropertyURIAlias(Context context) {
		return OntoUtils.getURIAlias(context, this);
	}

	/**
	 * A subproperty connects from itself to its super property over OntoSubPropertyOf, so
	 * following from it gives supers. getDirectSubProperties follows the same relationship
	 * backwards.
	 */
	public ArrayList<IOntoProperty> getDirectSuperProperties(Context context) {
		return getRelated(context, RELATIONSHIP_SUBPROPERTY, true, Property::new);
	}

	public ArrayList<IOntoProperty> getDirectSubProperties(Context context) {
		return getRelated(context, RELATIONSHIP_SUBPROPERTY, false, Property::new);
	}

	public ArrayList<IOntoNamedConcept> getDirectDomain(Context context) {
		return getRelated(context, RELATIONSHIP_DOMAIN, true, NamedConcept::new);
	}

	public ArrayList<IOntoNamedConcept> getDirectRange(Context context) {
		return getRelated(context, "OntoRange", true, NamedConcept::new);
	}

	public ArrayList<IOntoDataEnumeration> getDataRanges(Context context) {
		return getRelated(context, "OntoDataRange", true, DataEnumeration::new);
	}
}
