/*
 * Checked exception declared by the PatchManager methods; PatchManagerImpl uses the cause-only
 * constructor to wrap lookup, storage and XML parsing failures.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.exceptions;

public class PatchEditorException extends Exception{
    private static final long serialVersionUID = -6232085046090926338L;


    public PatchEditorException() {

    }

    public PatchEditorException(String message, Throwable cause) {
        super(message, cause);
    }

    public PatchEditorException(String message) {
        super(message);
    }

    public PatchEditorException(Throwable cause) {
        super(cause);
    }

}
