package eu.bratavex.data.mdstore.modular.connector;

/**
 * An mdstore and the id of the collection currently holding its records.
 */
public class MDStoreManagerInfo {

    private final String mdId;
    private final String currentId;

    /**
     * Both ids are kept as given; PatchManagerImpl opens the MongoDB collection named by
     * currentId.
     */
    public MDStoreManagerInfo(final String mdId, final String currentId) {
        this.mdId = mdId;
        this.currentId = currentId;
    }

    public String getMdId() {
        return mdId;
    }

    public String getCurrentId() {
        return currentId;
    }
}
