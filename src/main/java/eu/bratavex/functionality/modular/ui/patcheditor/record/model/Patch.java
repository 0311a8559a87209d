package eu.bratavex.functionality.modular.ui.patcheditor.record.model;

import eu.bratavex.miscutils.datetime.DateUtils;

import java.io.Serializable;

/**
 * One change to a record: an operation on the nodes an XPath selects, stamped with the time it
 * was made.
 */
public class Patch implements Serializable {

	/**
	 * Fixed so that patches serialized before a field change can still be read; changing it makes
	 * those stored patches unreadable.
	 */
	private static final long serialVersionUID = 3640215791842235206L;

	private final String xpath;
	private final Operation operation;
	private final String value;
	/**
	 * Stamped when the object is built, never passed in. Deserialization skips field initializers,
	 * so a restored patch keeps its stored stamp.
	 */
	private final String creationDate = DateUtils.now_ISO8601();

	public Patch(String xpath, Operation operation, String value) {
		this.xpath = xpath;
		this.operation = operation;
		this.value = value;
	}

	public String getXpath() {
		return xpath;
	}

	public Operation getOperation() {
		return operation;
	}

	public String getValue() {
		return value;
	}

	public String getCreationDate() {
		return creationDate;
	}

}
