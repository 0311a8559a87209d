/*
 * Five operation constants; same names as PatchOperations, different declaration order.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

public enum Operation {
	VERIFYNODE,DELETENODE,EDIT,ADDSUBTREE,VERIFYATTRIBUTE;
}
