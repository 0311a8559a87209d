package eu.bratavex.functionality.modular.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Base of the module pages: the subclass fills the model, and the view name is left to the
 * dispatcher, which takes it from the request path (/stats.do renders the view "stats").
 */
public abstract class ModuleEntryPoint extends AbstractController {

	@Override
	protected ModelAndView handleRequestInternal(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// initialize only gets the model map, so a subclass can neither pick a view nor return a
		// redirect through the returned ModelAndView.
		final ModelAndView mav = new ModelAndView();
		initialize(mav.getModelMap(), request, response);
		return mav;
	}

	/**
	 * Exceptions thrown here propagate to the dispatcher unchanged.
	 */
	protected abstract void initialize(ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception;

}
