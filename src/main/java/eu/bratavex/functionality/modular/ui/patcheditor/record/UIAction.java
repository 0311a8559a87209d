/*
 * Turns one editor action into an ordered list of Patch objects; the action is made of an
 * operation, a field, a value string and an entity type. Each Patch gets an XPath that matches
 * elements by local name, an operation, and a value. asPatches dispatches on fieldType to one
 * helper per field group, and most helpers also read operation and entityType. Compound values are
 * split on ::-:: and their parts are read by position. For EDIT, the helpers add VERIFYNODE or
 * VERIFYATTRIBUTE patches for the parent node or attribute before the EDIT patch. The language,
 * title, keyword and description helpers always yield ADDSUBTREE patches carrying efg elements as
 * XML.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import static eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation.ADDSUBTREE;
import static eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation.DELETENODE;
import static eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation.EDIT;
import static eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation.VERIFYATTRIBUTE;
import static eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation.VERIFYNODE;

import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Operation;
import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Patch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class UIAction implements Serializable {
    private static final long serialVersionUID = -5689869014308142684L;
    private static final Log log = LogFactory.getLog(UIAction.class);
    /**
     * Namespace of every element this class builds as an ADDSUBTREE value.
     */
    private static final Namespace EFG_NS = new Namespace("efg", "http://www.europeanfilmgateway.eu/efg");
    private Operation operation;
    private FieldTypes fieldType;
    /**
     * Either plain text or a ::-::-separated list whose layout depends on fieldType, as described
     * at each helper.
     */
    private String value;
    private EntityTypes entityType;

    /**
     * Constant names are used verbatim as element local names in XPaths and in VERIFYNODE and
     * DELETENODE values (rightsholderUrl excepted, which patches rightsHolder), so renaming one
     * changes which element is patched.
     */
    public enum FieldTypes {
        isShownAt,
        isShownBy,
        aggregator,
        thumbnail,
        title,
        rightsStatus,
        rightsholderUrl,
        keyword,
        description,
        duration,
        provenance,
        language,
        colour,
        sound,
        gauge,
        countryOfReference,
        productionYear,
        specificType
    }

    /**
     * Selects which parent elements the patches target: avcreation and avManifestation, or
     * nonavcreation and nonAVManifestation.
     */
    public enum EntityTypes {
        avcreation,
        nonavcreation
    }


    public UIAction() {
    }

    /**
     * Leaves entityType null, so it must be set before asPatches for any helper that switches on
     * it, or that switch throws NullPointerException.
     */
    public UIAction(Operation operation, FieldTypes fieldType, String value) {
        super();
        this.operation = operation;
        this.fieldType = fieldType;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public FieldTypes getFieldType() {
        return fieldType;
    }

    public void setFieldType(FieldTypes fieldType) {
        this.fieldType = fieldType;
    }

    public EntityTypes getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityTypes entityType) {
        this.entityType = entityType;
    }

    /**
     * A null fieldType throws NullPointerException at the switch; each of the eighteen current
     * constants has a case, so a constant added without one would yield an empty list.
     */
    public List<Patch> asPatches() {
        List<Patch> out = new ArrayList<>();
        switch (fieldType) {
            case isShownAt:
            case isShownBy:
            case aggregator:
                processItemField(out);
                break;
            case colour:
            case sound:
            case gauge:
                processFormatField(out);
                break;
            case thumbnail:
            case rightsStatus:
            case duration:
            case provenance:
            case specificType:
                processAvManifestationField(out);
                break;
            case keyword:
                processKeyword(out);
                break;
            case title:
                processTitle(out);
                break;
            case rightsholderUrl:
                processManifestationAttribute("rightsHolder", "URL", out);
                break;
            case language:
                processLanguage(out);
                break;
            case productionYear:
            case countryOfReference:
                processField(out);
                break;
            case description:
                processDescription(out);
                break;
        }
        return out;
    }

    /**
     * Ignores operation and always adds. value is text::-::usage; for example
     * "English::-::original" gives an efg:language element with text English and usage original,
     * placed under avManifestation or nonAVManifestation.
     */
    private void processLanguage(List<Patch> out) {
        // String.split drops trailing empty parts, so "English::-::" yields one element and arr[1]
        // throws ArrayIndexOutOfBoundsException.
        final String[] arr = value.split("::-::");
        Element lang = DocumentHelper.createElement(new QName("language", EFG_NS));
        lang.setText(arr[0]);
        lang.addAttribute("usage", arr[1]);
        switch (entityType) {
            case avcreation:
                out.add(new Patch("//*[local-name()='avManifestation']", ADDSUBTREE, lang.asXML()));
                break;
            case nonavcreation:
                out.add(new Patch("//*[local-name()='nonAVManifestation']", ADDSUBTREE, lang.asXML()));
                break;
        }
    }

    /**
     * value is text::-::relation::-::lang; the same title element is added twice, once under the
     * creation and once under its manifestation.
     */
    private void processTitle(List<Patch> out) {
        final String[] arr = value.split("::-::");
        Element title = DocumentHelper.createElement(new QName("title", EFG_NS));
        title.addElement(new QName("text", EFG_NS)).setText(arr[0]);
        title.addElement(new QName("relation", EFG_NS)).setText(arr[1]);
        title.addAttribute("lang", arr[2]);
        switch (entityType) {
            case avcreation:
                out.add(new Patch("//*[local-name()='avcreation']", ADDSUBTREE, title.asXML()));
                out.add(new Patch("//*[local-name()='avManifestation']", ADDSUBTREE, title.asXML()));

                break;
            case nonavcreation:
                out.add(new Patch("//*[local-name()='nonavcreation']", ADDSUBTREE, title.asXML()));
                out.add(new Patch("//*[local-name()='nonAVManifestation']", ADDSUBTREE, title.asXML()));
                break;
        }
    }

    /**
     * value has five positional parts: term id, term text, scheme, type and lang, and the literal
     * undef omits the matching attribute. For example
     * "undef::-::cinema::-::undef::-::undef::-::en" yields efg:keywords with lang en wrapping an
     * efg:term with text cinema and no id.
     */
    private void processKeyword(List<Patch> out) {
        final String[] arr = value.split("::-::");
        Element subject = DocumentHelper.createElement(new QName("keywords", EFG_NS));
        Element term = subject.addElement(new QName("term", EFG_NS));

        if (!arr[2].equals("undef"))
            subject.addAttribute("scheme", arr[2]);
        if (!arr[3].equals("undef"))
            subject.addAttribute("type", arr[3]);
        if (!arr[4].equals("undef"))
            subject.addAttribute("lang", arr[4]);


        if (!arr[0].equals("undef"))
            term.addAttribute("id", arr[0]);

        // Only the term text is trimmed; it is not checked for undef, so it is always written.
        term.setText(arr[1].trim());
        switch (entityType) {
            case avcreation:
                out.add(new Patch("//*[local-name()='avcreation']", ADDSUBTREE, subject.asXML()));
                break;
            case nonavcreation:
                out.add(new Patch("//*[local-name()='nonavcreation']", ADDSUBTREE, subject.asXML()));
                break;
        }

    }

    /**
     * Does not read entityType; EDIT checks avcreation for the field, then edits the field, and
     * DELETENODE removes the field from avcreation.
     */
    private void processField(List<Patch> out) {
        // Operations other than EDIT and DELETENODE match no case here or in the other
        // operation-based helpers, so they produce no patches.
        switch (operation) {
            case EDIT:
                out.add(new Patch("//*[local-name()='avcreation']", VERIFYNODE, fieldType.toString()));

                // This XPath matches the field by local name anywhere in the record, not only
                // under avcreation.
                out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", EDIT, value));
                break;
            case DELETENODE:
                out.add(new Patch("//*[local-name()='avcreation']", DELETENODE, fieldType.toString()));
                break;

        }
    }

    /**
     * value is text::-::type::-::lang, and the element is added under the creation element only.
     */
    private void processDescription(List<Patch> out) {
        final String[] arr = value.split("::-::");
        Element descr = DocumentHelper.createElement(new QName("description", EFG_NS));
        descr.addAttribute("type", arr[1]);
        descr.addAttribute("lang", arr[2]);
        descr.setText(arr[0]);
        switch (entityType) {
            case avcreation:
                out.add(new Patch("//*[local-name()='avcreation']", ADDSUBTREE, descr.asXML()));
                break;
            case nonavcreation:
                out.add(new Patch("//*[local-name()='nonavcreation']", ADDSUBTREE, descr.asXML()));
                break;
        }
    }

    /**
     * For EDIT, the manifestation is checked for item and item for the field, then the field text
     * is set to the whole value. DELETENODE uses an XPath that does not depend on entityType.
     */
    private void processItemField(List<Patch> out) {
        switch (operation) {
            case EDIT:
                switch (entityType) {
                    case avcreation:
                        out.add(new Patch("//*[local-name()='avManifestation']", VERIFYNODE, "item"));
                        break;
                    case nonavcreation:
                        out.add(new Patch("//*[local-name()='nonAVManifestation']", VERIFYNODE, "item"));
                        break;
                }

                out.add(new Patch("//*[local-name()='item']", VERIFYNODE, fieldType.toString()));
                out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", EDIT, value));
                break;
            case DELETENODE:
                out.add(new Patch("//*[local-name()='item']", DELETENODE, fieldType.toString()));
                break;

        }
    }

    /**
     * Same chain as the item fields, with format as the intermediate node. colour and sound take
     * text::-::flag: the first part sets the element text and the second sets the hasColor or
     * hasSound attribute, after a VERIFYATTRIBUTE for it. For example, colour "black and
     * white::-::false" sets the text black and white and hasColor false. gauge uses the whole
     * value as text.
     */
    private void processFormatField(List<Patch> out) {
        switch (operation) {
            case EDIT:
                switch (entityType) {
                    case avcreation:
                        out.add(new Patch("//*[local-name()='avManifestation']", VERIFYNODE, "format"));
                        break;
                    case nonavcreation:
                        out.add(new Patch("//*[local-name()='nonAVManifestation']", VERIFYNODE, "format"));

                        break;
                }
                out.add(new Patch("//*[local-name()='format']", VERIFYNODE, fieldType.toString()));
                if (fieldType == FieldTypes.colour) {
                    String[] arr = value.split("::-::");
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", EDIT, arr[0]));
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", VERIFYATTRIBUTE, "hasColor"));
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']/@hasColor", EDIT, arr[1]));
                } else if (fieldType == FieldTypes.sound) {
                    String[] arr = value.split("::-::");
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", EDIT, arr[0]));
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", VERIFYATTRIBUTE, "hasSound"));
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']/@hasSound", EDIT, arr[1]));
                } else
                    out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", EDIT, value));
                break;
            case DELETENODE:
                out.add(new Patch("//*[local-name()='format']", DELETENODE, fieldType.toString()));
                break;

        }
    }

    /**
     * Unlike the item and format groups, the field is checked directly under the manifestation,
     * and DELETENODE also picks the manifestation by entityType.
     */
    private void processAvManifestationField(List<Patch> out) {
        switch (operation) {
            case EDIT:
                switch (entityType) {
                    case avcreation:
                        out.add(new Patch("//*[local-name()='avManifestation']", VERIFYNODE, fieldType.toString()));
                        break;
                    case nonavcreation:
                        out.add(new Patch("//*[local-name()='nonAVManifestation']", VERIFYNODE, fieldType.toString()));
                        break;
                }
                out.add(new Patch("//*[local-name()='" + fieldType.toString() + "']", EDIT, value));
                break;

            case DELETENODE:
                switch (entityType) {
                    case avcreation:
                        out.add(new Patch("//*[local-name()='avManifestation']", DELETENODE, fieldType.toString()));
                        break;
                    case nonavcreation:
                        out.add(new Patch("//*[local-name()='nonAVManifestation']", DELETENODE, fieldType.toString()));

                        break;
                }
                break;
        }
    }

    /**
     * For rightsholderUrl, value is name::-::url, and any part that is empty or undef emits no
     * EDIT. For example, "holder::-::undef" sets only the rightsHolder text, although the
     * VERIFYATTRIBUTE for URL is still added. "holder::-::" splits into one part, so arr[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void processManifestationAttribute(String nodeName, String attributeName, List<Patch> out) {
        switch (operation) {
            case EDIT:
                switch (entityType) {
                    case avcreation:
                        out.add(new Patch("//*[local-name()='avManifestation']", VERIFYNODE, nodeName));
                        break;
                    case nonavcreation:
                        out.add(new Patch("//*[local-name()='nonAVManifestation']", VERIFYNODE, nodeName));
                        break;
                }
                out.add(new Patch("//*[local-name()='" + nodeName + "']", VERIFYATTRIBUTE, attributeName));
                if (this.fieldType == FieldTypes.rightsholderUrl) {
                    String[] arr = value.split("::-::");
                    if (arr[0] != null && arr[0].length() > 0 && !"undef".equals(arr[0]))
                        out.add(new Patch("//*[local-name()='" + nodeName + "']", EDIT, arr[0]));
                    if (arr[1] != null && arr[1].length() > 0 && !"undef".equals(arr[1]))
                        out.add(new Patch("//*[local-name()='" + nodeName + "']/@" + attributeName, EDIT, arr[1]));

                } else {
                    out.add(new Patch("//*[local-name()='" + nodeName + "']/@" + attributeName, EDIT, value));
                }
                break;
            // Deletes the whole nodeName element from the manifestation, not only its attribute.
            case DELETENODE:
                switch (entityType) {
                    case avcreation:
                        out.add(new Patch("//*[local-name()='avManifestation']", DELETENODE, nodeName));
                        break;
                    case nonavcreation:
                        out.add(new Patch("//*[local-name()='nonAVManifestation']", DELETENODE, nodeName));
                        break;
                }
                break;
        }
    }

}
