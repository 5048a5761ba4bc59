/*
 * Wraps one ontology property as a vocabulary predicate. It reads the property's name and URI
 * alias lazily and derives the predicate's display names, parent, children, domain and range
 * classes, description, literals and data type from the property. Most lookups cache their result
 * in CacheUtil under a prefix followed by the URI alias (the description uses the alias followed
 * by a suffix), so predicates built on the same property share those results until resetCache
 * removes them. getNLSName tries resource bundles first and then falls back to _getNLSName, which
 * uses the cached or ontology labels. Most failures are printed and swallowed, which leaves an
 * empty, null or partial result.
 */
package com.lanvebex.vocabulary_model;

import com.lanvebex.OntoModel.OntologicalDictionary;
import com.lanvebex.ontology_itfs.IOntoDataEnumeration;
import com.lanvebex.ontology_itfs.IOntoLiteral;
import com.lanvebex.ontology_itfs.IOntoNamedConcept;
import com.lanvebex.ontology_itfs.IOntoProperty;
import com.lanvebex.vocabulary_itfs.BadVocURIException;
import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyAccess;
import com.lanvebex.vocabulary_itfs.IVocabularyClass;
import com.lanvebex.vocabulary_itfs.IVocabularyDataType;
import com.lanvebex.vocabulary_itfs.IVocabularyPredicate;
import com.lanvebex.vocabulary_itfs.IVocabularyURI;
import com.lanvebex.vocabulary_itfs.VocabularyManager;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.CacheUtil;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

public class VocabularyPredicate extends VocabularyElement implements
		IVocabularyPredicate {

	/**
	 * Set only by the constructor, which rejects null, so for any instance this field is never
	 * null and the later null checks always pass.
	 */
	private IOntoProperty _Property = null;
	/**
	 * An empty value means not yet loaded; if the property itself returns an empty alias, it is
	 * queried again on every call.
	 */
	private String _uri = "";
	private String _name = "";
	/**
	 * Filled by the first successful getDataType call and reused after that.
	 */
	private IVocabularyDataType _dataType = null;
	 
	// prefixes for the cache keys
	protected static final String KEY_PARENTPREDICATE = "Parent_Predicate_";
	/**
	 * Unlike the other keys, this one is appended after the URI alias rather than placed before
	 * it.
	 */
	protected static final String KEY_PREDICATE_Desc = "Description";
	protected static final String KEY_PARENTPREDICATELOADED = "Loaded_Parent_Predicate_";
	protected static final String KEY_PREDICATENLS = "Predicate_NLS";
	protected static final String KEY_PREDICATEDOMAINS = "Predicate_Domains_";
	protected static final String KEY_PREDICATERANGESCLASSES = "Predicate_Range_Classes_";
	
	/**
	 * Compared case-insensitively with the third bundle lookup's result to detect a key that came
	 * back unresolved.
	 */
	protected static final String PREDICATE_NLS_KEY_PREFIX 	= "Predicate.";


	/**
	 * A Predicate should contain the name of an ontology property.
	 * 
	 * @param ontoProp the ontology property backing this predicate
	 * @throws Exception if no ontology property is given
	 */
	public VocabularyPredicate(IOntoProperty ontoProp) throws Exception {
		if (ontoProp != null) {
			_Property = ontoProp;
		} else {
			throw new Exception(
					"Trying to create a Predicate without any corresponding ontology Property");
		}
		_uri = "";
		_name = "";
		_dataType = null;
	}
	
	protected String getPredicateName(Context context)
	{
		if (_name.isEmpty() && null != _Property)
		{
			_name = _Property.getPropertyName(context);
		}
		return _name;
	}

	protected String getURIString(Context context)
	{
		if (_uri.isEmpty() && null != _Property)
		{
			_uri = _Property.getPropertyURIAlias(context);
		}
		return _uri;
	}
	

	/**
	 * Return the PLM Vocabulary NLS name of this Predicate (if available)
	 */
	@Override
	public String getNLSName(Context context, Locale locale)
	{
		String predicateName = "";
		String vocabularyBundleName = null;
		String predicateKey = null;
		// The short identifier is split at its first colon: "abc:Weight" gives bundle
		// "PLMVocabulary_abc" and key "Weight". If there is no URI, predicateName stays empty and
		// the method falls through to the ontology labels.
		IVocabularyURI vocUri = getURI(context);
		if (vocUri != null) {
			String externalID = vocUri.getShortIdentifier();
			if (externalID != null) {
				String[] tokens = externalID.split(":", 2);
				vocabularyBundleName = "PLMVocabulary_" + tokens[0];
				predicateKey = tokens[1];
			}
			
			if (locale == null)
			{
				locale = context.getLocale();
			}
			
			// check in the custom NLS file first
			String customBundleName = vocabularyBundleName + "_Custom";
			/*!!! KEY IS NOT IN LOWER CASE  !!!!!!*/
			predicateName = EnoviaResourceBundle.getProperty(context, customBundleName, locale, predicateKey);
			// A bundle that returns the key itself counts as "not found", the same as an empty
			// value, so the search goes on to the next source.
			if ( !predicateName.isEmpty() && ( 0 != predicateName.compareTo(predicateKey)))
			{
				return predicateName;	// exit and return name
			}
				
			predicateName = EnoviaResourceBundle.getProperty(context, vocabularyBundleName,locale, predicateKey);
			if( (!predicateName.isEmpty() && 
					(0 != predicateName.compareTo(predicateKey))))
			{
				return predicateName;
			}
	
			// try to find the nls in the vocabulary with the "predicate." prefix, otherwise in 3DS resources
			predicateName = EnoviaResourceBundle.getProperty(context,vocabularyBundleName, locale, "predicate." + predicateKey);
			// The 3DX attribute lookup returns predicateKey itself when nothing matches, and the
			// check below then sends that case to the ontology labels.
			if ( predicateName.isEmpty() || predicateName.equalsIgnoreCase(PREDICATE_NLS_KEY_PREFIX + predicateKey))
			{
				predicateName = VocabularyUtils.getNlsNameFrom3DXResources(context, "Attribute", predicateKey, locale);
			}
		}
		// the nls name is empty or still equal to the key:
		// fall back to the ontology labels
		if ((predicateName != null && predicateName.isEmpty()) || 0 == predicateName.compareTo("predicate."	+ predicateKey) || 0 == predicateName.compareTo(predicateKey) )
		{
			predicateName = _getNLSName(context, locale);
		}
				
		return predicateName;
	}
	

	/**
	 * Uses a per-URI cache map from language code to name. A cached entry for the target language
	 * is returned at once. Otherwise the ontology labels are scanned for that language, and an
	 * English value is used as the fallback. The result is written back under the target language,
	 * even when it is empty, so an empty entry makes the next call scan the labels again.
	 */
	protected String _getNLSName(Context context, Locale locale)
	{
			String nameResult = "";
			String vPredURI= getURIString(context);
			
			// if user language is not specified, get session language
			Locale targetLocale = locale;

			if(targetLocale == null){
				targetLocale = context.getLocale();
			}
			
			String targetLanguage = targetLocale.getLanguage();	

			Map<String, String> predicateMap = null;
			try {
				predicateMap = (Map<String, String>) CacheUtil.getCacheMap(context,KEY_PREDICATENLS + vPredURI);
			} catch (FrameworkException e1) {
				e1.printStackTrace();
			}
			
			// The default starts as the URI alias. It is replaced by a cached English name only
			// when the target language itself is not cached. Example: target "fr" missing and
			// cached "en" = "Weight" gives default "Weight".
			String defaultValue = vPredURI;
			if(predicateMap != null && predicateMap.containsKey(targetLanguage))
			{
				nameResult = predicateMap.get(targetLanguage);
			}
			else if (predicateMap != null && predicateMap.containsKey("en"))
			{
				defaultValue = predicateMap.get("en");
			}
			
			if( !nameResult.isEmpty())
			{
				return nameResult;
			}
			else
			{
		        if(predicateMap == null)
		        	predicateMap = new HashMap<String,String>();
			}
			 
			if (_Property != null)
			{
				try {
					
					ArrayList<IOntoLiteral> ontoLabels = _Property.getLabels(context);
					if (ontoLabels != null && ontoLabels.size() > 0)
					{
								boolean useEnglishLabel = false;
								for (IOntoLiteral ontoLit : ontoLabels)
								{
									if (ontoLit.getLiteralLang(context).equals(targetLanguage) )
									{	
										nameResult = ontoLit.getLiteralValue(context);
										break;
									}
									else if (useEnglishLabel == false && ontoLit.getLiteralLang(context).equals("en") && defaultValue == this.getURIString(context)) // one time enough!
									{
										defaultValue = ontoLit.getLiteralValue(context);
										useEnglishLabel = true;
									}
								}
								// With labels but no match for the target language, the English
								// default or the URI alias is used. With no labels at all,
								// nameResult stays empty.
								if (nameResult.isEmpty())
								{
									nameResult = defaultValue;
								}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				predicateMap.put(targetLanguage, nameResult);
				CacheUtil.setCacheMap(context, KEY_PREDICATENLS + getURIString(context), predicateMap);
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
			
			return nameResult;
	}


	/**
	 * The parent is resolved only when the ontology property has exactly one direct
	 * super-property. Zero or several give null. The parent object and a "loaded" flag are cached
	 * separately, and the flag is set after every ontology query. A cached parent object is
	 * returned without querying the ontology again.
	 */
	@Override
	public IVocabularyPredicate getParent(Context context) {
		boolean isCacheActive = false;
		IVocabularyPredicate pParentPredicate = null;
			try {
				pParentPredicate = (IVocabularyPredicate) CacheUtil.getCacheObject(context, KEY_PARENTPREDICATE + getURIString(context));
				if(pParentPredicate != null
						&& CacheUtil.getCacheObject(context, KEY_PARENTPREDICATELOADED + getURIString(context)) != null)
				{
					isCacheActive =true;
				}
			} catch (FrameworkException e1) {
				e1.printStackTrace();
			}

		if (_Property != null && pParentPredicate == null && isCacheActive == false)
		{
			ArrayList<IOntoProperty> result = _Property.getDirectSuperProperties(context);
			int superPropSize = result.size();
			if (superPropSize == 1)
			{
				IOntoProperty ontoPropParent = result.get(0);
				try {
					pParentPredicate = new VocabularyPredicate(ontoPropParent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					CacheUtil.setCacheObject(context, KEY_PARENTPREDICATE + getURIString(context), pParentPredicate);
				} catch (FrameworkException e) {
					e.printStackTrace();
				}
			}
			else
			{
				if (superPropSize > 1) 
				{
					// Several parents are only logged, and the method returns null.
					System.out.println("there should not be more than one parent for the predicate: " + _Property.getPropertyName(context));
				}
			}
			
			try {
				CacheUtil.setCacheObject(context, KEY_PARENTPREDICATELOADED + getURIString(context), true);
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		return pParentPredicate;
	}

	/**
	 * Not cached: a new wrapper is built for each direct sub-property on every call. If a
	 * construction throws, a null entry is still added, so the list size always equals the
	 * sub-property count.
	 */
	public ArrayList<IVocabularyPredicate> getChildren(Context context) {
		ArrayList<IVocabularyPredicate> elementChildList = new  ArrayList<IVocabularyPredicate>();
		if (_Property != null)
		{
			IVocabularyPredicate elementChild = null;
			ArrayList<IOntoProperty> subProperties = _Property.getDirectSubProperties(context);
			int subPropertiesSize = subProperties.size();
			IOntoProperty ontoPropChild = null;
			for (int i = 0; i < subPropertiesSize; i++)
			{
				ontoPropChild = subProperties.get(i);
				elementChild = null;					
				try {
					elementChild = new VocabularyPredicate(ontoPropChild);
				} catch (Exception e) {
					e.printStackTrace();
				}	
				elementChildList.add(elementChild);
			}
		}
		return elementChildList;
	}

	// Not implemented: always returns null
	public ArrayList<IVocabularyDataType> getPreferredDataTypes(Context context) {
		return null;
	}

	/**
	 * A null from the cache means "not loaded". A cached empty string counts as loaded and is
	 * returned as it is. Only the first ontology comment is used.
	 */
	@Override
	public String getDescription(Context context) {
		String description = "";
		String vPredURI = getURIString(context);
		try {
			description =  CacheUtil.getCacheString(context, vPredURI + KEY_PREDICATE_Desc);
		} catch (FrameworkException e1) {
			e1.printStackTrace();
		}
		if (description != null)
			return description;
		
		if (_Property != null)
		{

			try {
				ArrayList<IOntoLiteral> ontoComments = _Property.getComments(context);
				
				if (ontoComments != null && ontoComments.size() >= 1)
				{
					description = ontoComments.get(0).getLiteralValue(context);
				}
				else
				{
					description = "";
				}
				try {
					CacheUtil.setCacheObject(context, vPredURI + KEY_PREDICATE_Desc, description);
				} catch (FrameworkException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return description;
	}

	/**
	 * Builds a new Vocabulary wrapper around the property's ontology on each call.
	 */
	@Override
	public IVocabulary getVocabulary(Context context) {
		Vocabulary vocRes = null;
		if (_Property != null)
		{
			vocRes = new Vocabulary(_Property.getOntology(context));
		}
		return vocRes;
	}

	/**
	 * The URI alias is the result when no vocabulary access is available or when the lookup throws
	 * BadVocURIException.
	 */
	public String getNLSForValue(Context context, String value, Locale locale) {
		String result = getURIString(context);
		IVocabularyAccess vocAccess = VocabularyManager.getVocabularyAccess();
        if (vocAccess!= null)
        {
         try {
			result = vocAccess.getNLSForValue(context, getURIString(context), value, locale);
		} catch (BadVocURIException e) {
			e.printStackTrace();
		}
        }
		return result;
	}
	
	/**
	 * Removes all six per-URI entries, including the parent "loaded" flag, so each cached lookup
	 * queries the ontology again on its next call.
	 */
	public void resetCache(Context context)
	{
		try {
			CacheUtil.removeCacheObject(context, KEY_PARENTPREDICATE + getURIString(context));
			CacheUtil.removeCacheObject(context, KEY_PREDICATENLS + getURIString(context));
			CacheUtil.removeCacheObject(context, KEY_PREDICATEDOMAINS + this.getURIString(context));
			CacheUtil.removeCacheObject(context, KEY_PREDICATERANGESCLASSES + getURIString(context));
			CacheUtil.removeCacheObject(context, getURIString(context) + KEY_PREDICATE_Desc);
			CacheUtil.removeCacheObject(context, KEY_PARENTPREDICATELOADED + getURIString(context));
			
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one VocabularyClass for each direct range concept. The list is cached whenever the
	 * ontology returned a list, even an empty one. If the range is null, or construction fails
	 * partway, the empty or partial list is returned without being cached.
	 */
	public ArrayList<IVocabularyClass> getRangeClasses(Context context) {
		ArrayList<IVocabularyClass> vocClassList = null;
		try {
			vocClassList = (ArrayList<IVocabularyClass>) CacheUtil.getCacheObject(context, KEY_PREDICATERANGESCLASSES + getURIString(context));
		} catch (FrameworkException e1) {
			e1.printStackTrace();
		}
		if (_Property != null && null == vocClassList)
		{
			VocabularyClass vocClass = null;
			try {
				vocClassList = new ArrayList<IVocabularyClass>();
				ArrayList<IOntoNamedConcept> ontoRangeList = _Property.getDirectRange(context);
				if (ontoRangeList != null)
				{
					int nbr = ontoRangeList.size();
					// recreate the vocabulary class
					for (int i=0; i<nbr; i++)
					{
						IOntoNamedConcept ontoChild = ontoRangeList.get(i);
						vocClass = new VocabularyClass(ontoChild);
						vocClassList.add(vocClass);
					}
					try {
						CacheUtil.setCacheObject(context, KEY_PREDICATERANGESCLASSES + getURIString(context), vocClassList);
					} catch (FrameworkException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vocClassList;
	}
	
	 /**
	  * Not cached. Flattens the members of every data enumeration in the property's data ranges
	  * into one list, in range order. Duplicate members are kept.
	  */
	 public ArrayList getRangeLiterals(Context context)
	    {
		 ArrayList<IOntoLiteral> results = new ArrayList<IOntoLiteral>();
		 
		 if (_Property != null)
			{
				try {
					@SuppressWarnings("unchecked")
					ArrayList<IOntoDataEnumeration> leaves  = _Property.getDataRanges(context);
					if (null != leaves)
					{
						int rangeSize = leaves.size();
						for (int i = 0; i < rangeSize; i++)
						{
							IOntoDataEnumeration leaf = leaves.get(i);
							ArrayList<IOntoLiteral> members  = leaf.getDataMembers(context);
							if (members != null && !members.isEmpty())
							{
								results.addAll(members);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		 return results;
	    }  

	 

		/**
		 * Same as getRangeClasses, except that an empty domain list is not cached, so a predicate
		 * with no domain queries the ontology on every call.
		 */
		public ArrayList<IVocabularyClass> getDomainClasses(Context context) {
			ArrayList<IVocabularyClass> vocClassList = null;
			try {
				vocClassList = (ArrayList<IVocabularyClass>) CacheUtil.getCacheObject(context, KEY_PREDICATEDOMAINS + getURIString(context));
			} catch (FrameworkException e1) {
				e1.printStackTrace();
			}
			if (_Property != null && null == vocClassList)
			{
				VocabularyClass vocClass = null;
				try {
					vocClassList = new ArrayList<IVocabularyClass>();
					ArrayList<IOntoNamedConcept> ontoDomainList = _Property.getDirectDomain(context);
					if (ontoDomainList != null)
					{
						int nbr = ontoDomainList.size();
						// recreate the vocabulary class
						for (int i=0; i<nbr; i++)
						{
							IOntoNamedConcept ontoChild = ontoDomainList.get(i);
							vocClass = new VocabularyClass(ontoChild);
							vocClassList.add(vocClass);
						}
						
						if(nbr > 0)
						{
							try {
								CacheUtil.setCacheObject(context, KEY_PREDICATEDOMAINS +  getURIString(context), vocClassList);
							} catch (FrameworkException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return vocClassList;
		}

	 
	/**
	 * Casts the property to DomainObject and reads its DTP type attribute. If that read throws
	 * FrameworkException, the result stays null and the read is retried on the next call.
	 */
	public IVocabularyDataType getDataType(Context context) {
		if(_dataType != null)
			return _dataType;
		
		DomainObject ontoObj = (DomainObject)_Property;
		try {
			_dataType = new VocabularyDataType(ontoObj.getAttributeValue(context, OntologicalDictionary.ATTRIBUTE_DTPTYPE(context)),"");
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		return _dataType;
	}
	
	/**
	 * Returns one language code per ontology label, in label order, with repeated languages kept.
	 */
	@Override
	public ArrayList<String> getSupportedLanguages(Context context) throws Exception {
		ArrayList<String> nls = new ArrayList<String>();
		if (_Property != null)
		{
			ArrayList<IOntoLiteral> ontoLabels = _Property.getLabels(context);
			if (ontoLabels !=null && ontoLabels.size() > 0)
			{
						for (IOntoLiteral ontoLit : ontoLabels)
						{
							nls.add(ontoLit.getLiteralLang(context));
						}
			}
		}
        return nls;
	}
	
}
