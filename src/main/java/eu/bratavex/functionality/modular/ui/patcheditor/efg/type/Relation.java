/*
 * Base type for relations that holds a related id and leaves XML rendering to subclasses.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.efg.type;

public abstract class Relation {
	
	/**
	 * Null until setRelatedId is called.
	 */
	private String relatedId;
	
	public abstract String asXML();

	public String getRelatedId() {
		return relatedId;
	}

	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}

}
