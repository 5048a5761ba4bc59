/*
 * Checks how the vocabulary access turns property values into French display names, using the
 * sample data that SampleDatabase loads once for every test class. Each test calls getNLSForValue,
 * through the nls helper or directly with a value path or type hierarchy, and compares the
 * returned text. Every test shares one access object, so a name stored in its cache by one test is
 * still there for the others.
 */
package com.lanvebex.vocabulary_model;

import static com.lanvebex.vocabulary_model.SampleDatabase.ACCESS;
import static com.lanvebex.vocabulary_model.SampleDatabase.CONTEXT;
import static com.lanvebex.vocabulary_model.SampleDatabase.FR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * NLS names of property values
 */
class NlsForValueTest {

	/**
	 * Uses the overload with no value path and no type hierarchy, always with the French locale.
	 */
	private static String nls(String propertyURI, String value) throws Exception {
		return ACCESS.getNLSForValue(CONTEXT, propertyURI, value, FR);
	}

	@Test
	void givesTheNlsOfPropertyValues() throws Exception {
		assertEquals("Publication de document", nls("ds6w:policy", "Document Release"));
		// A status value carries its policy before the dot, so "Document Release.RELEASED" names
		// the state RELEASED of that policy.
		assertEquals("Publié", nls("ds6w:status", "Document Release.RELEASED"));
		assertEquals("Pièce", nls("ds6w:type", "Part"));
	}

	@Test
	void typeNlsComesFromAdminNameThen3DSpaceThenClassURI() throws Exception {
		// Covers a type by its admin name, a type given as a class URI, and a name with no
		// translation, which comes back unchanged.
		assertEquals("Produit physique", nls("ds6w:type", "VPMReference"));
		assertEquals("Dossier", nls("ds6w:type", "ds6w:Folder"));
		assertEquals("Widget", nls("ds6w:type", "Widget"));
		assertEquals("Dossier", ACCESS.getNLSOfClassURI(CONTEXT, "ds6w:Folder", FR));
		// With no name found, getNLSOfClassURI returns the URI itself, not the bare fragment.
		assertEquals("ds6w:Widget", ACCESS.getNLSOfClassURI(CONTEXT, "ds6w:Widget", FR));
	}

	@Test
	void stateNlsComesFromTheVocabularyKeyOfThePolicyElseNone() throws Exception {
		assertEquals("En rédaction", nls("ds6w:status", "Document Release.IN_WORK"));
		// Here the policy is passed as the value path and the state has no translation, so the
		// result is an empty string rather than the raw value.
		assertEquals("", ACCESS.getNLSForValue(CONTEXT, "ds6w:status", "OBSOLETE", "Document Release", FR));
	}

	@Test
	void projectsDataSourcesAndOrganizationsGiveTheirTitle() throws Exception {
		assertEquals("Bridge Design Project", nls("ds6w:project", "Bridge"));
		// The data source text before "/" names the source and the rest names the object, so
		// "3DSpace/Bridge" gives the same title as the project "Bridge".
		assertEquals("Bridge Design Project", nls("ds6w:dataSource", "3DSpace/Bridge"));
		assertEquals("Engineering", nls("ds6w:dataSource", "3DSwym/Engineering"));
		assertEquals("ACME Corporation", nls("ds6w:organizationResponsible", "ACME"));
		assertEquals("Nobody", nls("ds6w:company", "Nobody"));
	}

	@Test
	void otherValuesComeFromTheVocabularyKeyThenPredicateKeyThenValuesFile() throws Exception {
		// High and Low are the range literals of ds6w:priority while Medium is not, yet it still
		// gets a name; Urgent has none and is returned as given.
		assertEquals("Priorité haute", nls("ds6w:priority", "High"));
		assertEquals("Priorité basse", nls("ds6w:priority", "Low"));
		assertEquals("Moyenne", nls("ds6w:priority", "Medium"));
		assertEquals("Urgent", nls("ds6w:priority", "Urgent"));
	}

	@Test
	void valuesNotEligibleComeBackAsTheyAre() throws Exception {
		// Values of ineligible properties are returned untouched; eligibility depends on the
		// property and the value, since ds6w:type refuses an XML value while ds6wg:Department is
		// accepted.
		assertEquals("2026-01-01", nls("ds6w:created", "2026-01-01"));
		assertEquals("Part", nls("ds6w:who", "Part"));
		assertEquals("Part", nls("ds6wg:kind", "Part"));
		assertFalse(ACCESS.propertyNlsEligible("ds6w:type", "<?xml version=\"1.0\"?>"));
		assertTrue(ACCESS.propertyNlsEligible("ds6wg:Department", "Sales"));
	}

	@Test
	void typeHierarchyIsTriedFromTheLastType() throws Exception {
		// With an empty value, the hierarchy is read from its end, so Part wins over VPMReference,
		// which alone would give "Produit physique".
		assertEquals("Pièce", ACCESS.getNLSForValue(CONTEXT, "ds6w:type", "", null, "VPMReference\\Part", FR));
	}

	@Test
	void valueNlsIsServedFromTheCache() throws Exception {
		// The cache is keyed by the language code "fr", which the lookup with the French locale
		// matches.
		ACCESS.addValueNlsToCache(CONTEXT, "ds6w:priority", "Top", "Au top", "fr");
		assertEquals("Au top", nls("ds6w:priority", "Top"));
	}
}
