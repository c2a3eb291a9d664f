/*
 * Builds XML transformers from the default JAXP TransformerFactory.
 */
package com.lanbedex.dm.framework.forms;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * The one place that makes the transformers writing form definitions and form data back out as
 * XML.
 */
public final class FormTransformerFactory {

    private FormTransformerFactory() {
    }

    public static Transformer createTransformer() throws TransformerConfigurationException {
        // Returns a new transformer on each call, made without a stylesheet: an identity transform
        // that copies its source to its result.
        return TransformerFactory.newInstance().newTransformer();
    }
}
