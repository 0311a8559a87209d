/*
 * Counts relation elements in a dom4j tree: calculateRelations scans for eleven relation element
 * names in a fixed order and returns one Relation per match.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.converters;

import eu.bratavex.functionality.modular.ui.patcheditor.efg.type.EfgRelation;
import eu.bratavex.functionality.modular.ui.patcheditor.efg.type.Relation;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public abstract class AbstractEfgConverter {

	public List<Relation> calculateRelations(final Element root) {

		List<Relation> res = new ArrayList<Relation>();

		// Results are grouped by name in this order, and elements matching none of these names add
		// nothing.
		findRelations(root, res, "relAvCreation");
		findRelations(root, res, "relNonAVCreation");
		findRelations(root, res, "relPerson");
		findRelations(root, res, "relAward");
		findRelations(root, res, "relCollection");
		findRelations(root, res, "relCorporate");
		findRelations(root, res, "relDecisionEvent");
		findRelations(root, res, "relProductionEvent");
		findRelations(root, res, "relPublicationEvent");
		findRelations(root, res, "relIprRegistration");
		findRelations(root, res, "relGroup");

		return res;
	}

	private void findRelations(final Element root, List<Relation> res, String nodename) {

		// The leading "//" searches the whole document rather than only below root, and
		// local-name() matches regardless of namespace prefix.
		for (Object o : root.selectNodes("//*[local-name()='" + nodename + "']"))
		{
			res.add(new EfgRelation());
		}
	}
}
