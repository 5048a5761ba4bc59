package com.lanvebex.vocabulary_model;

import com.lanvebex.OntoModel.NamedConcept;
import com.lanvebex.OntoModel.OntologicalDictionary;
import com.lanvebex.OntoModel.Property;
import com.lanvebex.ontology_itfs.IOntoOntology;
import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyElement;
import com.lanvebex.vocabulary_itfs.IVocabularyElement.VocabularyElementType;
import com.lanvebex.vocabulary_itfs.IVocabularyPredicate;
import com.lanvebex.vocabulary_itfs.IVocabularyURI;
import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.CacheUtil;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Class corresponding to the Vocabulary interface
 * The methods are implemented with a lazy load approach. When the a vocabulary is used for the first time, the elements are requested to the Ontology object model.
 * they are stored in the vault in cache.
 */
public class Vocabulary implements IVocabulary {
	
	private IOntoOntology _Ontology;
	
	protected static final String KEY_RDFELEMENTLIST = "RDFElementList_";
	protected static final String KEY_VOCDESC = "description";
	protected static final String KEY_VOCNS = "namespace";
	protected static final String KEY_VOCABULARY_LOADED = "_isLoaded" ;
	
	public Vocabulary(IOntoOntology rdfOntology)
	{
		_Ontology = rdfOntology;
	}
	
	/**
	 * Returns the name of the vocabulary
	 */
	public String getVocabularyName(Context context) {
		
		// Without an ontology the name is null.
		String vocName = null;
		if (_Ontology != null) {
			vocName = _Ontology.getOntologyBasicName(context);
			
			
		}else{
			System.out.println("IVocabulary#getVocabularyName: no corresponding Ontlogy found");
		}
		return vocName;
	}

	/**
	 * Get Vocabulary NLS name from properties file
	 * @param context the context
	 * @param locale current locale
	 * @return Vocabulary NLS name
	 */
	public String getNLSName(Context context, Locale locale) {
		String vocName = getVocabularyName(context) ;
		String vocNLSName = null ;
		String propertiesBundleName = "PLMVocabulary_"+vocName ;
		
		if(locale == null) {
			locale = context.getLocale();
		}
		vocNLSName = EnoviaResourceBundle.getProperty(context, propertiesBundleName, locale, "Vocabulary."+vocName);
		
		//If the nls key was not found, try again with directly vocabulary name 
		if(vocNLSName.equals("Vocabulary."+vocName))
		{			
			vocNLSName = EnoviaResourceBundle.getProperty(context, propertiesBundleName, locale, vocName);
		}
		
		// Literals are read from the database only when both bundle lookups failed and the
		// ontology description is "custom".
		if(vocNLSName.equals(vocName) && isCustom(context))
		{
		
			String lang = "en";
			if(locale != null) {
				lang = locale.getLanguage();
			}
			
			String key;
			boolean found;
			
			// look for the Literal attached with current lang
			key = vocName+"_Label_"+lang;
		
			try 
			{	
				vocNLSName = (String)CacheUtil.getCacheObject(context, key);
				
				if (vocNLSName == null || vocNLSName.isEmpty()){
			
					vocNLSName = "";				
					found = false;
					
					try 
					{
						String str = MqlUtil.mqlCommand(context, true, "temp query bus OntoLiteral " + key + " _ vault SIXW select attribute[OntoLiteralLang] attribute[OntoLiteralValue] dump;" , true);
						
						if (str !=null && str.length() > 0){
							// The split limit of 5 keeps commas inside the value. For example,
							// OntoLiteral,myVoc_Label_fr,,fr,A, B gives strTab[4] = "A, B".
							String [] strTab = str.split(",", 5);
							// If found, Dump will return OntoLiteral,"Identifier","","Language","Value";
							if (strTab.length >= 5) {
								vocNLSName = strTab[4];	
								found = true;	
								CacheUtil.setCacheObject(context,key, vocNLSName);
							}
						}	
						
						// English is tried only when the current language is not already English.
						// The English value is cached under the "_en" key.
						if(!found && !lang.equals("en")){
							// look for the Literal attached to "en"
							key = vocName+"_Label_"+"en";
							str = MqlUtil.mqlCommand(context, true, "temp query bus OntoLiteral " + key + " _ vault SIXW select attribute[OntoLiteralLang] attribute[OntoLiteralValue] dump;" , true);
							
							if (str !=null && str.length() > 0){
								String [] strTab = str.split(",", 5);
								// If found, Dump will return OntoLiteral,"Identifier","","Language","Value";
								if (strTab.length >= 5) {
									vocNLSName = strTab[4];	
									found = true;	
									CacheUtil.setCacheObject(context,key, vocNLSName);
								}
							}
						}
						
					} catch (FrameworkException ex) {
							ex.printStackTrace();
					}
							
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	
		// An empty or missing label falls back to the vocabulary name, so a non-null name always
		// gives a non-null result.
		if(vocNLSName == null || vocNLSName.equals("")) {
			vocNLSName = vocName ;
		}
		
		return vocNLSName ;
	}
	
	public String getDescription(Context context, Locale locale) {
		
		String vocName = getVocabularyName(context) ;
		String vocNLSName = null ;
		String key;
		
		// look for JPO properties file for specific NLS
		String propertiesBundleName = "PLMVocabulary_"+vocName ;
		
		key = "Vocabulary.description";
		
		if(locale == null) {
			locale = context.getLocale();
		}
		vocNLSName = EnoviaResourceBundle.getProperty(context, propertiesBundleName, locale, key);
	
		//If a translation is provided in properties file, forget about ontomodel
		if(key.equals(vocNLSName) && isCustom(context)){
			
			String lang = "en";
			if(locale != null) {
				lang = locale.getLanguage();
			}
			// look for the Literal attached with current lang
			key = vocName+"_Description_"+lang;
			
			try 
			{	
				vocNLSName = (String)CacheUtil.getCacheObject(context, key);
				if (vocNLSName == null || vocNLSName.isEmpty() ){
					StringList strValues = new StringList(); 
					boolean found = false, foundDefault = false;
					String str = "";
					
					try 
					{
						// The wildcard fetches the description literals in every language with one
						// query, one per output line.
						str = MqlUtil.mqlCommand(context, true, "temp query bus OntoLiteral " + vocName + "_Description* _ vault SIXW select attribute[OntoLiteralLang] attribute[OntoLiteralValue] dump;" , true);
						if (str !=null && str.length() > 0){
							strValues = FrameworkUtil.split(str, "\n");
							// Dump will return OntoLiteral,"Identifier","","Language","Value"
							
							int size = strValues.size();
							String[] strTab ;
							vocNLSName = "";
							
							// The loop stops at the first literal in the requested language. An
							// English literal is kept as a fallback but scanning continues. A
							// literal with no language is used only until an English one is found.
							for (int i = 0 ; i < size && !found; i++) {
								strTab = (strValues.get(i)).toString().split(",", 5);
								String itLang = "";
								// The language is read only from lines with exactly five fields.
								// Any other line is treated as having no language.
								if(strTab.length == 5) {							
									itLang = strTab[3];
								}							
								if (!itLang.equals("") && itLang.equals(lang)){
									if (strTab.length >= 5 && strTab[4] != null){
										// use literal value in lang
										vocNLSName = strTab[4];
										found = true;
										// store it on matrix cache 
										CacheUtil.setCacheObject(context,key, vocNLSName);
									}
									else
									   	System.out.println("WARNING: Comment lang (" + itLang + ") defined without value!");
								} else if (!itLang.equals("") && itLang.equals("en")){
									if (strTab.length >= 5 && strTab[4] != null){
									// use literal value in english 
									// but continue looking until trying current lang
										vocNLSName = strTab[4];
										foundDefault = true;
										// The English value is cached under its own key, so an
										// English caller later finds it in the cache.
										CacheUtil.setCacheObject(context, vocName+"_Description_en", vocNLSName );
									}
									else
									System.out.println("WARNING: Comment lang (en) defined without value! ");
								}else if (itLang.equals("") && !foundDefault){
									if (strTab.length >= 5 && strTab[4] != null)
										vocNLSName = strTab[4];
									else
										System.out.println("WARNING: Comment Literal defined with no value and lang!");
								}
							} // end of for
						}
						else
							vocNLSName = "";
						
					} catch (FrameworkException ex) {
						ex.printStackTrace();
					}
				}//end if
					
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		
		// The result is never null. An empty string means no description.
		if (vocNLSName == null)
			vocNLSName = "";
		return vocNLSName ;
	}
	
	/**
	 * Gets the namespace associated to a vocabulary
	 * @param context
	 */
	public String getNamespace(Context context) {
		
		String  rdfNamesp= "";
		if(_Ontology != null)
		{
			try 
			{
					// The namespace is cached under the vocabulary name followed by "namespace".
					// The cache entry is rewritten even on a hit.
					rdfNamesp = (String)CacheUtil.getCacheObject(context, this.getVocabularyName(context)+KEY_VOCNS);
					if (rdfNamesp == null || rdfNamesp.isEmpty()){
						rdfNamesp = _Ontology.getOntologyName(context);
					}
					CacheUtil.setCacheObject(context, this.getVocabularyName(context)+KEY_VOCNS, rdfNamesp);
			
			} catch (Exception e){
				e.printStackTrace();
			}		
		}
		return rdfNamesp;
	
	}

	public ArrayList<IVocabulary> usesVocabularies(Context context) 
	{
		ArrayList<IVocabulary> vocs = new ArrayList<IVocabulary>();
		// Only referenced items that are IOntoOntology instances are wrapped. Anything else in the
		// list is skipped.
		ArrayList<Object> ontologyList = _Ontology.getReferencedOntologies(context,32);
		Iterator<Object> iter = ontologyList.iterator();
		while(iter.hasNext())
		{
			Object obj = iter.next();
			if (obj instanceof IOntoOntology){
				IOntoOntology ontoObj = (IOntoOntology)obj;
				vocs.add(new Vocabulary(ontoObj));
			}		
		}
		return vocs;		
	}

	
	@Override
	public ArrayList<IVocabularyElement> getElements(Context context,VocabularyElementType filter) {
		
		return getElements(context, filter, false);	
			
	}
	
	public ArrayList<IVocabularyElement> getElements(Context context,VocabularyElementType filter, boolean onlyMappable) {
		
		ArrayList<IVocabularyElement> vocElementsReq = new ArrayList<IVocabularyElement>();
		
		if(_Ontology != null) {
			
			Map<String, IVocabularyElement> vocElements = null;
			
			try {
				// The mappable and full element lists are cached under separate keys, the mappable
				// one ending in "_MAPPABLE".
				vocElements = CacheUtil.getCacheMap(context, KEY_RDFELEMENTLIST+ this.getVocabularyName(context) + (onlyMappable?"_MAPPABLE": ""));
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
			
			// An empty cached map counts as a miss, so a vocabulary without elements is queried
			// again on every call.
			if (vocElements != null && !vocElements.isEmpty()) {
				//Filter elements
				for (Map.Entry<String, IVocabularyElement> entry : vocElements.entrySet()){
					
					VocabularyElementType elmType = entry.getValue().getElementType(context);
					
					if (filter.equals(VocabularyElementType.ANY) ||  filter.equals(elmType)) {
						vocElementsReq.add(entry.getValue());
					}
				}
				// Update "isLoaded" cache to TRUE : whole vocabulary has been loaded before request.
				try {
					CacheUtil.setCacheObject(context, this.getVocabularyName(context)+KEY_VOCABULARY_LOADED, true);
				} catch (FrameworkException e) {
					e.printStackTrace();
				}
				
				return vocElementsReq;
				
			}
			else {
				// Cache is empty, request all vocabulary elements
				
				vocElements = new HashMap<String, IVocabularyElement>();
				// This cast requires the ontology passed to the constructor to be a DomainObject.
				DomainObject voc_obj = (DomainObject) _Ontology;
				String busType= "OntoRootType";
				String busRelation=OntologicalDictionary.RELATIONSHIP_OWNS1(context);
				// Only objects directly owned by the ontology are read.
				short recurseToLevel = 1;//0:to level infinity; 1: first level, 2:first and second level and so on
				StringList busSelects = new StringList(2);
				busSelects.add(DomainConstants.SELECT_ID);
				busSelects.add(DomainConstants.SELECT_TYPE);
				StringList relSelects = new StringList(2) ;
				boolean getTo=false ;
				boolean getFrom=true;
				//only select once an OntoNamedConcept or OntoProperty and filter on vault "SIXW"
				
				//filter of mappable elements
				String filterMappable = "";				
				
				// Elements are excluded as not mappable only for ds6w. For any other vocabulary
				// the mappable list holds the same elements as the full one.
				if (onlyMappable && getVocabularyName(context).equals("ds6w"))
				{					
					filterMappable = " && !(name matchlist 'ds6w_who,ds6w_when,ds6w_what,ds6w_where,ds6w_why,ds6w_how,ds6w_label,ds6w_identifier,ds6w_type,ds6w_created,ds6w_modified,ds6w_responsible,ds6w_globalType' ',')";									
				}
						
				String busWhere = "(type matchlist 'OntoNamedConcept,OntoProperty' ',') || vault=='SIXW' " + filterMappable;
		
				boolean isCtxPushed= false;
				
				try{		
					// start a transaction if none is active
					if (!ContextUtil.isTransactionActive(context)) {
						isCtxPushed=true;
						context.start(false);
					}

					// Get all Vocabulary Element in the same run
					MapList vocabularyObjects = voc_obj.getRelatedObjects(context, busRelation, busType, busSelects, relSelects, getTo, getFrom, recurseToLevel, busWhere, "", 0);
					
					int nbElm = vocabularyObjects.size(); 		
					String idVoc ;
					String typeVoc ;
					
					for(int i=0; i<nbElm; i++)
					{
						idVoc = (String) ((Map) vocabularyObjects.get(i)).get(DomainConstants.SELECT_ID);	
						typeVoc = (String) ((Map) vocabularyObjects.get(i)).get(DomainConstants.SELECT_TYPE);	
						
						IVocabularyElement  vocElement = null ;

						
						// The three property types become predicates and named concepts become
						// classes. Every other type is skipped and never cached.
						if (typeVoc != null && (typeVoc.equals(OntologicalDictionary.TYPE_PROPERTY(context)) || typeVoc.equals(OntologicalDictionary.TYPE_DATAPROPERTY(context)) || typeVoc.equals(OntologicalDictionary.TYPE_OBJECTPROPERTY(context)) ))
						{	
										
							Property rdfProp = new Property(idVoc);
												
							if (rdfProp!=null){			
								try {					
									vocElement = new VocabularyPredicate(rdfProp); 
								}catch (Exception e) {
									e.printStackTrace();
								}
								
								// The returned list is filtered by the requested type, but the
								// cache map below receives every element. A later call with a
								// different filter can then be served from the cache.
								if (filter.equals(VocabularyElementType.ANY) || filter.equals(VocabularyElementType.PREDICATE)) {	
									vocElementsReq.add(vocElement);
									
								}
									
							}
						}
						else {
							if (typeVoc != null && typeVoc.equals(OntologicalDictionary.TYPE_NAMEDCONCEPT(context))){
								
								NamedConcept rdfClass = new NamedConcept(idVoc);
								if (rdfClass!=null){
									try {					
										vocElement = new VocabularyClass(rdfClass); 
									} catch (Exception e) {
										e.printStackTrace();
									}	
									if(filter.equals(VocabularyElementType.ANY) || filter.equals(VocabularyElementType.CLASS)) {
										vocElementsReq.add(vocElement);
									}
								}		
							}
						}	
						
						// Add the vocabulary element to the map.
	
						if (vocElement != null) {			
							// Elements are keyed by short identifier. If two objects share an
							// identifier, the last one read replaces the earlier one.
							vocElements.put(vocElement.getURI(context).getShortIdentifier(), vocElement) ;
						}

									
					}
			
				} catch (Exception ex){
					ex.printStackTrace();
				} finally {
					// abort the transaction started above
					if(isCtxPushed && ContextUtil.isTransactionActive(context)){
						context.abort();							
					}
				}


				try {
					// Cache data that will be re-used later
					CacheUtil.setCacheMap(context,KEY_RDFELEMENTLIST+ this.getVocabularyName(context) + (onlyMappable?"_MAPPABLE": ""), vocElements);
					CacheUtil.setCacheObject(context, this.getVocabularyName(context)+KEY_VOCABULARY_LOADED, true);
				} catch (FrameworkException e) {
					e.printStackTrace();
				}
				
			}
				
	
		}// end _Ontology not null
		return vocElementsReq; 
		// return found elements, after applying the "filter" parameter
	}
		
	
	
	@Override
	public IVocabularyElement findElement(Context context,IVocabularyURI elementURI) {
		IVocabularyElement vocElement = null ;
		String identifier = elementURI.getShortIdentifier();

		//Element Look up in the list that was previously stored
		
		Map<String, IVocabularyElement> vocElements =null;
		
		try {
			// Only the full map is searched, never the "_MAPPABLE" one.
			vocElements = CacheUtil.getCacheMap(context, KEY_RDFELEMENTLIST+ this.getVocabularyName(context));
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		Boolean isVocabLoaded=false;
		if (vocElements != null && vocElements.size()>0) {
			//only do the get cache if there was a cache map uploaded.
			try {
				isVocabLoaded = (Boolean) CacheUtil.getCacheObject(context, this.getVocabularyName(context)+KEY_VOCABULARY_LOADED);
				if (isVocabLoaded==null){
					isVocabLoaded=false;
					CacheUtil.setCacheObject(context,this.getVocabularyName(context)+KEY_VOCABULARY_LOADED, false);
				}
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		// if the vocabulary has been entirely loaded and the cache map still exists, search for the shortidentifier in the cache map
		if (vocElements != null && vocElements.size() > 0 && (isVocabLoaded!=null && isVocabLoaded)){
			vocElement = vocElements.get(identifier);
		}

		// Only an unloaded vocabulary triggers a reload. The reload sets the loaded flag, so the
		// recursive call below reads the cache and does not reload again. After a full load, an
		// identifier that is still absent returns null without another query.
		if (vocElement == null && (!isVocabLoaded)){
			//if not found and the vocabulary has not been loaded,
			//load all the vocabulary elements into the cache
			// find the element in the elements that has been requested before, if there are any.
			if (!this.getElements(context, VocabularyElementType.ANY).isEmpty())
				vocElement = findElement(context,elementURI);
			
		}	
		
		return vocElement;
	}
	
	/**
	 * Not implemented, always returns null.
	 */
	public String[] whereUsed( Context context )
	{
		return null;
	}
	
	
	/**
	 * Returns, for every predicate of the vocabulary, the short identifiers of its ancestors
	 * followed by its own short identifier, each separated by "\".
	 */
	public ArrayList<String> getAllPredicatesPaths( Context context )
	{
		ArrayList<String> predPathList = null;
		
		// Check if ontology exists
		if (_Ontology == null) {
			// A missing ontology returns null, while a vocabulary with no predicates returns an
			// empty list.
			return null;
		}
		
		ArrayList<IVocabularyElement> predicates = this.getElements(context, VocabularyElementType.PREDICATE);
		
		predPathList = new ArrayList<String>();
		
		for(IVocabularyElement predicate : predicates)
		{
			IVocabularyURI predURI = predicate.getURI(context);
			
			ArrayList<IVocabularyElement> ancestors = predicate.getAncestors(context);
			
			String curPath = "";
			
			for(IVocabularyElement ancestor : ancestors)
			{
				IVocabularyURI ancURI = ancestor.getURI(context);
				// Ancestors appear in the order getAncestors returns them. For example, ancestors
				// A and B with predicate C give "A\B\C".
				curPath += ancURI.getShortIdentifier() + "\\";
			}
			
			curPath += predURI.getShortIdentifier();
			
			predPathList.add(curPath);	
		}
		
		return predPathList;
	}

	public ArrayList<IVocabularyPredicate> getPredicates(Context context) {
		
		return getPredicates(context, false);
	}
	
	public ArrayList<IVocabularyPredicate> getPredicates(Context context, boolean onlyMappable) {
		
		ArrayList<IVocabularyPredicate> vocPredicates = new ArrayList<IVocabularyPredicate>();

		Iterator<IVocabularyElement> iter = this.getElements(context, VocabularyElementType.PREDICATE, onlyMappable).iterator();
		IVocabularyElement vocElement;
		
		while(iter.hasNext()) {
			vocElement = iter.next();
			// This cast relies on every element of type PREDICATE implementing
			// IVocabularyPredicate.
			vocPredicates.add((IVocabularyPredicate)vocElement);
		}
	
		return vocPredicates;
	}

	public void resetVocabularyCache(Context context) {
		
		// Loop over vocabulary elements to reset elements cache
		Iterator<IVocabularyElement> itVocElement = getElements(context, IVocabularyElement.VocabularyElementType.PREDICATE).iterator();
		VocabularyPredicate vocElement;
		while(itVocElement.hasNext()){
			
			vocElement = (VocabularyPredicate)itVocElement.next();
			if (vocElement != null)
				vocElement.resetCache(context);
		}
			
		itVocElement = getElements(context,IVocabularyElement.VocabularyElementType.CLASS).iterator();
		VocabularyClass vocClass;
		while(itVocElement.hasNext()){
			
			vocClass = (VocabularyClass)itVocElement.next();
			if (vocClass != null)
				vocClass.resetCache(context);
		}

		// Finally, reset full vocabulary cache
		try {
			Map<String, IVocabularyElement> vocElements = CacheUtil.getCacheMap(context, KEY_RDFELEMENTLIST+ this.getVocabularyName(context));
			Map<String, IVocabularyElement> vocElementsMappable = CacheUtil.getCacheMap(context, KEY_RDFELEMENTLIST+ this.getVocabularyName(context) + "_MAPPABLE");
			
			CacheUtil.removeCacheObject(context, this.getVocabularyName(context)+KEY_VOCABULARY_LOADED);
			CacheUtil.removeCacheObject(context, KEY_RDFELEMENTLIST+ this.getVocabularyName(context));

			if(vocElements != null) {
				vocElements.clear();
			}
			// The mappable map is only emptied, not removed. Because an empty map counts as a
			// miss, the next mappable request reloads it.
			if(vocElementsMappable != null) {
				vocElementsMappable.clear();			
			}
						
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
			
	}
	
	public String getVersionInfo( Context context )
	{
		return "R2016x";
	}
	
	/**
	 * @return true if the description of the Ontology object is "custom"
	 */
	public boolean isCustom( Context context )
	{
		
		boolean isCustomRDF= false;
		
		if(_Ontology != null){
			
			String RDFDesc = "";
			boolean isOpened = false;
			DomainObject ontoObject = (DomainObject)_Ontology;
			
				try {
					// The flag from openObject is passed back to closeObject. The finally block
					// runs even when reading the description fails.
					isOpened = ontoObject.openObject(context);
					RDFDesc = ontoObject.getDescription(context);
				} catch (MatrixException e) {				
					e.printStackTrace();
				} finally {
					try {
						ontoObject.closeObject(context, isOpened);
					} catch (MatrixException e) {
						e.printStackTrace();
					}
				}


			// The match is exact and case-sensitive. A null or unreadable description means not
			// custom.
			if ( RDFDesc != null && RDFDesc.equals("custom") ){

					isCustomRDF = true;
				}
			
			}else{
				System.out.println("IVocabulary#isCustom: no corresponding Ontology found");
			}
		
		return isCustomRDF;
	}

}
