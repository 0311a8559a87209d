/*
 * Checked exception for lookup failures; it only wraps a causing throwable.
 */
package eu.bratavex.rmi.enabling;

public class ISLookUpException extends Exception {
    private static final long serialVersionUID = 2793645318750292413L;

    public ISLookUpException(Throwable cause) {
        super(cause);
    }
}
