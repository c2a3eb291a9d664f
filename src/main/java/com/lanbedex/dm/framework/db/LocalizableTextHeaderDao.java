package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;

/**
 * LocalizableTextHeaders represent localized text.  They don't store much information
 * themselves, but they contain many LocalizableTextTranslations, which contain the
 * translations for different locales.  You can easily create a LocalizableTextHeader
 * for the local database simply by passing a map of locale strings to translation strings.
 */
public final class LocalizableTextHeaderDao extends BaseDMDao<LocalizableTextHeader>
{
	/**
	 * Singleton variable.
	 */
	private static LocalizableTextHeaderDao instance;

	/**
	 * Returns the IoC instance of the Dao.
	 *
	 */
	public static LocalizableTextHeaderDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}

	public static void init(final Dao<LocalizableTextHeader, Long> ormLiteDao) throws SQLException
	{
		instance = new LocalizableTextHeaderDao(ormLiteDao);
	}

	private LocalizableTextHeaderDao(final Dao<LocalizableTextHeader, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	/**
	 * Creates and inserts a LocalizableTextHeader into the database and creates
	 * LocalizableTextTranslations associated with the given header.
	 *
	 * @param translations Map of locale keys to translations.
	 * @return A newly created LocalizableTextHeader, or null if the map is null.
	 * @throws SQLException Thrown by ORMLite.
	 */
	public LocalizableTextHeader createLocalizableText(final Map<String, String> translations)
		throws SQLException
	{
		// A null map yields null. An empty map still inserts a header, which then has no
		// translations, so its getTranslation returns null.
		if (translations == null)
		{
			return null;
		}

		// Create the header and insert it (needs an internal ID before its translations can be created and inserted)
		final LocalizableTextHeader header = new LocalizableTextHeader();
		getInstance().insert(header);

		// Create the translations belonging to the header and insert each one
		for (final Map.Entry<String, String> translationEntry : translations.entrySet())
		{
			final String locale = translationEntry.getKey();
			final String translationText = translationEntry.getValue();
			final LocalizableTextTranslation translation = new LocalizableTextTranslation();
			translation.setLocalizableTextHeader(header);
			translation.setLocale(locale);
			translation.setTranslation(translationText);

			// Each translation is a separate insert. A null locale or text fails the not-null
			// columns and throws, leaving the header and any earlier translations already stored.
			LocalizableTextTranslationDao.getInstance().insert(translation);
		}

		// The returned header's foreign collection and locale cache are not filled yet.
		// getTranslation refreshes the header from the database before first use.
		return header;
	}
}
