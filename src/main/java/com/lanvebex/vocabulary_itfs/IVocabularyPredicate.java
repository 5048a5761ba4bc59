package com.lanvebex.vocabulary_itfs;

import java.util.ArrayList;
import java.util.Locale;

import matrix.db.Context;

/**
 * A predicate (property) of a vocabulary
 */
public interface IVocabularyPredicate extends IVocabularyElement {

	public IVocabularyPredicate getParent(Context context);

	public ArrayList<IVocabularyPredicate> getChildren(Context context);

	public ArrayList<IVocabularyDataType> getPreferredDataTypes(Context context);

	/** Returns the NLS name of a value of this predicate */
	public String getNLSForValue(Context context, String value, Locale locale);

	public void resetCache(Context context);

	public ArrayList<IVocabularyClass> getRangeClasses(Context context);

	/** Returns the literals of the predicate's data ranges */
	public ArrayList getRangeLiterals(Context context);

	public ArrayList<IVocabularyClass> getDomainClasses(Context context);

	public IVocabularyDataType getDataType(Context context);
}
