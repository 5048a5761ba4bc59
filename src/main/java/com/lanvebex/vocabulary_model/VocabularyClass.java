package com.lanvebex.vocabulary_model;

import com.lanvebex.Knowledge_Onto.OntoUtils;
import com.lanvebex.OntoModel.Property;
import com.lanvebex.ontology_itfs.IOntoLiteral;
import com.lanvebex.ontology_itfs.IOntoNamedConcept;
import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyClass;
import com.lanvebex.vocabulary_itfs.IVocabularyDataType;
import com.lanvebex.vocabulary_itfs.IVocabularyURI;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.CacheUtil;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

/**
 *  VOC Java API Layer: Vocabulary Class Element Representation
 */

public class VocabularyClass extends VocabularyElement implements IVocabularyClass {

	/**
	 * The concept is required and never replaced; _uri and _name start empty and are filled on
	 * first use, so an empty string means "not resolved yet".
	 */
	private IOntoNamedConcept _ontoConcept;

	private String _uri;

	private String _name;
	
	protected static final String KEY_PARENTCONCEPT = "Parent_Concept_";

	//Nls Cache key
	protected static final String KEY_CONCEPTNLS = "Concept_NLS";

	//Description property
	protected static final String CLASS_Desc = "Description";

	//Prefix for the key to access the Predicate or Class NLS name in the vocabulary property file
	protected static final String CLASS_NLS_KEY_PREFIX = "Class.";



	/**
	 * Creates a vocabulary class backed by the given ontology concept
	 * @param concept ( @see {@link IOntoNamedConcept} )
	 */
	public VocabularyClass(IOntoNamedConcept concept) throws Exception {
		if (concept == null) {
			throw new Exception("Trying to create a vocab. Class without any corresponding ontology Concept");
		}
		this._ontoConcept = concept;
		this._uri = "";
		this._name = "";
	}



	/**
	 * Returns the Simple Name of the Vocabulary Concept (short label/id)
	 * @param context The context user.
	 * @return Simple Name of the Concept
	 */
	protected String getConceptName(Context context) {
		// An empty name from the concept is not remembered, so the concept is asked again on the
		// next call.
		if (this._name.isEmpty() && _ontoConcept != null)
			this._name = _ontoConcept.getConceptName(context);
		return this._name;
	}
	
	
	/**
	 * Returns the URI String of the Concept
	 * @param context The context user.
	 * @return String or empty if can't access the Concept
	 */
	protected String getURIString(Context context) {
		// no uri provided
		// create the URI from the DomainObject
		if (this._uri.isEmpty() && this._ontoConcept != null) {
			try {
				// If resolving fails, _uri stays empty and the next call tries again; cache keys
				// built meanwhile use the empty string.
				this._uri = OntoUtils.getURIAlias(context, (DomainObject)this._ontoConcept);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this._uri;	
	}



	@Override
	public String getNLSName(Context context, Locale localeIn) {
		
		//key to access the name of the predicate or class
		String ontologyElementNLSKey = "";
		//name label
		String values = "";
		
		String distURI=null;
		String keyNLS=null;
		IVocabularyURI distId = getURI(context);
		if(distId!=null) {
			distURI = distId.getShortIdentifier();
			if(distURI!=null) {
			// The split is limited to two parts, so only the first colon separates: "abc:Def:x"
			// reads the bundle "PLMVocabulary_abc" with key "Class.Def:x".
			String listURI[] = distURI.split(":",2);
			distURI = "PLMVocabulary_"+listURI[0];
			keyNLS=listURI[1];
			}
		
			if(localeIn == null ) {
				localeIn = context.getLocale();
			}

			//Compute the key to access the name in the vocabulary property file  
			ontologyElementNLSKey = CLASS_NLS_KEY_PREFIX + keyNLS;

			//Try to access the name through the property file
			
			//First, try to return the name in the localeIn language
			values = EnoviaResourceBundle.getProperty(context, distURI, localeIn, ontologyElementNLSKey);
			
			// A result equal to the key is treated as missing, the same as an empty one.
			if (!values.isEmpty() && !values.equalsIgnoreCase(ontologyElementNLSKey))
				return values;
			
			//if no value is returned, try to access the property with English Locale
			values = EnoviaResourceBundle.getProperty(context, distURI, new Locale("en"), ontologyElementNLSKey);
			if (!values.isEmpty() && !values.equalsIgnoreCase(ontologyElementNLSKey))
				return values;
			
			//At this step, it means that we don't have a 3DEXPERIENCE Translation to display
			//Check dedicated NLS value:
			values = VocabularyUtils.getNlsNameFrom3DXResources(context, "Type", keyNLS, localeIn);
		}
		
		// This fallback also runs when there is no URI at all, since values is still empty then.
		if (values.isEmpty() || values.equalsIgnoreCase(ontologyElementNLSKey) || values.equalsIgnoreCase(keyNLS)) {
			values = _getNLSName(context,localeIn);
		}
		//At this step, return the name as we have no NLS	
		return values;
	}



	/**
	 * Label lookup order: cached entry for the language, then the ontology label in that language,
	 * then the first English label, then the URI. The result is cached under the requested
	 * language even when it is a fallback, so later calls skip the ontology.
	 */
	protected String _getNLSName(Context context, Locale locale) {
		if (locale == null)
			locale = context.getLocale();
		String lang = locale.getLanguage();

		String values = "";
		Map options = null;
		try {
			options = CacheUtil.getCacheMap(context, KEY_CONCEPTNLS+getURIString(context));
		} catch (FrameworkException e2) {
			e2.printStackTrace();
		}
		
		//default expected value if all fails:
		String defaultvalue = getURIString(context);
		if (options != null && options.containsKey(lang)) {
			values = (String)options.get(lang);
		} else if (options != null && options.containsKey("en")) {
			defaultvalue = (String)options.get("en");	
		}
		
		
		
		if (!values.isEmpty()) return values;

		
		if (options == null )
			options = new HashMap();
		
		if (_ontoConcept != null) {
			try {
				ArrayList aListLabels =  _ontoConcept.getLabels(context);

				if (aListLabels != null && aListLabels.size() > 0) {
					boolean hasEnglishLabel = false;
					
					Iterator itL =  aListLabels.iterator();	
					while (itL.hasNext()) {
						final IOntoLiteral literal = (IOntoLiteral) itL.next();
						
						if (literal.getLiteralLang(context).equals(locale.getLanguage())) {
							values = literal.getLiteralValue(context);
							break;
							
						} else {
							// only use the English label while the default is still the URI itself
							if (hasEnglishLabel == false && literal.getLiteralLang(context).equals("en") && defaultvalue == getURIString(context)) {
								defaultvalue = literal.getLiteralValue(context);
								hasEnglishLabel = true;
							}
						}
						
					}
				
				// With no labels, values stays empty and the empty string is what gets cached for
				// this language.
				if (values.isEmpty())
					values = defaultvalue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		try {
			options.put(lang, values);
			CacheUtil.setCacheMap(context, KEY_CONCEPTNLS+getURIString(context), options);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		
		
		return values;
		
	}
	


	@Override
	public IVocabularyClass getParent(Context context) {
		IVocabularyClass vocClass = null;

		try {
			//first get parent from cache:
			vocClass = (IVocabularyClass) CacheUtil.getCacheObject(context, KEY_PARENTCONCEPT+getURIString(context));
		} catch (FrameworkException e) {
			e.printStackTrace();
		}

		// A null result is not cached, so concepts with no parent query the ontology on every
		// call.
		if (this._ontoConcept != null && vocClass == null) {			
			//return the direct parent as in Vocabulary we expect to have only one parent per Concept
			ArrayList directParentConcepts = this._ontoConcept.getDirectParentConcepts(context);
			int size = directParentConcepts.size();
			// Only a single direct parent is accepted; zero or several parents give null.
			if (size == 1) {
				IOntoNamedConcept directParentConcept = (IOntoNamedConcept) directParentConcepts.get(0);
				try {
					vocClass = new VocabularyClass(directParentConcept);
				} catch (Exception e) {
					e.printStackTrace();
				} 

				try {
					//Put parent class in cache:
					CacheUtil.setCacheObject(context, KEY_PARENTCONCEPT+getURIString(context), vocClass);
				} catch (FrameworkException e) {
					e.printStackTrace();
				}
				
			} else if (size > 1) { //No more than one parent should be defined
				System.out.println("ERROR: There should not be more than one parent for the Concept: "+this._ontoConcept.getConceptName(context));
			}



		}

		return vocClass;
	}



	/**
	 * Always returns an empty, new list.
	 */
	@Override
	public ArrayList<IVocabularyClass> getChildren(Context context) {
		ArrayList aChildList = new ArrayList();

		return aChildList;
	}



	@Override
	public ArrayList<IVocabularyDataType> getEnumeratedValues(Context context) {
		// Always null, not an empty list.
		return null;
	}



	@Override
	public String getDescription(Context context) {
		
		String description = "";
		//get the uri to use it as the cache key for the description
		String cDesckey = getURIString(context);
		if (this._ontoConcept != null ) {
			try {
			description = CacheUtil.getCacheString(context, cDesckey+CLASS_Desc);
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
			
			// A null cache result means a miss; an empty string is a cached "no description", so
			// the ontology is not read again.
			if (description == null) {
				//get description from ontology:
				try {
					ArrayList comments = this._ontoConcept.getComments(context);
					if (comments != null && comments.size() >= 1) {
						// Only the first comment is used as the description.
						description= ((IOntoLiteral) comments.get(0)).getLiteralValue(context);
					} else {
						description = "";
					}
					//put description in cache:
					
					try {
						CacheUtil.setCacheObject(context, cDesckey+CLASS_Desc, description);
					} catch (FrameworkException e) {
							e.printStackTrace();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return description;
	}



	/**
	 * Returns the Vocabulary Element's parent Vocabulary object, if any
	 * @param context the eMatrix <code>Context</code> object
	 * @return parent IVocabulary object, NULL if there is no ontology concept.
	 */
	@Override
	public IVocabulary getVocabulary(Context context) {
		
		Vocabulary v = null;
		if (this._ontoConcept != null) {
			//as there is a one to one relationship between Vocabulary and Ontology
			//the Vocabulary is based on the ontology
			v = new Vocabulary(this._ontoConcept.getOntology(context));

		}

		return v;
	}


	public ArrayList<String> getRelatedPropertiesDomain(Context context)  throws Exception{

		// URIs of the directly related predicates, without duplicates, in first-seen order.
		ArrayList relatedpredicatesURI = new ArrayList();

		if (this._ontoConcept != null) {

			ArrayList relatedpredicates = this._ontoConcept.getRelatedPropertiesDirectDomain(context);

			Iterator itP = relatedpredicates.iterator();
			VocabularyPredicate v=null;
			while (itP.hasNext()) {
				Property aPr = (Property) itP.next();

				v = new VocabularyPredicate(aPr);

				if (v != null && !relatedpredicatesURI.contains(v.getURIString(context)))
					relatedpredicatesURI.add(v.getURIString(context));
			}
		}

		return relatedpredicatesURI;
	}
	

	/**
	 * The three keys must match those built in getParent, _getNLSName and getDescription; the _uri
	 * and _name fields are not cleared.
	 */
	public void resetCache(Context context) {
		try {
			CacheUtil.removeCacheObject(context, KEY_PARENTCONCEPT+getURIString(context));
			CacheUtil.removeCacheObject(context, KEY_CONCEPTNLS+getURIString(context));
			CacheUtil.removeCacheObject(context, getURIString(context)+CLASS_Desc);
		}catch (FrameworkException e) {
			e.printStackTrace();
		}
	}
	
	
}
