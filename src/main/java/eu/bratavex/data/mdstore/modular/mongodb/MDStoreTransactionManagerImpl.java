/*
 * Resolves an mdstore id to the collection currently holding its records by reading the metadata
 * collection of the given MongoDB database; an absent entry becomes a checked
 * MDStoreServiceException.
 */
package eu.bratavex.data.mdstore.modular.mongodb;

import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;

import eu.bratavex.data.mdstore.modular.connector.MDStoreManagerInfo;
import eu.bratavex.rmi.data.MDStoreServiceException;

import org.bson.Document;

/**
 * Reads the mdstores of a MongoDB database from its metadata collection, one document
 * {mdId, currentId} per mdstore.
 */
public class MDStoreTransactionManagerImpl {

    public static final String METADATA_COLLECTION = "metadata";

    private final MongoDatabase db;

    public MDStoreTransactionManagerImpl(final MongoDatabase db) {
        this.db = db;
    }

    public MongoDatabase getDb() {
        return db;
    }

    public MDStoreManagerInfo getInfoForCurrentMdStore(final String mdId) throws MDStoreServiceException {
        // Only the first match is used; with duplicate mdId entries no sort decides which one that
        // is.
        final Document info = db.getCollection(METADATA_COLLECTION).find(Filters.eq("mdId", mdId)).first();
        if (info == null)
            throw new MDStoreServiceException("Unknown mdstore " + mdId);
        // An entry without currentId gives a null current id here.
        return new MDStoreManagerInfo(mdId, info.getString("currentId"));
    }
}
