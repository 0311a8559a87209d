/*
 * Entry point for the stats UI module, reusing ModuleEntryPoint unchanged apart from an empty
 * initialize hook.
 */
package eu.bratavex.functionality.modular.ui.stats.controllers;

import eu.bratavex.functionality.modular.ui.ModuleEntryPoint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class EntryPointController extends ModuleEntryPoint {

	/**
	 * Neither the request nor the response is read, and nothing is thrown.
	 */
	@Override
	protected void initialize(final ModelMap model, final HttpServletRequest req, final HttpServletResponse res) throws Exception {
		// nothing to add to the model
	}

}
