package com.lanvebex.vocabulary_itfs;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * A class of a vocabulary
 */
public interface IVocabularyClass extends IVocabularyElement {

	public IVocabularyClass getParent(Context context);

	public ArrayList<IVocabularyClass> getChildren(Context context);

	public ArrayList<IVocabularyDataType> getEnumeratedValues(Context context);

	/** Returns the URIs of the predicates whose domain is this class */
	public ArrayList<String> getRelatedPropertiesDomain(Context context) throws Exception;

	public void resetCache(Context context);
}
