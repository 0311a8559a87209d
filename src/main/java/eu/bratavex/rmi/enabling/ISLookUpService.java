package eu.bratavex.rmi.enabling;

import java.util.List;

/**
 * Information service lookup: runs an XQuery over the registered profiles. The host program
 * supplies the implementation.
 */
public interface ISLookUpService {

    /**
     * Returns one string per result item of the XQuery. Callers parse the items themselves.
     */
    List<String> quickSearchProfile(String xquery) throws ISLookUpException;
}
