/*
 * Derives the paths of form files from one another. The media and defaults directories sit beside
 * the form file and share its base name, the tmp directory lies inside the forms path, and an
 * instance's data file is named after its own directory. Only the getInstanceFile that takes form
 * data touches the disk; the others just build File objects.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;

/**
 * Where the files of forms live. A form definition "forms/intake_3.xml" keeps its media in
 * "forms/intake_3-media" and its default binaries in "forms/intake_3-defaults"; the copies being
 * filled in go to "forms/tmp". A form instance's data file is "intake_3_42.xml" in its data
 * directory (FormInstance.getFormDataDir, under the app's files directory), beside its media.
 */
public final class FormFileFactory {

    private static final String FORMS_TMP_DIR = "tmp";
    private static final String MEDIA_DIR_SUFFIX = "-media";
    private static final String DEFAULTS_DIR_SUFFIX = "-defaults";
    private static final String XML_EXTENSION = ".xml";

    private FormFileFactory() {
    }

    public static File getFormsTmpDir(final BaseFileCacheUtil fileCacheUtil) {
        return getFormsTmpDir(fileCacheUtil.getFormsPath());
    }

    public static File getFormsTmpDir(final String formsDirPath) {
        return new File(formsDirPath, FORMS_TMP_DIR);
    }

    public static File getFormMediaDir(final File formFile) {
        // getParentFile is null for a bare file name, and the File is then resolved against the
        // working directory.
        return new File(formFile.getParentFile(), getBaseName(formFile) + MEDIA_DIR_SUFFIX);
    }

    public static File getFormDefaultsDir(final File formFile) {
        return new File(formFile.getParentFile(), getBaseName(formFile) + DEFAULTS_DIR_SUFFIX);
    }

    /**
     * Resolves the data directory against the application's files directory rather than through
     * BaseFileCacheUtil, and returns the path as a string.
     */
    public static String getInstanceFileName(final FormInstance formInstance) throws SQLException {
        final File formDataDir = new File(
                InjectionWrapper.getInstance().getLanbedexApplication().getFilesDir(),
                formInstance.getFormDataDir());
        return getInstanceFile(formDataDir).getPath();
    }

    /**
     * Writes the form data into the instance's data file, creating its directory, and returns the
     * file.
     */
    public static File getInstanceFile(final FormInstance formInstance, final BaseFileCacheUtil fileCacheUtil,
                                       final String formData) throws SQLException {
        final File formDataDir = fileCacheUtil.getInternalFile(formInstance.getFormDataDir(), false);
        final File instanceFile = getInstanceFile(formDataDir);
        try {
            // writeStringToFile creates missing parent directories and replaces any existing
            // content. An I/O failure is rethrown unchecked, so callers declare only SQLException.
            FileUtils.writeStringToFile(instanceFile, formData, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return instanceFile;
    }

    private static File getInstanceFile(final File formDataDir) {
        return new File(formDataDir, formDataDir.getName() + XML_EXTENSION);
    }

    private static String getBaseName(final File formFile) {
        final String name = formFile.getName();
        // Only a trailing ".xml" is cut: "intake_3.xml" gives "intake_3", while "intake_3.XML"
        // stays whole because endsWith is case-sensitive.
        return name.endsWith(XML_EXTENSION) ? name.substring(0, name.length() - XML_EXTENSION.length()) : name;
    }
}
