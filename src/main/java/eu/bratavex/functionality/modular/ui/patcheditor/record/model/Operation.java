/*
 * Enumerates five operation kinds; no behaviour or ordering is defined here.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record.model;

public enum Operation {
	VERIFYNODE,DELETENODE,EDIT,ADDSUBTREE,VERIFYATTRIBUTE
}
