/*
 * Contract for saving a record's patches and for checking whether any stored patch is newer than
 * the repository's last index run.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import eu.bratavex.functionality.modular.ui.patcheditor.exceptions.PatchEditorException;

public interface PatchManager {

    void commit(PatchedRecord record) throws PatchEditorException;

    boolean existPatchNotIndexed(String repositoryId, String recordId) throws PatchEditorException;
}
