package com.lanvebex.OntoModel;

import com.lanvebex.ontology_itfs.IOntoLiteral;
import com.lanvebex.ontology_itfs.IOntoOntology;
import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Base of the ontology objects: business objects of vault SIXW, read through DomainObject
 */
public abstract class OntoObject extends DomainObject {

	protected static final String RELATIONSHIP_LABEL = "OntoLabel";
	protected static final String RELATIONSHIP_COMMENT = "OntoComment";

	public OntoObject(String id) {
		super(id);
	}

	/**
	 * Returns the objects related to this one by the relationship
	 * @param from true to follow the connections from this object, false those to it
	 * @param create builds the object from its id
	 */
	protected <T> ArrayList<T> getRelated(Context context, String relationship, boolean from, Function<String, T> create) {
		ArrayList<T> related = new ArrayList<T>();
		StringList busSelects = new StringList(1);
		busSelects.add(DomainConstants.SELECT_ID);
		try {
			MapList objects = getRelatedObjects(context, relationship, "*", busSelects, new StringList(), !from, from, (short) 1, "", "", 0);
			for (Map<String, String> object : objects)
				related.add(create.apply(object.get(DomainConstants.SELECT_ID)));
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		return related;
	}

	/** Returns the value of the selectable, empty if it can't be read */
	protected String getInfoValue(Context context, String select) {
		try {
			return getInfo(context, select);
		} catch (FrameworkException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Returns the name without the ontology's prefix: what follows its first "_" */
	protected String getFragment(Context context) {
		String name = getInfoValue(context, "name");
		return name.substring(name.indexOf('_') + 1);
	}

	public ArrayList<IOntoLiteral> getLabels(Context context) {
		return getRelated(context, RELATIONSHIP_LABEL, true, Literal::new);
	}

	public ArrayList<IOntoLiteral> getComments(Context context) {
		return getRelated(context, RELATIONSHIP_COMMENT, true, Literal::new);
	}

	/** Returns the ontology that owns this object, or null */
	public IOntoOntology getOntology(Context context) {
		ArrayList<IOntoOntology> owners = getRelated(context, OntologicalDictionary.RELATIONSHIP_OWNS1(context), false, Ontology::new);
		return owners.isEmpty() ? null : owners.get(0);
	}
}
