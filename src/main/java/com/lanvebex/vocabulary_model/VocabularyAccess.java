/*
 * Translates vocabulary property values and class URIs into localized display strings, and
 * resolves vocabularies and their elements from "prefix:name" URIs. Vocabularies are loaded
 * through the ontology manager and kept in a shared cache map under KEY_VOCABULARIES, which
 * searchVocabularies fills and resetCache and setCache update. Translations are looked up in a
 * fixed order: first the per-language NLS cache, then property-specific branches (policy, status,
 * types, projects, organizations), then the vocabulary's resource files. Every translation found
 * through the generic paths is written back into the per-language cache through
 * addValueNlsToCache, so later calls for the same property and value are served from the cache.
 * propertyNlsEligible is checked first, and properties it rejects, such as dates, measures and
 * people, are returned untranslated.
 */
package com.lanvebex.vocabulary_model;

import com.lanvebex.ontology_itfs.IOntoOntology;
import com.lanvebex.ontology_itfs.IOntologyManager;
import com.lanvebex.ontology_itfs.OntologyManagerAccess;
import com.lanvebex.vocabulary_itfs.BadVocURIException;
import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyAccess;
import com.lanvebex.vocabulary_itfs.IVocabularyClass;
import com.lanvebex.vocabulary_itfs.IVocabularyElement;
import com.lanvebex.vocabulary_itfs.IVocabularyPredicate;
import com.matrixone.apps.domain.util.CacheUtil;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

public class VocabularyAccess implements IVocabularyAccess {
    /**
     * Cache key of the shared map from vocabulary name to IVocabulary; every reader and writer of
     * vocabularies in this class goes through this single entry.
     */
    protected static final String KEY_VOCABULARIES = "VocabularyList";
    /**
     * Prefix of the per-language NLS cache name; the language code is appended, so "fr" gives
     * "PropNLSValuesfr", and each language keeps its own map.
     */
    protected static final String KEY_PROP_NLS_VALUES = "PropNLSValues";
    private static final String[] URIS_FOR_ORGANIZATIONS_ARRAY = {"ds6w:org", "ds6w:organizationResponsible", "ds6w:company", "ds6w:Company", "ds6w:companyResponsible", "ds6w:companyMembership", "ds6w:businessUnitResponsible", "ds6w:impactedBusinessUnit", "ds6w:supplierResponsible", "ds6w:supplier", "ds6w:Supplier", "ds6w:manufacturer", "ds6w:vendor", "ds6w:customer", "ds6w:buyerCompany", "ds6wg:Division", "ds6wg:Department"};
    /**
     * Property URIs whose values are organization names; getNLSForValue uses this set to resolve
     * the value to the Title attribute of the Organization object with that name.
     */
    private static final Set<String> URIS_FOR_ORGANIZATIONS_SET = new HashSet(Arrays.asList(URIS_FOR_ORGANIZATIONS_ARRAY));
    /**
     * MQL template whose $1 to $5 are filled in order with type, name, revision, the selected
     * expression and the dump separator, so the value comes back after the last separator.
     */
    private static final String TEMP_QUERY_BUS = "temp query bus $1 $2 $3 select $4 dump $5";
    private static final String PNOPROJECT = "PnOProject";
    private static final String DASH = "-";
    private static final String ORGANIZATION = "Organization";
    private static final String STAR = "*";
    private static final String ATTRIBUTE_TITLE = "attribute[Title].value";
    private static final String PIPE = "|";

    /**
     * JsonObject is immutable, so its entries are copied into a new builder, which can then take
     * more entries before the object is rebuilt.
     */
    private JsonObjectBuilder objectToBuilder(JsonObject json) {
        JsonObjectBuilder builder = Json.createObjectBuilder();
        json.entrySet().forEach(e -> {
            builder.add(e.getKey(), e.getValue());
        });
        return builder;
    }

    public static IVocabularyAccess getVocabularyAccess() {
        return new VocabularyAccess();
    }

    /**
     * Stores value -> nlsValue inside the JSON object kept for propertyURI in the language's cache
     * map, then writes the whole map back. Returns false when the map cannot be read, is null, or
     * cannot be saved.
     */
    public boolean addValueNlsToCache(Context context, String propertyURI, String value, String nlsValue, String lang) {
        Map<String, JsonObject> propValuesCache;
        boolean result = false;
        JsonObjectBuilder propertyNlsBuilder = null;
        String cacheName = KEY_PROP_NLS_VALUES + lang;
        try {
            propValuesCache = CacheUtil.getCacheMap(context, cacheName);
        } catch (FrameworkException e) {
            e.printStackTrace();
            return false;
        }
        // With no map for this language, nothing is stored and no new map is created here.
        if (propValuesCache == null) {
            return false;
        }
        JsonObject propertyNls = propValuesCache.get(propertyURI);
        if (propertyNls == null) {
            propertyNlsBuilder = Json.createObjectBuilder();
        } else {
            // An existing entry is copied into a builder so that values already translated for
            // this property are kept; adding a key that is already present replaces its
            // translation.
            propertyNlsBuilder = objectToBuilder(propertyNls);
        }
        try {
            propertyNlsBuilder.add(value, nlsValue);
            // The rebuilt map has to be written back with setCacheMap so that the change becomes
            // visible in the shared cache.
            propValuesCache.put(propertyURI, propertyNlsBuilder.build());
            CacheUtil.setCacheMap(context, cacheName, propValuesCache);
            result = true;
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the cached translation for value under propertyURI in the given language, or null on
     * any miss, including an empty map or a cache read failure; callers treat null as "not
     * cached".
     */
    public String getValueNlsFromCache(Context context, String propertyURI, String value, String lang) {
        JsonObject propertyNls;
        String result = null;
        String cacheName = KEY_PROP_NLS_VALUES + lang;
        try {
            Map<String, JsonObject> propValuesCache = CacheUtil.getCacheMap(context, cacheName);
            if (propValuesCache != null && !propValuesCache.isEmpty() && (propertyNls = propValuesCache.get(propertyURI)) != null && propertyNls.containsKey(value)) {
                result = propertyNls.getString(value);
            }
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a fresh Vocabulary for every ontology the manager returns, without reading from or
     * writing to the vocabulary cache. Returns an empty list when the ontology manager is null.
     */
    public ArrayList<IVocabulary> getAllVocabularies(Context context) {
        ArrayList<IVocabulary> result = new ArrayList<>();
        Map<String, IVocabulary> mapVocabulary = null;
        try {
            mapVocabulary = (Map) CacheUtil.getCacheObject(context, KEY_VOCABULARIES);
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        IOntologyManager omanager = OntologyManagerAccess.getOntologyManager();
        if (null != omanager) {
            ArrayList<IOntoOntology> ontologies = omanager.retrieveAllOntologies(context, 32, null, "SIXW");
            Iterator<IOntoOntology> it = ontologies.iterator();
            while (it.hasNext()) {
                IOntoOntology oOntology = it.next();
                if (null != oOntology) {
                    IVocabulary vocabulary = new Vocabulary(oOntology);
                    if (null != vocabulary) {
                        result.add(vocabulary);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first match for a single name, or null when the vocabulary is neither cached nor
     * loadable.
     */
    public IVocabulary getVocabulary(Context context, String vocabularyName) {
        ArrayList<String> vocabularyNames = new ArrayList<>();
        vocabularyNames.add(vocabularyName);
        ArrayList<IVocabulary> vocabularies = searchVocabularies(context, IVocabularyAccess.VocabularyFilter.ALL, vocabularyNames);
        if (!vocabularies.isEmpty()) {
            return vocabularies.get(0);
        }
        return null;
    }

    /**
     * Returns null for a null or empty name list. Otherwise cached vocabularies come first, in
     * request order, followed by the ones loaded from the ontology manager, so the result order
     * can differ from vocabularyNames. Names that cannot be found are left out.
     */
    public ArrayList<IVocabulary> searchVocabularies(Context context, IVocabularyAccess.VocabularyFilter filter, ArrayList<String> vocabularyNames) {
        if (vocabularyNames == null || vocabularyNames.isEmpty()) {
            return null;
        }
        ArrayList<IVocabulary> result = new ArrayList<>();
        ArrayList<String> voc2Load = new ArrayList<>();
        Map<String, IVocabulary> mapVocabulary = null;
        try {
            mapVocabulary = (Map) CacheUtil.getCacheObject(context, KEY_VOCABULARIES);
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        // All hits mean the result can be returned without touching the ontology manager or
        // rewriting the cache.
        if (mapVocabulary != null && mapVocabulary.size() > 0) {
            for (String vocName : vocabularyNames) {
                if (mapVocabulary.containsKey(vocName)) {
                    result.add(mapVocabulary.get(vocName));
                } else {
                    voc2Load.add(vocName);
                }
            }
            if (voc2Load.isEmpty()) {
                return result;
            }
        }
        // An empty or absent cache map means no name was checked above, so every requested name
        // has to be loaded.
        if (mapVocabulary != null && mapVocabulary.size() == 0) {
            voc2Load.addAll(vocabularyNames);
        }
        if (mapVocabulary == null) {
            mapVocabulary = new HashMap();
            voc2Load.addAll(vocabularyNames);
        }
        IOntologyManager omanager = OntologyManagerAccess.getOntologyManager();
        if (null != omanager) {
            Iterator<String> it = voc2Load.iterator();
            while (it.hasNext()) {
                String vocabularyName = it.next();
                IOntoOntology oOntology = omanager.retrieveOntology(context, vocabularyName, 32, 0, null, null, null, "SIXW");
                if (oOntology != null) {
                    IVocabulary vocabulary = new Vocabulary(oOntology);
                    if (null != vocabulary) {
                        result.add(vocabulary);
                        // The map is keyed by the name the vocabulary reports, not the requested
                        // name, and later lookups use that key.
                        mapVocabulary.put(vocabulary.getVocabularyName(context), vocabulary);
                    }
                }
            }
            try {
                // The cache is only written back when an ontology manager was available, so a load
                // attempt without a manager leaves it unchanged.
                CacheUtil.setCacheObject(context, KEY_VOCABULARIES, mapVocabulary);
            } catch (FrameworkException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Resolves each URI on its own; a URI that throws or does not resolve is skipped, so the
     * result can be shorter than the input and its positions need not match.
     */
    public ArrayList<IVocabularyElement> getElementsFromURIs(Context context, ArrayList<String> vocabularyElementURIs) {
        int lenVocElements = vocabularyElementURIs.size();
        ArrayList<IVocabularyElement> vocElements = new ArrayList<>();
        for (int i = 0; i < lenVocElements; i++) {
            String vocElementURI = vocabularyElementURIs.get(i);
            VocabularyElement vocElement = null;
            try {
                vocElement = getElementFromURIAlias(context, vocElementURI);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (vocElement != null) {
                vocElements.add(vocElement);
            }
        }
        return vocElements;
    }

    /**
     * Returns the NLS names of the resolved elements first, then a fallback name for every URI
     * left over, so the output order follows resolution rather than the input order.
     */
    public ArrayList<String> getNLSNamesOfElementsFromURIs(Context context, ArrayList<String> vocabularyElementURIs, Locale locale) {
        ArrayList<IVocabularyElement> vocElements = getElementsFromURIs(context, vocabularyElementURIs);
        ArrayList<String> uriList = new ArrayList<>();
        uriList.addAll(vocabularyElementURIs);
        ArrayList<String> result = new ArrayList<>();
        if (!vocElements.isEmpty()) {
            Iterator<IVocabularyElement> it = vocElements.iterator();
            while (it.hasNext()) {
                IVocabularyElement vocabularyElement = it.next();
                result.add(vocabularyElement.getNLSName(context, locale));
                // A URI is crossed off only when the element's short identifier equals the input
                // string; any URI not crossed off this way also goes through the fallback below.
                uriList.remove(vocabularyElement.getURI(context).getShortIdentifier());
            }
        }
        if (uriList.size() > 0) {
            Iterator<String> itURI = uriList.iterator();
            while (itURI.hasNext()) {
                String uri = itURI.next();
                try {
                    // Fallback order for an unresolved URI: a "Type" resource name, then an
                    // "Attribute" resource name, then the URI itself, which is also used when
                    // parsing throws.
                    String elementName = new VocabularyURI(uri).getFragment();
                    String nlsTypeName = VocabularyUtils.getNlsNameFrom3DXResources(context, "Type", elementName, locale);
                    if (nlsTypeName == null || nlsTypeName == elementName) {
                        String nlsAttributeName = VocabularyUtils.getNlsNameFrom3DXResources(context, "Attribute", elementName, locale);
                        if (nlsAttributeName == null || nlsAttributeName == elementName) {
                            result.add(uri);
                        } else {
                            result.add(nlsAttributeName);
                        }
                    } else {
                        result.add(nlsTypeName);
                    }
                } catch (Exception e) {
                    result.add(uri);
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public VocabularyElement getElementFromURIAlias(Context context, String vocElementURIAlias) throws Exception {
        String vocabularyName = getVocabularyNameFromURI(vocElementURIAlias);
        ArrayList<String> vocabularyNames = new ArrayList<>();
        vocabularyNames.add(vocabularyName);
        ArrayList<IVocabulary> vocabularies = searchVocabularies(context, null, vocabularyNames);
        VocabularyElement elem = null;
        if (vocabularies != null && vocabularies.size() == 1) {
            elem = (VocabularyElement) vocabularies.get(0).findElement(context, new VocabularyURI(vocElementURIAlias));
        }
        return elem;
    }

    /**
     * Returns the text after the first colon: "ds6w:type" gives "type", "a:b:c" gives "b:c". Input
     * without a colon is returned whole, and null gives null.
     */
    private String getElementNameFromURI(String URIString) {
        String elemName = null;
        if (URIString != null) {
            String[] uriParts = URIString.split(":", 2);
            if (uriParts.length == 2) {
                elemName = uriParts[1];
            } else {
                elemName = URIString;
            }
        }
        return elemName;
    }

    /**
     * Returns the text before the first colon: "ds6w:type" gives "ds6w". Input without a colon is
     * returned whole, and null gives null.
     */
    private String getVocabularyNameFromURI(String URIString) {
        String vocName = null;
        if (URIString != null) {
            String[] uriParts = URIString.split(":", 2);
            vocName = uriParts[0];
        }
        return vocName;
    }

    /**
     * Returns every predicate element of the named vocabulary, or an empty list when the
     * vocabulary does not resolve to exactly one.
     */
    public ArrayList<IVocabularyPredicate> getVocabularyPredicates(Context context, String vocabularyName) {
        ArrayList<IVocabularyPredicate> result = new ArrayList<>();
        ArrayList<String> vocabularyNames = new ArrayList<>();
        vocabularyNames.add(vocabularyName);
        ArrayList<IVocabulary> vocabularies = searchVocabularies(context, IVocabularyAccess.VocabularyFilter.ALL, vocabularyNames);
        if (vocabularies != null && vocabularies.size() == 1) {
            IVocabulary vocabulary = vocabularies.get(0);
            if (vocabulary != null) {
                ArrayList<IVocabularyElement> predicates = vocabulary.getElements(context, IVocabularyElement.VocabularyElementType.PREDICATE);
                int nbPredicates = predicates.size();
                for (int i = 0; i < nbPredicates; i++) {
                    IVocabularyElement predElement = predicates.get(i);
                    // The cast requires that getElements with PREDICATE yields only
                    // IVocabularyPredicate instances.
                    result.add((IVocabularyPredicate) predElement);
                }
            }
        }
        return result;
    }

    /**
     * Same lookup as getVocabularyPredicates, here for CLASS elements cast to IVocabularyClass.
     */
    public ArrayList<IVocabularyClass> getVocabularyClasses(Context context, String vocabularyName) {
        ArrayList<IVocabularyClass> result = new ArrayList<>();
        ArrayList<String> vocabularyNames = new ArrayList<>();
        vocabularyNames.add(vocabularyName);
        ArrayList<IVocabulary> vocabularies = searchVocabularies(context, IVocabularyAccess.VocabularyFilter.ALL, vocabularyNames);
        if (vocabularies != null && vocabularies.size() == 1) {
            IVocabulary vocabulary = vocabularies.get(0);
            if (vocabulary != null) {
                ArrayList<IVocabularyElement> classes = vocabulary.getElements(context, IVocabularyElement.VocabularyElementType.CLASS);
                int nbClasses = classes.size();
                for (int i = 0; i < nbClasses; i++) {
                    IVocabularyElement classElement = classes.get(i);
                    result.add((IVocabularyClass) classElement);
                }
            }
        }
        return result;
    }

    /**
     * A predicate counts as a root when getAncestors returns an empty list; contains, which relies
     * on equals, keeps each root only once.
     */
    public ArrayList<IVocabularyPredicate> getVocabularyRootPredicates(Context context, String vocabularyName) {
        ArrayList<IVocabularyPredicate> result = new ArrayList<>();
        ArrayList<IVocabularyPredicate> predicates = getVocabularyPredicates(context, vocabularyName);
        if (!predicates.isEmpty()) {
            Iterator<IVocabularyPredicate> it = predicates.iterator();
            while (it.hasNext()) {
                boolean isRootPredicate = false;
                IVocabularyPredicate predicate = it.next();
                ArrayList<IVocabularyElement> ancestors = predicate.getAncestors(context);
                if (ancestors.isEmpty()) {
                    isRootPredicate = true;
                }
                if (isRootPredicate && !result.contains(predicate)) {
                    result.add(predicate);
                }
            }
        }
        return result;
    }

    /**
     * An empty name resets every cached vocabulary and removes the whole cache entry. A non-empty
     * name resets only that vocabulary and removes it from the map, which is then written back, or
     * dropped once it is empty.
     */
    public void resetCache(String vocabularyName, Context context) {
        Map<String, IVocabulary> mapVocabulary = null;
        try {
            if (!vocabularyName.isEmpty()) {
                mapVocabulary = (Map) CacheUtil.getCacheObject(context, KEY_VOCABULARIES);
            } else {
                Map<String, IVocabulary> cachedVocabularies = (Map) CacheUtil.getCacheObject(context, KEY_VOCABULARIES);
                if (cachedVocabularies != null) {
                    Iterator<Map.Entry<String, IVocabulary>> it = cachedVocabularies.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, IVocabulary> entry = it.next();
                        ((Vocabulary) entry.getValue()).resetVocabularyCache(context);
                    }
                    // Returning here skips the per-name branch below; if the map was absent,
                    // control falls through with mapVocabulary still null and nothing happens.
                    CacheUtil.removeCacheObject(context, KEY_VOCABULARIES);
                    return;
                }
            }
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        if (null != mapVocabulary) {
            Vocabulary vocabulary = (Vocabulary) mapVocabulary.get(vocabularyName);
            if (vocabulary != null) {
                vocabulary.resetVocabularyCache(context);
            }
            // remove runs even if the name was not cached, so the map is written back anyway.
            mapVocabulary.remove(vocabularyName);
            try {
                if (mapVocabulary.isEmpty()) {
                    CacheUtil.removeCacheObject(context, KEY_VOCABULARIES);
                } else {
                    CacheUtil.setCacheObject(context, KEY_VOCABULARIES, mapVocabulary);
                }
            } catch (FrameworkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds or replaces one vocabulary in the shared map under the given name and writes the map
     * back; an absent map is started empty.
     */
    public void setCache(String vocabularyName, Vocabulary vocabulary, Context context) {
        Map<String, IVocabulary> mapVocabulary = null;
        try {
            mapVocabulary = (Map) CacheUtil.getCacheObject(context, KEY_VOCABULARIES);
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        if (mapVocabulary == null) {
            mapVocabulary = new HashMap();
        }
        mapVocabulary.put(vocabularyName, vocabulary);
        try {
            CacheUtil.setCacheObject(context, KEY_VOCABULARIES, mapVocabulary);
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates a value that depends on a path such as a policy. The cache key is "path.value",
     * so valuePath "My Policy" and value "In Work" give the key "My Policy.In Work". Returns ""
     * when nothing is found, unlike the four-argument overload, which returns the value itself.
     */
    public String getNLSForValue(Context context, String propertyURI, String value, String valuePath, Locale locale) throws BadVocURIException {
        if (!propertyNlsEligible(propertyURI, value)) {
            return value;
        }
        if (locale == null) {
            locale = context.getLocale();
        }
        String lang = locale.getLanguage();
        if (valuePath == null || valuePath.isEmpty()) {
            // Without a path, the four-argument overload handles the value, including its own
            // fallback to the raw value.
            return getNLSForValue(context, propertyURI, value, locale);
        }
        boolean isFound = false;
        String valNLSInPropCache = getValueNlsFromCache(context, propertyURI, valuePath + "." + value, lang);
        if (valNLSInPropCache != null) {
            return valNLSInPropCache;
        }
        // Resource keys use underscores: path "My Policy", property "ds6w:status" and value "In
        // Work" give file "PLMVocabulary_ds6w" and key "My_Policy.status.In_Work".
        String valuePathKey = valuePath.replace(" ", "_");
        String valueKey = value.replace(" ", "_");
        String vocName = getVocabularyNameFromURI(propertyURI);
        String prop = getElementNameFromURI(propertyURI);
        String fileName = "PLMVocabulary_" + vocName;
        String resourceBundleName = fileName + "_Resources";
        String resourceURI = valuePathKey + "." + prop + "." + valueKey;
        String nlsLang = VocabularyUtils.getResourceProperty(context, fileName, locale, resourceURI);
        // A result that is empty or equal to the key itself counts as "not found", so the
        // valuesNlsFile entries are then tried.
        if (!nlsLang.isEmpty() && !nlsLang.equalsIgnoreCase(resourceURI)) {
            isFound = true;
        } else {
            String valuesNlsFileKey = prop + ".valuesNlsFile";
            String pmresourceURI = EnoviaResourceBundle.getProperty(context, resourceBundleName, locale, valuesNlsFileKey);
            if (!pmresourceURI.isEmpty()) {
                // comma-separated list of "<resource file>.<key prefix>" entries
                String[] pmresources = pmresourceURI.split(",");
                for (String pmresource : pmresources) {
                    // An entry "Res.Key.<policy>" splits into file "Res" and prefix
                    // "Key.<policy>". With value "In_Work" and path "My_Policy" this gives the key
                    // "Key.My_Policy.In_Work". An entry without a dot has no second part and fails
                    // here.
                    String[] pmresourceNames = pmresource.split("\\.", 2);
                    String resourceName = pmresourceNames[0];
                    String keyName = pmresourceNames[1];
                    String resourceKey = (keyName + "." + valueKey).replace("<policy>", valuePathKey);
                    nlsLang = EnoviaResourceBundle.getProperty(context, resourceName, locale, resourceKey);
                    if (!nlsLang.isEmpty() && !nlsLang.equalsIgnoreCase(resourceKey)) {
                        isFound = true;
                        break;
                    }
                }
            }
        }
        if (isFound) {
            // Only successful lookups are cached, stored under "path.value" so they do not clash
            // with entries cached without a path.
            addValueNlsToCache(context, propertyURI, valuePath + "." + value, nlsLang, lang);
            return nlsLang;
        }
        return "";
    }

    @Override
    public String getNLSForValue(Context context, String propertyURI, String value, Locale locale) throws BadVocURIException {
        if (!propertyNlsEligible(propertyURI, value)) {
            return value;
        }
        boolean isFound = false;
        if (locale == null) {
            locale = context.getLocale();
        }
        String nlsLang = null;
        String lang = locale.getLanguage();
        String valNLSInPropCache = getValueNlsFromCache(context, propertyURI, value, lang);
        if (valNLSInPropCache != null) {
            return valNLSInPropCache;
        }
        // Policy: the admin string is tried first, then the framework property, then the space
        // resources. If all of them miss, the underscored policy name is returned and is not
        // cached.
        if (propertyURI.equals("ds6w:policy")) {
            try {
                nlsLang = EnoviaResourceBundle.getAdminI18NString(context, "Policy", value, lang);
                String policyKey = value.replace(" ", "_");
                if (nlsLang.contains("emxFramework")) {
                    nlsLang = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Policy." + policyKey);
                }
                if (nlsLang.contains("emxFramework")) {
                    nlsLang = EnoviaResourceBundle.getProperty(context, "x3DSpaceNlsResources", locale, "x3DSpaceNlsResources.Policy." + policyKey);
                    if (nlsLang.contains("x3DSpaceNlsResources")) {
                        nlsLang = policyKey;
                    } else {
                        addValueNlsToCache(context, propertyURI, value, nlsLang, lang);
                    }
                } else {
                    addValueNlsToCache(context, propertyURI, value, nlsLang, lang);
                }
                return nlsLang;
            } catch (MatrixException e) {
                e.printStackTrace();
                if (nlsLang == null) {
                    nlsLang = value;
                }
                addValueNlsToCache(context, propertyURI, value, nlsLang, lang);
                return nlsLang;
            }
        }
        if (propertyURI.equals("ds6w:status")) {
            // A status "Policy.State" is split at the first dot into path and state and handled by
            // the path overload. A status without a dot, or with nothing after the dot, goes on to
            // the generic lookup below.
            if (value.contains(".")) {
                String[] valueArray = value.split("\\.");
                if (valueArray.length >= 2) {
                    String valuePath = valueArray[0];
                    return getNLSForValue(context, propertyURI, valueArray[1], valuePath, locale);
                }
            }
        } else if (propertyURI.equals("ds6w:businessType") || propertyURI.equals("ds6w:type") || propertyURI.equals("ds6w:kind") || propertyURI.equals("ds6w:typeExtension")) {
            try {
                nlsLang = EnoviaResourceBundle.getAdminI18NString(context, "Type", value, lang);
                if (nlsLang.contains("emxFramework")) {
                    nlsLang = EnoviaResourceBundle.getAdminI18NString(context, "Interface", value, lang);
                }
                if (nlsLang.contains("emxFramework")) {
                    nlsLang = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Type." + value);
                }
                if (nlsLang.contains("emxFramework")) {
                    nlsLang = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Interface." + value);
                }
                if (nlsLang.contains("emxFramework")) {
                    String prefix = "x3DSpaceNlsResources.";
                    String[] adminTypes = {"Type", "Interface"};
                    for (String adminType : adminTypes) {
                        String bpName = EnoviaResourceBundle.getProperty(context, "x3DSpaceNlsResources", locale, prefix + adminType + "." + value);
                        if (!bpName.contains("x3DSpaceNlsResources")) {
                            nlsLang = bpName;
                            break;
                        }
                    }
                }
            } catch (MatrixException e) {
                e.printStackTrace();
            }
            if (nlsLang != null && !nlsLang.contains("emxFramework")) {
                addValueNlsToCache(context, propertyURI, value, nlsLang, lang);
                return nlsLang;
            }
            String nlsOfClassURI;
            try {
                // A value without a colon is not a class URI, so it is returned as is and not
                // cached; this also protects getNLSOfClassURI, which needs a colon.
                if (!value.contains(":")) {
                    return value;
                }
                nlsOfClassURI = getNLSOfClassURI(context, value, locale);
            } catch (Exception e) {
                return value;
            }
            // A class NLS that still holds "emxFramework" is not returned here; control falls
            // through to the organization check and the generic lookup.
            if (!nlsOfClassURI.contains("emxFramework")) {
                addValueNlsToCache(context, propertyURI, value, nlsOfClassURI, lang);
                return nlsOfClassURI;
            }
        } else if (propertyURI.equals("ds6w:dataSource") && value.contains("3DSpace/") || propertyURI.equals("ds6w:project")) {
            try {
                try {
                    nlsLang = value;
                    String projectName = value;
                    if (value.contains("3DSpace/")) {
                        // keep only what follows "3DSpace/" (8 characters)
                        projectName = value.substring(value.lastIndexOf("3DSpace/") + 8);
                        nlsLang = projectName;
                    }
                    String projectInfo = MqlUtil.mqlCommand(context, TEMP_QUERY_BUS, new String[]{PNOPROJECT, projectName, DASH, ATTRIBUTE_TITLE, PIPE});
                    // lastIndexOf gives -1 when the output has no separator, in which case the
                    // whole output is kept; an empty Title falls back to the project name.
                    nlsLang = projectInfo.substring(projectInfo.lastIndexOf(PIPE) + 1);
                    if (nlsLang.isEmpty()) {
                        nlsLang = projectName;
                    }
                    return nlsLang;
                } catch (FrameworkException e) {
                    e.printStackTrace();
                    return nlsLang;
                }
            } catch (Throwable e) {
                return nlsLang;
            }
        } else if (propertyURI.equals("ds6w:dataSource") && value.contains("3DSwym/")) {
            // Keeps what follows the first slash: "a/b/c" gives "b/c".
            return value.substring(value.indexOf("/") + 1);
        }
        if (URIS_FOR_ORGANIZATIONS_SET.contains(propertyURI)) {
            try {
                try {
                    nlsLang = value;
                    // Queries the Organization named by the value, at any revision, for its Title;
                    // an empty Title falls back to the value. Results are not cached.
                    String organization = MqlUtil.mqlCommand(context, TEMP_QUERY_BUS, new String[]{ORGANIZATION, value, STAR, ATTRIBUTE_TITLE, PIPE});
                    nlsLang = organization.substring(organization.lastIndexOf(PIPE) + 1);
                    if (nlsLang.isEmpty()) {
                        nlsLang = value;
                    }
                    return nlsLang;
                } catch (FrameworkException e) {
                    e.printStackTrace();
                    return nlsLang;
                }
            } catch (Throwable e) {
                return nlsLang;
            }
        }
        String vocName = getVocabularyNameFromURI(propertyURI);
        String prop = getElementNameFromURI(propertyURI);
        String fileName = "PLMVocabulary_" + vocName;
        // Generic lookup: property "ds6w:color" with value "Red" uses file "PLMVocabulary_ds6w"
        // and key "color.Red"; a result containing the key counts as a miss.
        String resourceURI = prop + "." + value;
        String resourceBundleName = fileName + "_Resources";
        String nlsValue = EnoviaResourceBundle.getProperty(context, fileName, locale, resourceURI);
        if (!nlsValue.isEmpty() && !nlsValue.contains(resourceURI)) {
            addValueNlsToCache(context, propertyURI, value, nlsValue, lang);
            return nlsValue;
        }
        // A hit on the "Predicate."-prefixed key is kept in nlsValue and marked found in the else
        // branch below.
        nlsValue = EnoviaResourceBundle.getProperty(context, fileName, locale, "Predicate." + resourceURI);
        if (nlsValue.isEmpty() || nlsValue.contains(resourceURI)) {
            String valuesNlsFileKey = prop + ".valuesNlsFile";
            // The valuesNlsFile list is read with the context locale, while the lookups it points
            // to use the requested locale.
            String pmresourceURI = EnoviaResourceBundle.getProperty(context, resourceBundleName, context.getLocale(), valuesNlsFileKey);
            if (!pmresourceURI.isEmpty()) {
                // comma-separated list of "<resource file>.<key prefix>" entries
                String[] valueArray = pmresourceURI.split(",");
                for (String pmresource : valueArray) {
                    String[] pmresourceNames = pmresource.split("\\.", 2);
                    String resourceName = pmresourceNames[0];
                    String keyName = pmresourceNames[1];
                    // Each entry is tried with the raw value, then with spaces turned into
                    // underscores, before the next entry is tried.
                    nlsValue = EnoviaResourceBundle.getProperty(context, resourceName, locale, keyName + "." + value);
                    if (!nlsValue.isEmpty() && !nlsValue.equalsIgnoreCase(keyName + "." + value)) {
                        isFound = true;
                        break;
                    }
                    String valueWOSpace = value.replace(" ", "_");
                    nlsValue = EnoviaResourceBundle.getProperty(context, resourceName, locale, keyName + "." + valueWOSpace);
                    if (!nlsValue.isEmpty() && !nlsValue.equalsIgnoreCase(keyName + "." + valueWOSpace)) {
                        isFound = true;
                        break;
                    }
                }
            }
        } else {
            isFound = true;
        }
        if (isFound) {
            addValueNlsToCache(context, propertyURI, value, nlsValue, lang);
            return nlsValue;
        }
        return value;
    }

    /**
     * With a type hierarchy and a "ds6w:type" property whose value gives "", the types in the
     * hierarchy are tried instead. If none gives a result, the last, empty, result is returned.
     */
    public String getNLSForValue(Context context, String propertyURI, String value, String valuePath, String typeHierarchy, Locale locale) throws BadVocURIException {
        if (typeHierarchy != null && !typeHierarchy.isEmpty()) {
            String nlsForValue = getNLSForValue(context, propertyURI, value, valuePath, locale);
            if (nlsForValue.isEmpty() && propertyURI.equals("ds6w:type")) {
                // backslash-separated types, tried from the last one to the first one
                String[] types = typeHierarchy.split("\\\\", 0);
                for (int i = types.length - 1; i >= 0; i--) {
                    nlsForValue = getNLSForValue(context, propertyURI, types[i], valuePath, locale);
                    if (!nlsForValue.isEmpty() && !nlsForValue.equals("")) {
                        return nlsForValue;
                    }
                }
                return nlsForValue;
            }
            return nlsForValue;
        }
        return getNLSForValue(context, propertyURI, value, valuePath, locale);
    }

    /**
     * "ds6w:Part" uses file "PLMVocabulary_ds6w" and key "Class.Part". An empty result or one
     * equal to the key returns the URI itself. The URI must contain a colon, since uriParts[1] is
     * read.
     */
    public String getNLSOfClassURI(Context context, String classURI, Locale locale) {
        String classKey = "Class.";
        String[] uriParts = classURI.split(":", 2);
        String fileName = "PLMVocabulary_" + uriParts[0];
        String classNameKey = uriParts[1];
        String resourceURI = classKey + classNameKey;
        if (locale == null) {
            locale = context.getLocale();
        }
        String nlsLang = EnoviaResourceBundle.getProperty(context, fileName, locale, resourceURI);
        if (nlsLang.isEmpty() || nlsLang.equalsIgnoreCase(classKey + classNameKey)) {
            nlsLang = classURI;
        }
        return nlsLang;
    }

    /**
     * Collects the related properties of every class element among the resolved URIs into a set,
     * so duplicates are merged and the order is not kept; other element kinds are ignored.
     */
    public ArrayList<String> getPropertiesForClasses(Context context, ArrayList<String> objsList) throws Exception {
        Set<String> properties = new HashSet<>();
        ArrayList<IVocabularyElement> elements = getElementsFromURIs(context, objsList);
        for (IVocabularyElement elem : elements) {
            if (elem != null && (elem instanceof IVocabularyClass)) {
                IVocabularyClass ivc = (IVocabularyClass) elem;
                properties.addAll(ivc.getRelatedPropertiesDomain(context));
            }
        }
        return new ArrayList<>(properties);
    }

    /**
     * The checks run in order and the last matching one decides. "ds6wg:" and colon-less URIs are
     * rejected first, then "ds6wg:Department" and "ds6wg:Division" are let back in, then the named
     * who/what, people and date or measure properties are rejected.
     */
    public boolean propertyNlsEligible(String propertyURI, String value) {
        boolean result = true;
        if (propertyURI.startsWith("ds6wg:") || propertyURI.indexOf(':') < 0) {
            result = false;
        }
        if (propertyURI.equals("ds6wg:Department") || propertyURI.equals("ds6wg:Division")) {
            result = true;
        }
        if (propertyURI.equals("ds6w:what") || propertyURI.equals("ds6w:when") || propertyURI.equals("ds6w:who") || propertyURI.equals("ds6w:where") || propertyURI.equals("ds6w:why") || propertyURI.equals("ds6w:how")) {
            result = false;
        }
        if (propertyURI.equals("ds6w:originator") || propertyURI.equals("ds6w:responsible") || propertyURI.equals("ds6w:lastModifiedBy") || propertyURI.equals("ds6w:reservedBy") || propertyURI.equals("ds6w:assignee") || propertyURI.equals("ds6w:docExtension") || propertyURI.equals("ds6w:member")) {
            result = false;
        }
        // An XML value is rejected for any property; otherwise any URI containing "cost", and the
        // listed date, duration and measure properties, are rejected.
        if (value.contains("<?xml")) {
            result = false;
        } else if (propertyURI.equals("ds6w:before") || propertyURI.equals("ds6w:starts") || propertyURI.equals("ds6w:actualStart") || propertyURI.equals("ds6w:plannedStart") || propertyURI.equals("ds6w:created") || propertyURI.equals("ds6w:modified") || propertyURI.equals("ds6w:ends") || propertyURI.equals("ds6w:actualEnd") || propertyURI.equals("ds6w:plannedEnd") || propertyURI.equals("ds6w:dueDate") || propertyURI.equals("ds6w:estimatedCompletionDate") || propertyURI.equals("ds6w:history") || propertyURI.equals("ds6w:publishedDate") || propertyURI.equals("ds6w:sent") || propertyURI.equals("ds6w:received") || propertyURI.equals("ds6w:targetLaunchDate") || propertyURI.contains("cost") || propertyURI.equals("ds6w:laborRate") || propertyURI.equals("ds6w:distance") || propertyURI.equals("ds6w:surface") || propertyURI.equals("ds6w:declaredSurface") || propertyURI.equals("ds6w:diameter") || propertyURI.equals("ds6w:radius") || propertyURI.equals("ds6w:length") || propertyURI.equals("ds6w:height") || propertyURI.equals("ds6w:width") || propertyURI.equals("ds6w:thickness") || propertyURI.equals("ds6w:volume") || propertyURI.equals("ds6w:declaredVolume") || propertyURI.equals("ds6w:min") || propertyURI.equals("ds6w:max") || propertyURI.equals("ds6w:typical") || propertyURI.equals("ds6w:weight") || propertyURI.equals("ds6w:declaredWeight") || propertyURI.equals("ds6w:lasts") || propertyURI.equals("ds6w:estimatedDuration") || propertyURI.equals("ds6w:actualDuration") || propertyURI.equals("ds6w:fulfillsQuantity")) {
            result = false;
        }
        return result;
    }
}
