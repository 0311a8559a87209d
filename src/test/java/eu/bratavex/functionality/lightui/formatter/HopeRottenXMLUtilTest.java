/*
 * Checks HopeRottenXMLUtil.verify on a record holding "Cinema" in both subject and title, with one
 * error entry tied to //title/text(): the title text node must give that entry's vocabularies, the
 * subject text node an empty string, and the list of all text nodes the same vocabularies.
 */
package eu.bratavex.functionality.lightui.formatter;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HopeRottenXMLUtilTest {

    /**
     * The factory's default leaves namespace awareness off.
     */
    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void verifyReturnsTheVocabulariesOfTheErrorMatchingTermAndXpath() throws Exception {
        Document record = parse("<hopeEntity><subject>Cinema</subject><title>Cinema</title></hopeEntity>");
        NodeList errors = parse("<errors><error term='Cinema' xpath='//title/text()' vocabularies='film-terms'/></errors>")
                .getElementsByTagName("error");
        // item(0) of each child list is the lone text node inside the element.
        NodeList subject = record.getElementsByTagName("subject").item(0).getChildNodes();
        NodeList title = record.getElementsByTagName("title").item(0).getChildNodes();

        assertEquals("film-terms", HopeRottenXMLUtil.verify(title.item(0), errors));
        // the term matches, but the xpath reaches another path
        assertEquals("", HopeRottenXMLUtil.verify(subject.item(0), errors));
        // a node list gives the first match
        NodeList texts = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//text()", record, XPathConstants.NODESET);
        assertEquals("film-terms", HopeRottenXMLUtil.verify(texts, errors));
    }
}
