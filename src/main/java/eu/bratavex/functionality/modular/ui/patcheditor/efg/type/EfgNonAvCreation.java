/*
 * Declares an empty public class with no fields or behaviour.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.efg.type;

public class EfgNonAvCreation {

}
