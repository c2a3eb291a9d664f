/*
 * Persists a map from element path to default file name as one Java-serialized file inside an
 * instance's files directory, and reads it back. save replaces the whole stored map, so callers
 * pass the complete set each time. listForDir deserializes the map, and getFileName looks up a
 * single path in that result. Failures while writing, reading or deserializing are rethrown as
 * RuntimeException, while failures while closing the streams are swallowed.
 */
package org.raltalor.collect.android.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class DefaultBinaryManager {

    private static final String FILE_NAME = "defaultBinaryFileNames";

    public static void save(HashMap<String, String> defaultFileNames, File instanceFilesDir) {
        final File defaultFileNamesFile = new File(instanceFilesDir, FILE_NAME);
        // Any earlier file is deleted first, so the new map replaces it entirely instead of
        // merging with it.
        if (defaultFileNamesFile.exists()) {
            defaultFileNamesFile.delete();
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(defaultFileNamesFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(defaultFileNames);
        } catch (IOException e) {
            throw new RuntimeException("Failed to save default binary.", e);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                }
            } catch (Exception ignored) {
                //TODO: anything can be done?
            }
        }
    }

    /**
     * Returns null when the map has no entry for elementPath, including when the directory has no
     * map file, because listForDir then returns an empty map.
     */
    public static String getFileName(String elementPath, File instanceFilesDir) {
        HashMap<String, String> filesList = listForDir(instanceFilesDir);
        if (filesList != null) {
            return filesList.get(elementPath);
        }
        return null;
    }

    public static HashMap<String, String> listForDir(File instanceFilesDir) {
        HashMap<String, String> defaultFileNames = new HashMap<>();
        File defaultFileNamesFile = new File(instanceFilesDir, FILE_NAME);
        // A missing file is not an error: the empty map is returned, so the lookup finds no
        // defaults.
        if (!defaultFileNamesFile.exists()) {
            return defaultFileNames;
        }

        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(defaultFileNamesFile);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // The cast is unchecked, so a stored object with other key or value types is only
            // detected when its entries are later used.
            defaultFileNames = (HashMap<String, String>) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Failed to read default file names.", e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException exp) {
                //TODO: anything can be done?
            }
        }
        return defaultFileNames;
    }

}
