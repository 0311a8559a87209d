/*
 * Stand-in for the host program's IS lookup service: it holds profile documents in memory, by
 * collection path, and runs each query over them with Saxon-HE.
 */
package eu.bratavex.rmi.enabling;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.lib.Resource;
import net.sf.saxon.resource.ExplicitCollection;
import net.sf.saxon.resource.XmlResource;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryCompiler;
import net.sf.saxon.s9api.XdmItem;

public class InMemoryISLookUpService implements ISLookUpService {

    // collection('/db/...') resolves against this base, so the resolved URI's path names the collection
    private static final URI BASE = URI.create("file:///");

    private final Processor processor = new Processor(false);
    private final Map<String, List<Resource>> collections = new HashMap<>();

    public InMemoryISLookUpService() {
        final Configuration config = processor.getUnderlyingConfiguration();
        config.setCollectionFinder((context, uri) ->
                new ExplicitCollection(config, uri, collections.getOrDefault(URI.create(uri).getPath(), new ArrayList<>())));
    }

    public void addProfile(final String collectionPath, final String profileXml) throws SaxonApiException {
        final Resource profile = new XmlResource(processor.newDocumentBuilder().build(new StreamSource(new StringReader(profileXml))).getUnderlyingNode());
        collections.computeIfAbsent(collectionPath, path -> new ArrayList<>()).add(profile);
    }

    @Override
    public List<String> quickSearchProfile(final String xquery) throws ISLookUpException {
        try {
            final XQueryCompiler compiler = processor.newXQueryCompiler();
            compiler.setBaseURI(BASE);
            final List<String> res = new ArrayList<>();
            for (XdmItem item : compiler.compile(xquery).load().evaluate()) {
                res.add(item.getStringValue());
            }
            return res;
        } catch (SaxonApiException e) {
            throw new ISLookUpException(e);
        }
    }
}
