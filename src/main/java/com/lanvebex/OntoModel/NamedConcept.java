/*
 * Reads a concept's name fragment and walks its subclass and domain connections one level deep,
 * wrapping each related id as a NamedConcept or Property.
 */
package com.lanvebex.OntoModel;

import com.lanvebex.ontology_itfs.IOntoNamedConcept;
import com.lanvebex.ontology_itfs.IOntoProperty;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * A concept of an ontology: a business object of type OntoNamedConcept, named prefix_fragment
 */
public class NamedConcept extends OntoObject implements IOntoNamedConcept {

	public NamedConcept(String id) {
		super(id);
	}

	public String getConceptName(Context context) {
		return getFragment(context);
	}

	public ArrayList<IOntoNamedConcept> getDirectParentConcepts(Context context) {
		return getRelated(context, "OntoSubClassOf", true, NamedConcept::new);
	}

	/**
	 * Follows OntoDomain into this concept, the reverse of Property.getDirectDomain, so it finds
	 * the properties that name this concept as their domain.
	 */
	public ArrayList<IOntoProperty> getRelatedPropertiesDirectDomain(Context context) {
		return getRelated(context, Property.RELATIONSHIP_DOMAIN, false, Property::new);
	}
}
