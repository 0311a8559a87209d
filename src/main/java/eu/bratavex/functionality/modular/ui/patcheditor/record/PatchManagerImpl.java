/*
 * Keeps one patch document per record in a MongoDB-backed patch MDStore, and reports whether a
 * record has patches newer than its datasource's last index run. Both public paths first ask the
 * IS lookup service for the single patch MDStore id configured for the repository. They do this
 * with an XQuery over workflow datasource profiles, then open the Mongo collection named by that
 * store's current id. commit inserts the record's XML on first use and otherwise merges the new
 * patch elements into the stored body through mergePatches. existPatchNotIndexed reads the stored
 * body, takes the last index end time from the workflow logger, and compares it with each patch's
 * creationDate.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import com.mongodb.client.MongoCollection;

import eu.bratavex.data.mdstore.modular.connector.MDStoreManagerInfo;
import eu.bratavex.data.mdstore.modular.mongodb.MDStoreTransactionManagerImpl;
import eu.bratavex.enabling.locators.UniqueServiceLocator;
import eu.bratavex.functionality.modular.ui.patcheditor.exceptions.PatchEditorException;
import eu.bratavex.functionality.modular.ui.workflows.util.ISLookupClient;
import eu.bratavex.miscutils.datetime.DateUtils;
import eu.bratavex.msro.logging.DnetLogger;
import eu.bratavex.rmi.data.MDStoreServiceException;
import eu.bratavex.rmi.enabling.ISLookUpException;
import eu.bratavex.rmi.enabling.ISLookUpService;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bson.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;

public class PatchManagerImpl implements PatchManager {
    @Autowired
    private UniqueServiceLocator serviceLocator;
    @Autowired
    private ISLookupClient isLookupClient;
    @Autowired
    private MDStoreTransactionManagerImpl mdstoreTransactionManager;
    @Resource(name = "msroWorkflowLogger")
    private DnetLogger dnetLogger;
    /**
     * Shared by all mergePatches calls, which is why that method is synchronized;
     * existOneNotIndexedPatch builds its own reader instead.
     */
    private final SAXReader reader = new SAXReader();
    private static final Log log = LogFactory.getLog(PatchManager.class);

    @Override
    public void commit(PatchedRecord record) throws PatchEditorException {
        try {
            // Any failure from here on reaches the caller as a PatchEditorException, including the
            // RuntimeException thrown when the lookup does not return exactly one id.
            String patchMdStoreId = getPatchMDStoreId(record.getRepositoryId());
            MongoCollection<Document> collection = getPatchMdStoreMongoCollection(patchMdStoreId);
            // The record id is the lookup key and also, on first commit, the id field of the new
            // document, because append returns this same Document and it is the one inserted.
            Document mongoQuery = new Document().append("id", record.getId());
            Document storePatches = collection.find(mongoQuery).first();
            if (storePatches == null) {
                // First commit for this id: the whole record XML becomes the body and the
                // timestamp is set in epoch milliseconds; commit never changes this timestamp
                // afterwards.
                collection.insertOne(mongoQuery.append("body", record.asXML()).append("timestamp", System.currentTimeMillis()));
            } else {
                String oldPatches = storePatches.getString("body");
                // Only body is replaced, with the new patch elements appended to the stored ones;
                // if mergePatches throws, nothing is written.
                collection.findOneAndUpdate(mongoQuery, new Document("$set", new Document("body", mergePatches(record.asXML(), oldPatches))));
            }
            log.info("Committed patches on patchMdStoreId " + patchMdStoreId);
        } catch (Throwable e) {
            throw new PatchEditorException(e);
        }
    }

    /**
     * Appends copies of every patch element of newPatch under the first patches element of
     * oldPatches and stamps dateOfCollection with the current time. If either string fails to
     * parse, or oldPatches lacks those elements, it throws and commit leaves the old body as it is.
     */
    public synchronized String mergePatches(String newPatch, String oldPatches) {
        try {
            org.dom4j.Document newDoc = reader.read(new StringReader(newPatch));
            org.dom4j.Document oldDoc = reader.read(new StringReader(oldPatches)) ;
            Element e = (Element) oldDoc.selectSingleNode("//patches");
            for(Object o: newDoc.selectNodes("//patch")) {
                e.add(((Element) o).createCopy());
            }
            oldDoc.selectSingleNode("//*[local-name()='dateOfCollection']").setText(DateUtils.now_ISO8601());
            return oldDoc.asXML();
        } catch (Exception e) {
            throw new RuntimeException("Cannot merge the new patches into the stored ones", e);
        }
    }

    /**
     * Returns the patchMdstoreId parameter of the workflow profile whose DATASOURCE id equals
     * repositoryId; zero or several matches, or a null list, raise a RuntimeException rather than
     * ISLookUpException.
     */
    private String getPatchMDStoreId(final String repositoryId) throws ISLookUpException {
        final String getPatchMdstoreIdQuery = "for $x in collection('/db/DRIVER/WorkflowDSResources/WorkflowDSResourceType') where ($x//DATASOURCE/@id/string()='%s') return $x//PARAM[./@name='patchMdstoreId']/text()";
        ISLookUpService lookUpClient = serviceLocator.getService(ISLookUpService.class);
        // single quotes are doubled to keep the id inside the XQuery string literal
        List<String> patchMdStoreIds = lookUpClient.quickSearchProfile(String.format(getPatchMdstoreIdQuery, StringUtils.replace(repositoryId, "'", "''")));
        if (patchMdStoreIds != null && patchMdStoreIds.size() == 1)
            return patchMdStoreIds.get(0);
        else
            throw new RuntimeException("Unexpected number of result executing query " + String.format(getPatchMdstoreIdQuery, repositoryId) + " expected: 1");
    }

    /**
     * The collection name is the MDStore's current id as reported by the transaction manager, not
     * mdStoreId itself.
     */
    private MongoCollection<Document> getPatchMdStoreMongoCollection(final String mdStoreId) throws MDStoreServiceException {
        MDStoreManagerInfo info = mdstoreTransactionManager.getInfoForCurrentMdStore(mdStoreId);
        return mdstoreTransactionManager.getDb().getCollection(info.getCurrentId());
    }

    /**
     * Returns the stored body, or an empty string when no document has this record id; the
     * RuntimeException from the profile lookup is not caught here and leaves unwrapped.
     */
    private String retrieveOldPatchesXml(String repositoryId, String recordId) throws PatchEditorException {
        try {
            String patchMdStoreId = getPatchMDStoreId(repositoryId);
            MongoCollection<Document> collection = getPatchMdStoreMongoCollection(patchMdStoreId);
            Document mongoQuery = new Document().append("id", recordId);
            Document storePatches = collection.find(mongoQuery).first();
            if (storePatches == null) {
                return "";
            }
            return storePatches.getString("body");
        } catch (ISLookUpException | MDStoreServiceException e) {
            throw new PatchEditorException(e);
        }
    }

    /**
     * Finds the repository's single workflow profile id, then scans its sub-workflows for a
     * template named index, ignoring case, and reads system:endDate from the logger entry for that
     * workflow and template. The result is the empty string when no such sub-workflow or log entry
     * exists; if several match, the last one in list order with a non-empty log wins.
     */
    private String getLastIndexDate(final String repositoryId) throws ISLookUpException {
        final String getWorkflowIdQuery = "for $x in collection('/db/DRIVER/WorkflowDSResources/WorkflowDSResourceType') where ($x//DATASOURCE/@id/string()='%s') return  $x//RESOURCE_IDENTIFIER/@value/string()";
        ISLookUpService lookUpClient = serviceLocator.getService(ISLookUpService.class);
        // single quotes are doubled to keep the id inside the XQuery string literal
        List<String> workflowIds = lookUpClient.quickSearchProfile(String.format(getWorkflowIdQuery, StringUtils.replace(repositoryId, "'", "''")));


        if (workflowIds != null && workflowIds.size() == 1) {
            String wfId = workflowIds.get(0);
            List<Map<String, String>> subWfs = isLookupClient.obtainSubWorkflows(wfId);
            String lastIndexDate = "";
            for (Map<String, String> map : subWfs) {
                if ("true".equalsIgnoreCase(map.get("isTemplate")) && "index".equalsIgnoreCase(map.get("name"))) {
                    Map<String, Object> query = new HashMap<>();
                    query.put("system:parentProfileId", wfId);
                    query.put("system:profileTemplateId", map.get("id"));
                    Map<String, String> log = dnetLogger.findOne(query);
                    if (log != null && !log.isEmpty())
                        lastIndexDate = log.get("system:endDate");
                }
            }
            return lastIndexDate;
        } else
            throw new RuntimeException("Unexpected number of result executing query " + String.format(getWorkflowIdQuery, repositoryId) + " expected: 1");
    }

    /**
     * lastIndexDatePlain is empty when no index run is logged, and then every patch with a
     * creationDate counts as unindexed. Otherwise it must be a decimal count of epoch
     * milliseconds; Long.parseLong throws NumberFormatException if not, which passes through
     * existPatchNotIndexed unwrapped.
     */
    private boolean existOneNotIndexedPatch(String storedPatches, String lastIndexDatePlain) throws DocumentException {
        DateUtils dateUtils = new DateUtils();
        // An empty string maps to epoch 0; otherwise the millisecond count goes through
        // DateUtils.calculate_ISO8601 and is read back with the same parse used for creationDate.
        Date lastIndexDate = StringUtils.isEmpty(lastIndexDatePlain) ? new Date(0) : dateUtils.parse(DateUtils.calculate_ISO8601(Long.parseLong(lastIndexDatePlain)));
        SAXReader reader = new SAXReader();
        org.dom4j.Document patchesDoc = reader.read(new StringReader(storedPatches));

        for (Object o : patchesDoc.selectNodes("//patch")) {
            String creationDatePlain = ((Element) o).valueOf("@creationDate");
            // Patches without a creationDate attribute are skipped, so they never count as
            // unindexed.
            if (StringUtils.isNoneEmpty(creationDatePlain)) {
                Date creationDate = dateUtils.parse(creationDatePlain);
                // Strictly after, so a patch created exactly at the last index end counts as
                // indexed. For example, an index end of 1000 ms and a creation time of 2000 ms
                // returns true at once, without checking later patches.
                if (creationDate.after(lastIndexDate)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean existPatchNotIndexed(String repositoryId, String recordId) throws PatchEditorException {
        String oldPatchesXml = retrieveOldPatchesXml(repositoryId, recordId);
        // An empty body means no stored document, so no further lookups are made and the answer is
        // false.
        if (!StringUtils.isEmpty(oldPatchesXml)) {
            log.info("Patches found for recordId: " + recordId + " on repositoryId: " + repositoryId);
            try {
                String lastIndexDate = getLastIndexDate(repositoryId);
                boolean found = existOneNotIndexedPatch(oldPatchesXml, lastIndexDate);
                if (found) {
                    log.info("Found not indexed patches");
                }
                return found;
            } catch (ISLookUpException | DocumentException e) {
                throw new PatchEditorException(e);
            }
        } else {
            log.info("No patches found for recordId: " + recordId + " on repositoryId: " + repositoryId);
            return false;
        }
    }
}
