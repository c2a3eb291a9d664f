/*
 * Creates a new form instance when clicked, taking its data from a source the subclass selects: a
 * server pre-population response, an existing instance's data, or nothing. onClick picks the
 * source and hands it to createForm. Inside one transaction, createForm inserts the instance, can
 * rebuild its data from the existing instance with do-not-copy fields overwritten, copies media,
 * binaries and the form's defaults directory, and finally calls the subclass's createFormInstance.
 * The abstract getters are called at click time, and the injected utilities are set at the end of
 * the constructor.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.FormFileFactory;
import com.lanbedex.dm.framework.forms.FormTransformerFactory;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.json.JSONPrePopulateFormRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xform.util.XFormUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.logic.FormController;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class BaseNewFormInstanceClickListener implements View.OnClickListener {

    /**
     * Appearance token that marks a question whose answer is not carried over from the existing
     * instance into the new one.
     */
    private static final String DO_NOT_COPY = "do-not-copy";

    protected abstract FormInstance getExistingFormInstance();

    protected abstract FormTypeVersion getLatestFormTypeVersion();

    protected abstract boolean isPrePopulate();

    protected abstract String getRelatedID();

    protected abstract String getRelatedType();

    protected abstract FormType getFormType();

    /**
     * When this returns true, createForm reads data and media from getExistingFormInstance, so
     * that method must then return a non-null instance.
     */
    protected abstract boolean instanceExists();

    private final ProgressBar progressBar;
    private final Activity activity;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public BaseNewFormInstanceClickListener(final Activity activity, final ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(final View view) {
        final FormTypeVersion latestFormTypeVersion = getLatestFormTypeVersion();
        if (isPrePopulate()) {
            // Offline, the user is told pre-population is unavailable, and a form is still created
            // with no data, binaries or external data.
            if (!ConnectionUtil.getInstance().isOnline()) {
                Toast
                        .makeText(activity, activity.getResources().getString(R.string.pre_populate_form_offline_message),
                                Toast.LENGTH_LONG)
                        .show();
                createForm(latestFormTypeVersion, null, null, null);
            } else {
                // Runs when the asynchronous request answers. A null JSON response still creates
                // the form, just without pre-populated content.
                ServerResponse serverResponse = serverResult -> {
                    String formData = null;
                    JSONArray binaries = null;
                    JSONObject externalData = null;
                    JSONObject response = serverResult.getJsonResponse();
                    if (response != null) {
                        formData = response.optString("formData");
                        binaries = response.optJSONArray("binaries");
                        externalData = response.optJSONObject("externalData");
                    }
                    createForm(latestFormTypeVersion, formData, binaries, externalData);
                };
                JSONPrePopulateFormRequest request = new JSONPrePopulateFormRequest();
                request.setRelatedID(getRelatedID());
                request.setRelatedType(getRelatedType());
                request.setFormDefinitionName(getFormType().getName());
                request.setFormDefinitionVersionNumber(latestFormTypeVersion.getFormTypeVersionNumber());
                // The utility is configured with this callback and progress bar right before the
                // request, in asynchronous mode, so the form is created later in the callback
                // rather than in this method.
                serverRequestUtil.init(activity, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.prePopulateForm(request);
            }
        } else {
            // Without pre-population, the new form starts from the existing instance's data, or
            // from null data when there is no existing instance.
            FormInstance instance = getExistingFormInstance();
            String formData;
            if (instance == null) {
                formData = null;
            } else {
                formData = instance.getFormData();
            }
            createForm(latestFormTypeVersion, formData, null, null);
        }
    }

    /**
     * Builds the new instance's data from the existing instance's XML with every do-not-copy field
     * overwritten, saves that data on newFormInstance, and returns the old text of the overwritten
     * fields whose control type is 10, so copyMediaFiles can skip the files they name.
     * getExistingFormInstance must return non-null here.
     */
    private List<String> removeDoNotCopyValues(final FormInstance newFormInstance) throws IOException, SQLException {
        List<String> removedValues = new ArrayList<>();
        String formPath = getFormType().getLatestFormTypeVersion().getFormTypePath();
        File fileMedia = new File(formPath);
        FormInstance oldFormInstance = getExistingFormInstance();
        String formData = oldFormInstance.getFormData();
        
        File formInstanceFile = new File(FormFileFactory.getInstanceFileName(oldFormInstance));
        FormDef formdef = XFormUtils.getFormFromInputStream(new FileInputStream(fileMedia));
        FormEntryModel formEntryModel = new FormEntryModel(formdef);
        FormEntryController formEntryController = new FormEntryController(formEntryModel);
        // A controller over the latest form definition and the old instance file is walked event
        // by event to find the questions to overwrite.
        FormController formController = new FormController(null, formEntryController, formInstanceFile);

        List<TreeReference> doNotCopyRefs = new ArrayList<>();
        List<TreeReference> multiSelectReferences = new ArrayList<>();
        List<String> values = new ArrayList<>();

        // 1 = end of form, 4 = question event
        for (int event = formController.stepToNextEvent(true);
             event != 1;
             event = formController.stepToNextEvent(true)) {
            if (formController.getEvent() == 4) {
                List<FormEntryPrompt> who = Arrays.asList(formController.getQuestionPrompts());
                for (FormEntryPrompt entry : who) {
                    String appearanceAttr = entry.getAppearanceHint();
                    // For each do-not-copy question, the bind reference and the prompt's answer
                    // text are appended together, so doNotCopyRefs and values share indices.
                    // References with control type 10 are also kept in multiSelectReferences.
                    if (FormController.appearanceContainsElement(appearanceAttr, DO_NOT_COPY)) {
                        Object ref = entry.getQuestion().getBind().getReference();
                        if (ref instanceof TreeReference) {
                            TreeReference reference = (TreeReference) ref;
                            doNotCopyRefs.add(reference);
                            int controlType = entry.getControlType();
                            if (controlType == 10) {
                                multiSelectReferences.add(reference);
                            }
                            values.add(entry.getAnswerText());
                        }
                    }
                }
            }
        }
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(formData));
            Document doc = dBuilder.parse(is);

            XPathFactory factory = XPathFactory.newInstance();
            XPath xPath = factory.newXPath();
            int totalIntSize = doNotCopyRefs.size();
            
            // Each reference becomes a descendant XPath built from its element names only; for
            // example, names data, group, photo give //data/group/photo. Every matching node
            // anywhere in the document is therefore updated, whatever its position among repeats.
            for (int i = 0; i < totalIntSize; i++) {
                TreeReference currentRef = doNotCopyRefs.get(i);
                StringBuilder builder = new StringBuilder();
                int size = currentRef.size();
                for (int index = 0; index < size; index++) {
                    if (index == 0) {
                        builder.append("//");
                    } else {
                        builder.append("/");
                    }
                    String tagName = currentRef.getName(index);
                    builder.append(tagName);
                }
                String xPathStr = builder.toString();
                XPathExpression expr = xPath.compile(xPathStr);
                
                Object result = expr.evaluate(doc, XPathConstants.NODESET);
                NodeList updateNodes = (NodeList) result;
                int valueSize = updateNodes.getLength();
                if (valueSize > 0) {
                    for (int updateIndex = 0; updateIndex < valueSize; updateIndex++) {
                        Node node = updateNodes.item(updateIndex);
                        Element element = (Element) node;
                        String value = StringUtil.textOrEmpty(values.get(i));
                        NodeList childNodes = element.getChildNodes();
                        int childCount = childNodes.getLength();
                        if (childCount > 0) {
                            // Item 0 is taken on each pass because removeChild shifts the live
                            // NodeList, so after childCount passes the element is empty. The
                            // replacement value is then appended once.
                            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                Node child = childNodes.item(0);
                                // Example: if a control-type-10 node holds the single text child
                                // "a.jpg", then "a.jpg" is added to removedValues, the node's text
                                // becomes the new value, and copyMediaFiles later skips the file
                                // named a.jpg.
                                if (multiSelectReferences.contains(currentRef)) {
                                    removedValues.add(child.getTextContent());
                                }
                                element.removeChild(child);
                            }
                            element.appendChild(doc.createTextNode(value));
                        } else {
                            if (multiSelectReferences.contains(currentRef)) {
                                removedValues.add(element.getTextContent());
                            }
                            element.setTextContent(value);
                        }
                    }
                }
            }
            // The edited DOM is serialized and stored as newFormInstance's data through a DAO
            // update; createForm inserts that instance before calling this method.
            Transformer trasformer = FormTransformerFactory.createTransformer();
            StringWriter writer = new StringWriter();
            StreamResult streamResult = new StreamResult(writer);
            DOMSource domSource = new DOMSource(doc);
            trasformer.transform(domSource, streamResult);
            String changedFormData = writer.toString();
            newFormInstance.setFormData(changedFormData);
            FormInstanceDao.getInstance().update(newFormInstance);
        } catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException
                | TransformerException e) {
            // Parsing, XPath and transform errors are rethrown unchecked and propagate out of the
            // transaction work.
            throw new RuntimeException(e);
        }
        return removedValues;
    }

    /**
     * Order matters here: the instance is inserted before its data is rewritten and media copied,
     * and binaries and defaults are written before the subclass's createFormInstance receives the
     * instance and external data.
     */
    private void createForm(final FormTypeVersion formTypeVersion, final String formData,
                            final JSONArray binaries, final JSONObject externalDataJSON) {
        final FormTypeVersion formTypeVersion1 = formTypeVersion;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                FormInstance formInstance = new FormInstance();
                // formData may be null, for example when offline or when there is no existing
                // instance, and it is stored as given.
                formInstance.setFormData(formData, true);
                formInstance.setFormTypeVersion(formTypeVersion1);
                FormInstanceDao.getInstance().insert(formInstance);
                if (instanceExists()) {
                    try {
                        // The returned names are the files copyMediaFiles leaves behind. An
                        // IOException is logged and then rethrown unchecked.
                        List<String> valuesToRemove = removeDoNotCopyValues(formInstance);
                        copyMediaFiles(formInstance, valuesToRemove);
                    } catch (IOException ioex) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to remove existing image picker values.", ioex);
                        throw new RuntimeException(ioex);
                    }
                }

                if (binaries != null) {
                    try {
                        // A malformed binaries array is only logged, so the form is still created
                        // without those binaries.
                        FormLoader.saveFormBinaries(fileCacheUtil, binaries, formInstance);
                    } catch (JSONException exception) {
                        LogUtil.error(getClass().getSimpleName(), exception);
                    }
                }
                // The defaults directory is located from the latest version's form file and, when
                // it exists, copied into a "defaults" folder beside the new instance file.
                String formPath = formTypeVersion.getFormType().getLatestFormTypeVersion().getFormTypePath();
                File formFile = new File(formPath);
                File formDefaultsDir = FormFileFactory.getFormDefaultsDir(formFile);
                String dir = formDefaultsDir.getPath();
                File defaultsDir = new File(dir);
                File installedFormInstanceFile = FormFileFactory.getInstanceFile(formInstance, fileCacheUtil, formData);
                if (defaultsDir.exists()) {
                    try {
                        File installedFormInstanceFileParent = installedFormInstanceFile.getParentFile();
                        File targetDefaultsDir = new File(installedFormInstanceFileParent, "defaults");
                        targetDefaultsDir.mkdirs();
                        FileUtils.copyDirectory(defaultsDir, targetDefaultsDir);
                    } catch (IOException ioex) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to copy defaults directory.", ioex);
                        throw new RuntimeException(ioex);
                    }
                }
                createFormInstance(formInstance, externalDataJSON);
            }
        });
    }

    /**
     * Subclass hook, called last inside the same transaction work, with external data from the
     * pre-population response or null.
     */
    protected abstract void createFormInstance(final FormInstance formInstance, final JSONObject externalDataJSON) throws SQLException;

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Copies every file from the existing instance's data directory into the new instance's
     * directory, except the existing instance file itself and any file whose name exactly matches
     * a removed value. Nothing is copied when the source directory is missing, when the target
     * directory can't be created, or when listing returns null. A failed file copy is logged, and
     * the remaining files are still copied.
     */
    private void copyMediaFiles(final FormInstance formInstance, final List<String> filesToIgnore) throws SQLException {
        FormInstance existingFormInstance = getExistingFormInstance();
        String existingFormDataDir = existingFormInstance.getFormDataDir();
        File existingDataInternalFile = fileCacheUtil.getInternalFile(existingFormDataDir, false);
        File dataInternalFile = fileCacheUtil.getInternalFile(formInstance.getFormDataDir(), false);
        File existingFormInstanceFile = new File(FormFileFactory.getInstanceFileName(existingFormInstance));
        if (existingDataInternalFile.exists()) {
            if (dataInternalFile.exists() || dataInternalFile.mkdirs()) {
                File[] mediaFiles = existingDataInternalFile.listFiles();
                if (mediaFiles != null) {
                    for (File mediaFile : mediaFiles) {
                        // Example: with filesToIgnore ["a.jpg"], a.jpg is skipped by name, b.jpg
                        // is copied, and the old instance file is skipped by path.
                        boolean doesNotMatchInstance = !mediaFile.getPath().equals(existingFormInstanceFile.getPath());
                        if (filesToIgnore.contains(mediaFile.getName())) {
                            doesNotMatchInstance = false;
                        }
                        if (doesNotMatchInstance) {
                            try {
                                FileUtils.copyFileToDirectory(mediaFile, dataInternalFile);
                            } catch (IOException ioex) {
                                LogUtil.error(getClass().getSimpleName(), ioex);
                            }
                        }
                    }
                }
            }
        }
    }
}
