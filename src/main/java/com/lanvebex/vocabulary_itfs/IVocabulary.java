package com.lanvebex.vocabulary_itfs;

import com.lanvebex.vocabulary_itfs.IVocabularyElement.VocabularyElementType;

import java.util.ArrayList;
import java.util.Locale;

import matrix.db.Context;

/**
 * A vocabulary: an ontology with its classes and predicates
 */
public interface IVocabulary {

	public String getVocabularyName(Context context);

	public String getNLSName(Context context, Locale locale);

	public String getDescription(Context context, Locale locale);

	public String getNamespace(Context context);

	/** Returns the vocabularies that this one imports */
	public ArrayList<IVocabulary> usesVocabularies(Context context);

	public ArrayList<IVocabularyElement> getElements(Context context, VocabularyElementType filter);

	/** Returns the elements of the given type, only the mappable ones if asked */
	public ArrayList<IVocabularyElement> getElements(Context context, VocabularyElementType filter, boolean onlyMappable);

	/** Returns the element of the given URI, or null */
	public IVocabularyElement findElement(Context context, IVocabularyURI elementURI);

	public String[] whereUsed(Context context);

	/** Returns, for each predicate, the URIs of its ancestors and its own, separated by "\" */
	public ArrayList<String> getAllPredicatesPaths(Context context);

	public ArrayList<IVocabularyPredicate> getPredicates(Context context);

	public ArrayList<IVocabularyPredicate> getPredicates(Context context, boolean onlyMappable);

	public void resetVocabularyCache(Context context);

	public String getVersionInfo(Context context);

	/** Returns true for a custom vocabulary */
	public boolean isCustom(Context context);
}
