/*
 * Holds three strings fixed at construction and returns them unchanged; nothing checks them, so
 * null or empty values reach callers exactly as given.
 */
package com.lanbedex.citizenframeworklib.applications;

/**
 * A downloaded form document in the file cache: its file name, extension and display title.
 */
public class FormDocumentFile {
    /**
     * All three fields are final, so an instance never changes after it is built.
     */
    private final String fileName;
    private final String extension;
    private final String fileTitle;

    public FormDocumentFile(final String fileName, final String extension, final String fileTitle) {
        this.fileName = fileName;
        this.extension = extension;
        this.fileTitle = fileTitle;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileTitle() {
        return fileTitle;
    }
}
