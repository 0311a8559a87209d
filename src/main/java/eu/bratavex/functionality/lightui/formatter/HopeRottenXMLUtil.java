/*
 * Looks up an error message for a DOM node or node list by matching it against rule nodes whose
 * term, xpath and vocabularies attributes are read into maps by calculateErrors. A node matches a
 * rule when its trimmed value equals the term and the rule's XPath, run on a reparsed copy of the
 * owner document, selects a node with the same name path. The copy yields different node objects,
 * so nodeGetPath strings are compared instead of node identity. The first match's vocabularies
 * string is returned, or "" when none match.
 */
package eu.bratavex.functionality.lightui.formatter;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HopeRottenXMLUtil {
	
    private static final TransformerFactory tFactory = TransformerFactory.newInstance();
	private static final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	private static final Log log = LogFactory.getLog(HopeRottenXMLUtil.class);

    /**
     * Any other input type, or an exception (logged here), falls back to o.toString().
     */
    public static String verify(Object o, NodeList errors) {
    	try {
    		if(o instanceof Node) {
    			return verifyNode((Node) o, calculateErrors(errors));
    		} else if(o instanceof NodeList) {
    			return verifyNodeList((NodeList) o, calculateErrors(errors));
    		}
    	} catch (Exception e) {
    		log.error(e);
    	}
    	return o.toString();
    }
    
    private static String verifyNodeList(final NodeList nl, final List<Map<String, String>> errors) throws Exception {
    	// Nodes are checked in order and the first non-empty result is returned, so later nodes
    	// are never examined.
    	for (int i=0; i<nl.getLength(); i++) {
        	String res = verifyNode(nl.item(i), errors);
        	if(res.length() > 0) 
        		return res;
        }
    	return "";
    }

    private static String verifyNode(final Node node, final List<Map<String, String>> errors) throws Exception {
    	// DOM elements have a null node value, so only value-bearing nodes such as text or
    	// attributes can match.
    	String value = node.getNodeValue();
    	if (value == null) return "";
    	value = value.trim();
    	if (value.isEmpty()) return "";
    	
    	// Rules are tried in list order; the first one whose term and XPath both match wins.
    	for(Map<String, String> error : errors) {
    		if (value.equals(error.get("term")) && verifyXpath(node, error.get("xpath"))) {
    			return error.get("vocabularies");
    		}
    	}
    	return "";
    }

    private static boolean verifyXpath(Node node, String xpath) throws Exception {
    	// The whole owner document is copied and the XPath re-evaluated on every call.
    	NodeList nl = XPathAPI.selectNodeList(cloneDoc(node.getOwnerDocument()), xpath);
    	String path = nodeGetPath(node);
    	for(int i=0; i<nl.getLength(); i++) {
    		// A text node under hopeEntity/title gives "/START/title/#text" on both sides, so the
    		// paths are equal.
    		String newPath = nodeGetPath(nl.item(i));
    		if (path.equals(newPath)) return true;
    	}
    	return false;
    }

    // Builds a path of node names up to the enclosing "hopeEntity" element (or the root)
    private static String nodeGetPath(Node node) {
    	if (node != null) {
    		String name = node.getNodeName();
    		// Uses contains, so any node name that includes this text ends the path.
    		if (name.contains("hopeEntity")) {
    			return "/START";
    		} else if (name.isEmpty()) {
    			return nodeGetPath(node.getParentNode());
    		} else {
    			return nodeGetPath(node.getParentNode()) + "/" + name;
    		}
    	} else {
    		return "/START";
    	}
    }

	private static List<Map<String, String>> calculateErrors(final NodeList nl) {
    	List<Map<String, String>> res = new ArrayList<Map<String, String>>();
    	for(int i=0; i<nl.getLength(); i++) {
    		// Each rule node needs all three attributes; a missing one makes getNamedItem return
    		// null, and the resulting exception is caught and logged in verify.
    		NamedNodeMap attrs = nl.item(i).getAttributes();
    		Map<String, String> error = new HashMap<String, String>();
    		error.put("term", attrs.getNamedItem("term").getNodeValue());
    		error.put("xpath", attrs.getNamedItem("xpath").getNodeValue());
    		error.put("vocabularies", attrs.getNamedItem("vocabularies").getNodeValue());
    		res.add(error);
    	}
    	return res;
    }

	// Copies the document by serializing it and parsing it again
	public static Document cloneDoc(final Document doc) throws Exception {
    	Source source = new DOMSource(doc);
		StringWriter xml = new StringWriter();
		StreamResult target = new StreamResult(xml);
		// A newly created transformer with no stylesheet copies the DOM unchanged into the writer.
		tFactory.newTransformer().transform(source, target);
		return docFactory.newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));
    }

}
