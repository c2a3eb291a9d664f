/*
 * Asks for the documents of several related records at once, using one relatable type, a list of
 * record IDs and a per-record count. All three fields can be both set and read.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;

import java.util.List;

/**
 * The POJO to use when requesting the documents associated with related items
 */

public class JSONDocumentsRequest extends JSONBaseRequest {

    /**
     * The same visit relatable type applies to every ID in sorRelatedIDList.
     */
    private VisitRelatable.RELATABLE_TYPE relatedType;

    private List<String> sorRelatedIDList;

    /**
     * Because this is a plain int, it is 0 until its setter is called, and nothing here rejects
     * negative values.
     */
    private int noOfDocumentsDownloadedPerRelatedItem;

    public void setSorRelatedIDList(List<String> sorRelatedIDList) {
        this.sorRelatedIDList = sorRelatedIDList;
    }

    public List<String> getSorRelatedIDList() {
        return sorRelatedIDList;
    }

    public int getNoOfDocumentsDownloadedPerRelatedItem() {
        return noOfDocumentsDownloadedPerRelatedItem;
    }

    public void setNoOfDocumentsDownloadedPerRelatedItem(int noOfDocumentsDownloadedPerRelatedItem) {
        this.noOfDocumentsDownloadedPerRelatedItem = noOfDocumentsDownloadedPerRelatedItem;
    }

    public void setRelatedType(VisitRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public VisitRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }
}
