package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Represents one translated version of localized text that is owned by a localizable text header.
 * Each translated version is in a specific locale and contains a string with the translated version
 * of the localized text, in that locale.
 * <p/>
 * A locale may contain a language only, or it may contain both the language and country, separated
 * by an underscore.  If there is no translation for a language and country, the translation for the
 * language only is used instead.  If there is no translation there either, the default translation,
 * with a locale string of "", is used.
 */
@DatabaseTable
public final class LocalizableTextTranslation
{
	/**
	 * Uniquely identifies the translation object.
	 */
	@DatabaseField(generatedId = true)
	private long internalLocalizableTextTranslationID;

	/**
	 * Identifies what version of localized text this translation belongs to.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private LocalizableTextHeader localizableTextHeader;

	/**
	 * Contains the locale string, which identifies the locale that this translation's translation is in.
	 * May include just language, or both language and country, separated by an underscore.
	 */
	@DatabaseField(canBeNull = false)
	private String locale;

	/**
	 * Contains the translated string for the given locale.
	 */
	@DatabaseField(canBeNull = false)
	private String translation;

	/**
	 * The ID is normally assigned by ORMLite on insert, since the field is a generated ID.
	 */
	void setInternalLocalizableTextTranslationID(final long internalLocalizableTextTranslationID)
	{
		this.internalLocalizableTextTranslationID = internalLocalizableTextTranslationID;
	}

	/**
	 * The header must already be inserted, because only its generated ID is stored in this
	 * non-null foreign column.
	 */
	void setLocalizableTextHeader(final LocalizableTextHeader localizableTextHeader)
	{
		this.localizableTextHeader = localizableTextHeader;
	}

	/**
	 * Stored as "" for the default, or as a form like "en" or "en_US". It is compared as an exact
	 * string against Locale.toString() and its fallbacks, so "en-US" would never match.
	 */
	void setLocale(final String locale)
	{
		this.locale = locale;
	}

	void setTranslation(final String translation)
	{
		this.translation = translation;
	}

	/**
	 * Package-private; read by LocalizableTextHeader when it builds its locale cache.
	 */
	String getLocale()
	{
		return locale;
	}

	String getTranslation()
	{
		return translation;
	}
}
