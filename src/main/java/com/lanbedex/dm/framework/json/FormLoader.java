/*
 * Imports assessments and case forms received as JSON into the local database, and writes their
 * attached files into each form's data directory. insertAssessments and insertForms skip any item
 * whose form type isn't stored locally or whose SOR ID is already present. For a new item they
 * insert a FormInstance, then a linking row, then custom data, and pass the item's binaries to
 * saveFormBinaries. Binaries are Base64-decoded and written only when their name resolves inside
 * the form directory. saveDefaultBinaryMap parses Base64-encoded form XML, maps each upload
 * element's ref to the values found at that path, and saves the map in the form directory.
 */
package com.lanbedex.dm.framework.json;

import android.util.Base64;

import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.raltalor.collect.android.utilities.DefaultBinaryManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FormLoader{
	/**
	 * Name of the form XML elements that createDefaultBinaryMap collects.
	 */
	private final static String IMAGE_TAG = "upload";

	/**
	 * A null list does nothing. No transaction is opened here, so an SQLException stops the loop
	 * and leaves earlier assessments already stored.
	 */
	public static void insertAssessments(final BaseFileCacheUtil fileCacheUtil, final List<JSONAssessment> jsonAssessments, final AssessmentRelatable assessmentRelatable)
			throws SQLException {

		if (jsonAssessments != null) {
			AssessmentInstanceDao aid = AssessmentInstanceDao.getInstance();
			FormInstanceDao fid = FormInstanceDao.getInstance();
			for (JSONAssessment assessment : jsonAssessments) {
				// Just load it (if not already loaded)!
				if(FormTypeDao.getInstance().readAtMostOneByType(assessment.getFormTypeName()) == null){
					// An assessment whose form type isn't stored locally is dropped without an
					// error.
					continue;
				}
				/**
				 * check to see if it has already been loaded.
				 * search by assessment id
				 */
				AssessmentInstance instance = aid.readAtMostOneBySORID(assessment.getAssessmentID());
				// Only unseen SOR IDs are inserted. A later copy with the same ID is ignored
				// rather than merged.
				if(instance == null){
					/*****************************
					 * Save Form Instance
					 *****************************/
					FormInstance formInstance = new FormInstance();
					// The FormInstance is inserted first, and the same object is then passed on to
					// build the assessment row.
					fid.insert(assessment.assignFormInstanceDetails(formInstance));

					/**********************************
					 * Save Assessment Instance
					 *********************************/
					AssessmentInstance ai = new AssessmentInstance();
					assessment.assignAssessmentInstanceDetails(ai, assessmentRelatable, formInstance);
					// The assessment must be inserted before insertCustomData receives it.
					aid.insert(ai);
					// save custom data (for just this assessment (instance))
					assessment.insertCustomData(ai);

					// Files are written after all database rows for this assessment, into the
					// directory the FormInstance reports.
					saveFormBinaries(fileCacheUtil, assessment.getBinaries(), formInstance);
				}
			}
		}
	}
	
	/**
	 * Follows the same skip rules as insertAssessments, but for case forms linked to
	 * formRelatable.
	 */
	static void insertForms(final BaseFileCacheUtil fileCacheUtil, final List<JSONFormInstance> jsonForms,
			final FormRelatable formRelatable) throws SQLException
	{
		if (jsonForms != null)
		{
			CaseFormInstanceDao cfid = CaseFormInstanceDao.getInstance();
			FormInstanceDao fid = FormInstanceDao.getInstance();
			for (JSONFormInstance form : jsonForms)
			{
				if(FormTypeDao.getInstance().readAtMostOneByType(form.getFormType()) == null){
					continue;
				}
				/**
				 * find existing association in DB of SORId before saving new ones
				 * find by the ID from the SOR
				 */
				CaseFormInstance instance = cfid.readAtMostOneBySORID(form.getCaseFormID());
				// As with assessments, an existing case form with this SOR ID is left unchanged.
				if(instance == null){
					FormInstance formInstance = new FormInstance();
					fid.insert(form.assignFormInstanceDetails(formInstance));
					
					// Here binaries are written before the CaseFormInstance and custom data rows.
					// If those later inserts fail, the FormInstance and its files remain.
					saveFormBinaries(fileCacheUtil, form.getBinaries(), formInstance);
					
					CaseFormInstance cf = new CaseFormInstance();
					
					cfid.insert(form.assignCaseFormInstanceDetails(cf, formRelatable, formInstance));
					
					form.insertCustomData(cf);
				}
			}
		}
	}
	
	/**
	 * A null or empty list writes nothing. Each entry's name is checked before its data is
	 * decoded.
	 */
	public static void saveFormBinaries(final BaseFileCacheUtil fileCacheUtil, final List<JSONFormBinary> binaries,
			final FormInstance formInstance) throws SQLException
	{
		if (binaries != null)
		{
			if (binaries.size() > 0)
			{
				String formDataDir = formInstance.getFormDataDir();
				for (JSONFormBinary binary : binaries)
				{
					// A null name is skipped without notice, and so is a name such as "../x" that
					// resolves outside the directory.
					if (!isWithinDir(formDataDir, binary.getName())) {
						continue;
					}
					// add them while decoding from the base64 string
					fileCacheUtil.saveInternalFile(formDataDir, binary.getName(), Base64.decode(binary.getData(), Base64.DEFAULT), false);
				}
			}
		}
	}
	
	/**
	 * Each array entry needs the string keys "name" and "data". A missing key throws
	 * JSONException, which ends the loop after the earlier files were already written.
	 */
	public static void saveFormBinaries(final BaseFileCacheUtil fileCacheUtil, final JSONArray binaries,
			final FormInstance formInstance) throws SQLException, JSONException
	{
		if (binaries != null)
		{
			int nBinaries = binaries.length();
			if (nBinaries > 0)
			{
				String formDataDir = formInstance.getFormDataDir();
				for (int i = 0; i < nBinaries; i++)
				{
					String name = binaries.getJSONObject(i).getString("name");
					if (!isWithinDir(formDataDir, name)) {
						continue;
					}
					// add them while decoding from the Base64 string
					fileCacheUtil.saveInternalFile(formDataDir, name, 
							Base64.decode(binaries.getJSONObject(i).getString("data"), Base64.DEFAULT), false);
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. With dir "/d/f1" and name "../f2/x", the
	 * target is "/d/f2/x". That path lacks the prefix "/d/f1/", so the result is false. The added
	 * separator also rejects a sibling like "/d/f10" and the directory itself (name "" or ".").
	 */
	private static boolean isWithinDir(final String dir, final String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(dir == null ? "" : dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			// A path that can't be resolved counts as outside.
			return false;
		}
	}
	
	public static void saveDefaultBinaryMap(final String formDataDir, final String base64FormOdkXml) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
		// The decoded bytes become text using the platform default charset.
		String formOdkXml = new String(Base64.decode(base64FormOdkXml.getBytes(), Base64.DEFAULT));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity expansion and external entities are turned off, so the parsed form doesn't pull
		// in outside content.
		factory.setExpandEntityReferences(false);
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// parser does not support these features; it does not resolve external entities
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource isformDef = new InputSource();
		isformDef.setCharacterStream(new StringReader(formOdkXml));
		Document document = builder.parse(isformDef);
		HashMap<String, String> map = createDefaultBinaryMap(document);
		// The XML is parsed even when formDataDir is empty, so parse errors still throw. Only
		// saving is skipped.
		if (!StringUtil.isNullOrEmpty(formDataDir)) {
		  DefaultBinaryManager.save(map, new File(formDataDir));
		}
	}

	// maps each upload element's "ref" path to the value(s) found at that path in the form
	private static HashMap<String, String> createDefaultBinaryMap(final Document document) throws XPathExpressionException {
    HashMap<String, String> map = new HashMap<String, String>();
    // Matches upload elements at any depth in the document.
    NodeList uploadElementList = document.getElementsByTagName(IMAGE_TAG);
    for (int i = 0; i < uploadElementList.getLength(); i++) {
       Node n = uploadElementList.item(i);
       if (n.getNodeType() == Node.ELEMENT_NODE) {
          Element e = (Element) n;
          String imageDestination = e.getAttribute("ref");

          XPath xPath = XPathFactory.newInstance().newXPath();
          // With ref "/data/photo" the expression is "//data/photo", which matches at any depth. A
          // relative ref "data/photo" gives "/data/photo".
          XPathExpression expr = xPath.compile("/" + imageDestination);

          NodeList nodeSet = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

          int nodeSetSize = nodeSet.getLength();

          if (nodeSetSize > 0) {
             for (int setNode = 0; setNode < nodeSetSize; setNode++) {
                String defaultImageName;
                // The ref must select elements. Any other node type makes this cast throw
                // ClassCastException.
                Element element = (Element) nodeSet.item(setNode);
                NodeList children = element.getChildNodes();
                int sizeChildren = children.getLength();
                if (sizeChildren > 0) {
                   for (int childNode = 0; childNode < sizeChildren; childNode++) {
                      defaultImageName = children.item(childNode).getNodeValue();
                      // Every child writes to the same key, so only the last child of the last
                      // matched node is kept. For "<photo>a.jpg</photo>" the ref maps to "a.jpg".
                      // An element child contributes null.
                      map.put(imageDestination, defaultImageName);
                   }
                }
             }
          }

       }
    }
    return map;
 }
}
