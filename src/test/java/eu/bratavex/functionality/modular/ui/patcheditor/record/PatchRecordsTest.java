/*
 * Tests how UIAction turns one editor action on an avcreation into patches, how PatchedRecord
 * serialises them, how PatchManagerImpl.mergePatches joins two serialised records and how
 * AbstractEfgConverter collects relations. Patches are reduced to "xpath operation value" strings
 * so whole lists compare at once.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.bratavex.functionality.modular.ui.patcheditor.converters.AbstractEfgConverter;
import eu.bratavex.functionality.modular.ui.patcheditor.efg.type.EfgRelation;
import eu.bratavex.functionality.modular.ui.patcheditor.efg.type.Relation;
import eu.bratavex.functionality.modular.ui.patcheditor.record.UIAction.EntityTypes;
import eu.bratavex.functionality.modular.ui.patcheditor.record.UIAction.FieldTypes;
import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation;
import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Patch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class PatchRecordsTest {

    private static List<Patch> asPatches(FieldTypes field, Operation operation, String value) {
        UIAction action = new UIAction(operation, field, value);
        // Every call here uses avcreation, and the expected xpaths depend on that entity type.
        action.setEntityType(EntityTypes.avcreation);
        return action.asPatches();
    }

    private static List<String> describe(List<Patch> patches) {
        List<String> res = new ArrayList<>();
        for (Patch patch : patches) {
            res.add(patch.getXpath() + " " + patch.getOperation() + " " + patch.getValue());
        }
        return res;
    }

    @Test
    public void asPatchesLaysOutCompoundFields() {
        // Parts joined by ::-:: become the text, relation and language of one efg:title subtree,
        // added under both avcreation and avManifestation.
        List<String> title = describe(asPatches(FieldTypes.title, Operation.ADDSUBTREE, "Metropolis::-::original::-::de"));
        assertEquals(2, title.size());
        assertTrue(title.get(0).startsWith("//*[local-name()='avcreation'] ADDSUBTREE <efg:title"));
        assertTrue(title.get(1).startsWith("//*[local-name()='avManifestation'] ADDSUBTREE <efg:title"));
        assertTrue(title.get(1).contains("lang=\"de\"><efg:text>Metropolis</efg:text><efg:relation>original</efg:relation></efg:title>"));

        // A colour edit expands into VERIFYNODE steps for format and colour, a VERIFYATTRIBUTE for
        // hasColor, then two EDITs: the first part of the value goes to the colour text, the
        // second to the attribute.
        assertEquals(Arrays.asList(
                "//*[local-name()='avManifestation'] VERIFYNODE format",
                "//*[local-name()='format'] VERIFYNODE colour",
                "//*[local-name()='colour'] EDIT black and white",
                "//*[local-name()='colour'] VERIFYATTRIBUTE hasColor",
                "//*[local-name()='colour']/@hasColor EDIT false"),
                describe(asPatches(FieldTypes.colour, Operation.EDIT, "black and white::-::false")));
    }

    @Test
    public void deleteNodeTargetsTheParentThatHoldsTheField() {
        // The action's value is null, yet the patch carries the name of the child to delete as its
        // value, on the parent's xpath; rightsholderUrl maps to rightsHolder under
        // avManifestation.
        assertEquals(Arrays.asList("//*[local-name()='avcreation'] DELETENODE productionYear"),
                describe(asPatches(FieldTypes.productionYear, Operation.DELETENODE, null)));
        assertEquals(Arrays.asList("//*[local-name()='avManifestation'] DELETENODE rightsHolder"),
                describe(asPatches(FieldTypes.rightsholderUrl, Operation.DELETENODE, null)));
    }

    @Test
    public void patchedRecordXmlHoldsEachPatchAndMergeKeepsThemUnderOnePatchesElement() throws Exception {
        List<Patch> first = asPatches(FieldTypes.colour, Operation.EDIT, "black and white::-::false");
        Document xml = DocumentHelper.parseText(new PatchedRecord("rec-1", "repo-1", first).asXML());
        assertEquals("rec-1", xml.valueOf("/record/id"));
        assertEquals("repo-1", xml.valueOf("/record/repositoryId"));
        assertEquals(5, xml.selectNodes("//patches/patch").size());
        // Index 2 is the EDIT of the colour text.
        Element edit = (Element) xml.selectNodes("//patch").get(2);
        assertEquals("//*[local-name()='colour']", edit.attributeValue("xpath"));
        assertEquals("EDIT", edit.attributeValue("operation"));
        assertEquals("black and white", edit.attributeValue("value"));
        // The attribute keeps the stamp the Patch took when built, not the serialisation time.
        assertEquals(first.get(2).getCreationDate(), edit.attributeValue("creationDate"));

        String second = new PatchedRecord("rec-1", "repo-1", asPatches(FieldTypes.duration, Operation.EDIT, "90")).asXML();
        // The new record goes first and the stored one second; the result keeps a single patches
        // element with the five stored patches followed by the two from the duration edit, so its
        // value lands at position 7.
        Document merged = DocumentHelper.parseText(new PatchManagerImpl().mergePatches(second, xml.asXML()));
        assertEquals(1, merged.selectNodes("//patches").size());
        assertEquals(7, merged.selectNodes("//patches/patch").size());
        assertEquals("90", merged.valueOf("//patch[7]/@value"));
    }

    @Test
    public void calculateRelationsGivesOneRelationPerRelationElement() throws Exception {
        Element root = DocumentHelper.parseText("<efg:avcreation xmlns:efg='http://www.europeanfilmgateway.eu/efg'>"
                + "<efg:relPerson/><efg:relAvCreation/><efg:title/><efg:relPerson/></efg:avcreation>").getRootElement();
        // An empty anonymous subclass suffices to call calculateRelations; the two relPerson and
        // one relAvCreation children give three relations, the title none.
        List<Relation> relations = new AbstractEfgConverter() {}.calculateRelations(root);
        assertEquals(3, relations.size());
        assertTrue(relations.get(0) instanceof EfgRelation);
    }
}
