package eu.bratavex.msro.logging;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;

/**
 * Workflow log entries kept in a MongoDB collection.
 */
public class DnetLogger {

    private final MongoCollection<Document> logs;

    public DnetLogger(final MongoDatabase db, final String collectionName) {
        this.logs = db.getCollection(collectionName);
    }

    /**
     * The first entry holding all the given fields, each value as a string; null when none does.
     */
    public Map<String, String> findOne(final Map<String, Object> query) {
        // Each query field must match exactly. With no sort, "first" is the collection's natural
        // order, not the latest entry.
        final Document entry = logs.find(new Document(query)).first();
        if (entry == null)
            return null;
        final Map<String, String> res = new HashMap<>();
        // Null values become the string "null". Nested documents and ObjectIds become their
        // toString form.
        entry.forEach((key, value) -> res.put(key, String.valueOf(value)));
        return res;
    }
}
