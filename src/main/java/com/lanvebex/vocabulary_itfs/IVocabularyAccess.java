package com.lanvebex.vocabulary_itfs;

import com.lanvebex.vocabulary_model.Vocabulary;
import com.lanvebex.vocabulary_model.VocabularyElement;

import java.util.ArrayList;
import java.util.Locale;

import matrix.db.Context;

/**
 * Access to the vocabularies, their elements and the NLS names of property values, through a server-wide cache
 */
public interface IVocabularyAccess {

	/** Filters of a vocabulary search */
	public enum VocabularyFilter { ALL }

	/** Stores the NLS name of a property value in the cache of the language */
	public boolean addValueNlsToCache(Context context, String propertyURI, String value, String nlsValue, String lang);

	/** Returns the NLS name of a property value from the cache of the language, or null */
	public String getValueNlsFromCache(Context context, String propertyURI, String value, String lang);

	public ArrayList<IVocabulary> getAllVocabularies(Context context);

	/** Returns the vocabulary of the given name, or null */
	public IVocabulary getVocabulary(Context context, String vocabularyName);

	/** Returns the vocabularies of the given names, null when no name is given */
	public ArrayList<IVocabulary> searchVocabularies(Context context, VocabularyFilter filter, ArrayList<String> vocabularyNames);

	public ArrayList<IVocabularyElement> getElementsFromURIs(Context context, ArrayList<String> vocabularyElementURIs);

	public ArrayList<String> getNLSNamesOfElementsFromURIs(Context context, ArrayList<String> vocabularyElementURIs, Locale locale);

	public VocabularyElement getElementFromURIAlias(Context context, String vocElementURIAlias) throws Exception;

	public ArrayList<IVocabularyPredicate> getVocabularyPredicates(Context context, String vocabularyName);

	public ArrayList<IVocabularyClass> getVocabularyClasses(Context context, String vocabularyName);

	public ArrayList<IVocabularyPredicate> getVocabularyRootPredicates(Context context, String vocabularyName);

	/** Resets the cache of the vocabulary, or of all vocabularies for an empty name */
	public void resetCache(String vocabularyName, Context context);

	public void setCache(String vocabularyName, Vocabulary vocabulary, Context context);

	/** Returns the NLS name of a value reached through a path, such as a state through its policy */
	public String getNLSForValue(Context context, String propertyURI, String value, String valuePath, Locale locale) throws BadVocURIException;

	public String getNLSForValue(Context context, String propertyURI, String value, Locale locale) throws BadVocURIException;

	/** Returns the NLS name of a value, trying the types of the hierarchy (separated by "\") from the last one */
	public String getNLSForValue(Context context, String propertyURI, String value, String valuePath, String typeHierarchy, Locale locale) throws BadVocURIException;

	public String getNLSOfClassURI(Context context, String classURI, Locale locale);

	/** Returns the URIs of the predicates whose domain is one of the given classes */
	public ArrayList<String> getPropertiesForClasses(Context context, ArrayList<String> objsList) throws Exception;

	/** Returns false for a property whose values are not translated */
	public boolean propertyNlsEligible(String propertyURI, String value);
}
