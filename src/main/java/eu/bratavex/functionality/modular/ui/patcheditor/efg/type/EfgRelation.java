/*
 * Concrete Relation used by the converter, whose asXML returns null.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.efg.type;

public class EfgRelation extends Relation {

	@Override
	public String asXML() {
		
		return null;
	}

}
