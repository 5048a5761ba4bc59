package com.lanvebex.vocabulary_itfs;

import java.util.ArrayList;
import java.util.Locale;

import matrix.db.Context;

/**
 * An element of a vocabulary: a class or a predicate
 */
public interface IVocabularyElement {

	/** The kinds of vocabulary elements, ANY to ask for all of them */
	public enum VocabularyElementType { ANY, CLASS, PREDICATE, UNKNOWN }

	public String getElementName(Context context);

	public VocabularyElementType getElementType(Context context);

	public String getNLSName(Context context, Locale localeIn);

	public IVocabularyURI getURI(Context context);

	public String getDescription(Context context);

	public IVocabulary getVocabulary(Context context);

	public IVocabularyElement getParent(Context context);

	/** Returns the ancestors of the element, the root first */
	public ArrayList<IVocabularyElement> getAncestors(Context context);

	public ArrayList<String> getSupportedLanguages(Context context) throws Exception;
}
