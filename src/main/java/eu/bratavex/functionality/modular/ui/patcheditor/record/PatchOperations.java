/*
 * Same five constants as Operation, so ordinals and iteration order differ.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

public enum PatchOperations {
    DELETENODE, VERIFYNODE, VERIFYATTRIBUTE, ADDSUBTREE, EDIT;
}
