package eu.bratavex.functionality.modular.ui.patcheditor.record;

import eu.bratavex.functionality.modular.ui.patcheditor.record.model.Patch;
import eu.bratavex.miscutils.datetime.DateUtils;

import java.io.Serializable;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The patches made on one record of a repository, as stored in the patch mdstore.
 */
public class PatchedRecord implements Serializable {

	private static final long serialVersionUID = -3187640945829417733L;

	private final String id;
	private final String repositoryId;
	private final List<Patch> patches;

	public PatchedRecord(String id, String repositoryId, List<Patch> patches) {
		this.id = id;
		this.repositoryId = repositoryId;
		this.patches = patches;
	}

	public String getId() {
		return id;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * &lt;record&gt; with id, repositoryId, dateOfCollection and a patches element holding one
	 * patch element (xpath, operation, value, creationDate) per patch, in order.
	 */
	public String asXML() {
		// No element gets a namespace, which the unprefixed //patches and //patch XPaths in
		// PatchManagerImpl rely on.
		Element record = DocumentHelper.createElement("record");
		record.addElement("id").setText(id);
		record.addElement("repositoryId").setText(repositoryId);
		// Restamped on every call, so two calls on the same record differ here.
		record.addElement("dateOfCollection").setText(DateUtils.now_ISO8601());
		Element patchesElement = record.addElement("patches");
		// A null patches list throws NullPointerException; an empty one gives an empty patches
		// element.
		for (Patch patch : patches) {
			// A null operation throws.
			patchesElement.addElement("patch")
					.addAttribute("xpath", patch.getXpath())
					.addAttribute("operation", patch.getOperation().name())
					.addAttribute("value", patch.getValue())
					.addAttribute("creationDate", patch.getCreationDate());
		}
		return DocumentHelper.createDocument(record).asXML();
	}

}
