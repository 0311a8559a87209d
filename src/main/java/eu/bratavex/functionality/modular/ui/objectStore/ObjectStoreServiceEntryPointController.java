/*
 * Subclasses ModuleEntryPoint with an empty initialize override, so it adds nothing to the model
 * and leaves the request and response untouched.
 */
package eu.bratavex.functionality.modular.ui.objectStore;

import eu.bratavex.functionality.modular.ui.ModuleEntryPoint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class ObjectStoreServiceEntryPointController extends ModuleEntryPoint {

    /**
     * Although Exception is declared, this empty body never throws.
     */
    @Override
    protected void initialize(ModelMap modelMap, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {

    }
}
