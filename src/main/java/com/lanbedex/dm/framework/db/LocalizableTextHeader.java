package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Mirrors localizable text functionality from the server.  Localized text is represented by their
 * different translations and the headers keep track of those translations.
 */
@DatabaseTable
public final class LocalizableTextHeader
{
	/**
	 * Uniquely identifies the localizable text header object.
	 */
	@DatabaseField(generatedId = true)
	private long internalLocalizableTextHeaderID;

	/**
	 * Contains the different translations of the localized text, and the header these translations belong to.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<LocalizableTextTranslation> localizableTextTranslations;

	/**
	 * Maps locale string to translation. It is built once, on the first getTranslation call, and
	 * then reused, so translations inserted for this header afterwards are not seen through this
	 * object.
	 */
	private Map<String, String> localeMap;

	/**
	 * Gets the translated string in the user's current locale.  If the localized text has no translation
	 * for the user's current locale, it falls back to the default translation, which is the blank locale.
	 *
	 * @return The translated string for the user's current locale, the fallback default translation
	 *         if no translation is present for the user's current locale, or null if neither exists.
	 * @throws java.sql.SQLException Thrown by ORMLite.
	 */
	public String getTranslation() throws SQLException
	{
		return getTranslation(Locale.getDefault());
	}

	/**
	 * Gets the translated string in the specified locale.  If the locale has
	 * language_country format, it will fallback to "language" alone if no translation
	 * for language_country is found.  If the locale has language only, it will
	 * fallback to blank locale if no translation for language is found.  Will return
	 * null if there is no translation in the specified locale and no default translation.
	 *
	 * @param locale The locale to get the translated version of.
	 * @return The translated string for the specified locale.
	 * @throws SQLException Thrown by ORMLite.
	 */
	public String getTranslation(
		final Locale locale) throws SQLException
	{
		if (localeMap == null)
		{
			// Refresh, to account for inserts into this foreign collection that have since been done
			LocalizableTextHeaderDao.getInstance().refresh(this);

			// If two translations share a locale string, the one iterated last wins.
			localeMap = new HashMap<String, String>(localizableTextTranslations.size());
			for (final LocalizableTextTranslation translation : localizableTextTranslations)
			{
				localeMap.put(translation.getLocale(), translation.getTranslation());
			}
		}

		// Tries each fallback in turn and returns the first hit. For example, "en_US" is tried,
		// then "en", then "", and the loop then stops.
		for (String localeString = locale.toString();
			 localeString != null;
			 localeString = getFallback(localeString))
		{
			final String result = localeMap.get(localeString);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Helper method to get the next fallback for the specified locale string.
	 *
	 * @param localeString The locale string to get the fallback of.
	 * @return The fallback, or null if the locale string is already an empty string (meaning it's already performed
	 *         the last fallback)
	 */
	private String getFallback(final String localeString)
	{
		// The empty string is the last fallback, so returning null here ends the loop in
		// getTranslation.
		if (localeString.isEmpty())
		{
			return null;
		}

		final int underscoreIndex = localeString.lastIndexOf('_');
		// Cuts at the last underscore, so a trailing variant is dropped before the country. For
		// example, "en_US_POSIX" gives "en_US", then "en", then "".
		if (underscoreIndex > 0)
		{
			// Language and country; fallback to just language
			return localeString.substring(0, underscoreIndex);
		}
		else
		{
			// Language only; fallback to default (empty string)
			return "";
		}
	}
}
