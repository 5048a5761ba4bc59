package com.lanvebex.vocabulary_model;

import com.matrixone.apps.domain.util.EnoviaResourceBundle;

import java.util.Locale;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Class defining some utility services for the Vocabulary model
 */
public class VocabularyUtils
{

	protected static final String THREEDX_RESOURCES_FILE = "x3DSpaceNlsResources";
	
    /**
     * From 3DX resources lookup for the key built from <code>libraryName</code> and <code>epcName</code>
     * @param context 3Dexperience context
     * @param libraryName the section of the resource key
     * @param epcName the name that is searched, returned when no NLS is found
     * @param locale the locale
     * @return the value in current language
     */
    public static String getNlsNameFrom3DXResources(Context context, String libraryName,	String epcName, Locale locale)
	{
    	String resourceValue = "";
    	// Example: library "Attribute" and name "Mass" give key
    	// "x3DSpaceNlsResources.Attribute.Mass".
    	String resourceKey = THREEDX_RESOURCES_FILE + "." + libraryName + "."+ epcName;
    	if (null == locale)
    	{
    		locale = context.getLocale();
    	}
		resourceValue = getResourceProperty(context, THREEDX_RESOURCES_FILE, locale, resourceKey);
		// getResourceProperty returns the key on a miss, so a value matching the key falls back to
		// the plain name.
		if (null == resourceValue || resourceValue.isEmpty() || resourceValue.equalsIgnoreCase(resourceKey))
		{
			resourceValue = epcName;
		}
		return resourceValue;
	}	
	
	
	public static String getResourceProperty(Context context, String file, Locale locale, String key)
	{
		String info="";
		if (null == locale)
	    	{
	    		locale = context.getLocale();
	    	}
	    	
		try
		{
			// A RuntimeException from the lookup is only traced, never rethrown, so callers always
			// get a string back.
			info = EnoviaResourceBundle.getProperty(context, file,locale, key);
    	}
		catch (RuntimeException e)
		{
			try
			{
				context.printTrace("VOCAPI", "# getResourceProperty() - NLS not found in: "+ file + "/" + key);
			}
			catch (MatrixException me)
			{
				System.out.println("WARNING: exception raised while accessing resource file!");
			}
    	}
		// A miss returns the key itself; callers compare against the key to detect it.
		if (info == null || info.isEmpty() || info.equalsIgnoreCase(key)) 
		{
			info = key;
		}
		return info;
	}

}
