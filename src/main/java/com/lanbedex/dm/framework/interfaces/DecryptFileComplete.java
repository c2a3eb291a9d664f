package com.lanbedex.dm.framework.interfaces;

import java.io.File;

/**
 * Told when a file has been decrypted into a readable cache file.
 */
public interface DecryptFileComplete {
    /**
     * Called with the decrypted file once it has been written.
     */
    void onDecryptComplete(final File decryptedFile);
}
