/*
 * Checked exception for mdstore service failures; it carries only a message.
 */
package eu.bratavex.rmi.data;

public class MDStoreServiceException extends Exception {
    private static final long serialVersionUID = -1893724608412296034L;

    public MDStoreServiceException(String message) {
        super(message);
    }
}
