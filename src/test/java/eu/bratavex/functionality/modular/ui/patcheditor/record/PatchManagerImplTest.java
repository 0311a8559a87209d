/*
 * Runs PatchManager against an in-process MongoDB server and an in-memory lookup holding one
 * workflow profile, wired by the patch editor's Spring configuration. Each test starts with md-1
 * mapped to collection md-1-current in metadata. The tests cover inserting then merging a record,
 * refusing a repository no profile names, and comparing patch times with the end dates of runs in
 * workflow_logs.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import eu.bratavex.functionality.modular.ui.patcheditor.exceptions.PatchEditorException;
import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation;
import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Patch;
import eu.bratavex.rmi.enabling.InMemoryISLookUpService;

import java.util.Collections;

import org.bson.Document;
import org.dom4j.DocumentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

public class PatchManagerImplTest {

    /**
     * Ties repository repo-1 to workflow wf-1 and patch mdstore md-1; the log entries of the third
     * test use wf-1 as parent and wf-index as template.
     */
    private static final String PROFILE = "<RESOURCE_PROFILE><HEADER><RESOURCE_IDENTIFIER value='wf-1'/></HEADER><BODY>"
            + "<DATASOURCE id='repo-1'/><PARAM name='patchMdstoreId'>md-1</PARAM>"
            + "<WORKFLOW id='wf-clean' name='clean' isTemplate='false'/><WORKFLOW id='wf-index' name='index' isTemplate='true'/>"
            + "</BODY></RESOURCE_PROFILE>";

    private MongoServer mongo;
    private GenericXmlApplicationContext context;
    private PatchManager patchManager;
    private MongoDatabase db;

    @Before
    public void start() throws Exception {
        mongo = new MongoServer(new MemoryBackend());
        // Set before the context is loaded and refreshed, where the beans are built; stop clears
        // it again.
        System.setProperty("patcheditor.mongodb.url", mongo.bindAndGetConnectionString());
        InMemoryISLookUpService lookUp = new InMemoryISLookUpService();
        lookUp.addProfile("/db/DRIVER/WorkflowDSResources/WorkflowDSResourceType", PROFILE);
        context = new GenericXmlApplicationContext();
        // Registered before load, so a bean named isLookUpService already exists when the XML
        // definitions are processed.
        context.getBeanFactory().registerSingleton("isLookUpService", lookUp);
        context.load("classpath:eu/bratavex/functionality/modular/ui/patcheditor/applicationContext-patcheditor.xml");
        context.refresh();
        patchManager = context.getBean(PatchManager.class);
        db = context.getBean(MongoDatabase.class);
        // The in-memory server starts empty, so only this entry lets md-1 resolve to md-1-current.
        db.getCollection("metadata").insertOne(new Document("mdId", "md-1").append("currentId", "md-1-current"));
    }

    @After
    public void stop() {
        context.close();
        mongo.shutdownNow();
        System.clearProperty("patcheditor.mongodb.url");
    }

    private static PatchedRecord record(String repositoryId, String value) {
        return new PatchedRecord("rec-1", repositoryId, Collections.singletonList(new Patch("//*[local-name()='duration']", Operation.EDIT, value)));
    }

    @Test
    public void commitInsertsThenMergesIntoTheCurrentCollection() throws Exception {
        MongoCollection<Document> current = db.getCollection("md-1-current");
        patchManager.commit(record("repo-1", "90"));
        Document stored = current.find().first();
        assertEquals("rec-1", stored.getString("id"));
        assertTrue(stored.get("timestamp") instanceof Long);

        patchManager.commit(record("repo-1", "95"));
        // A second commit for rec-1 merges into the stored document instead of adding one, keeping
        // both patches in commit order under one patches element.
        assertEquals(1, current.countDocuments());
        org.dom4j.Document body = DocumentHelper.parseText(current.find().first().getString("body"));
        assertEquals(1, body.selectNodes("//patches").size());
        assertEquals("90", body.valueOf("//patch[1]/@value"));
        assertEquals("95", body.valueOf("//patch[2]/@value"));
    }

    @Test(expected = PatchEditorException.class)
    public void commitForARepositoryWithoutProfileFails() throws Exception {
        patchManager.commit(record("repo-unknown", "90"));
    }

    @Test
    public void existPatchNotIndexedComparesWithTheLastIndexRun() throws Exception {
        patchManager.commit(record("repo-1", "90"));
        // With no log entry yet, a committed patch counts as unindexed.
        assertTrue(patchManager.existPatchNotIndexed("repo-1", "rec-1"));
        MongoCollection<Document> logs = db.getCollection("workflow_logs");
        Document run = new Document("system:parentProfileId", "wf-1").append("system:profileTemplateId", "wf-index");
        // A run that ended an hour before the patch still leaves it unindexed.
        logs.insertOne(new Document(run).append("system:endDate", System.currentTimeMillis() - 3600000));
        assertTrue(patchManager.existPatchNotIndexed("repo-1", "rec-1"));

        // An end date an hour ahead puts the run after the patch, so the answer turns false; rec-2
        // was never committed and gives false too.
        logs.updateOne(run, new Document("$set", new Document("system:endDate", System.currentTimeMillis() + 3600000)));
        assertFalse(patchManager.existPatchNotIndexed("repo-1", "rec-1"));
        assertFalse(patchManager.existPatchNotIndexed("repo-1", "rec-2"));
    }
}
