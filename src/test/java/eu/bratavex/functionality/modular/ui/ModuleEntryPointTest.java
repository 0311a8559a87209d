/*
 * Loads the dispatcher-servlet configuration into a web test context and drives it with MockMvc:
 * two module pages must answer 200 and forward to the JSP named after their request path, so the
 * view name comes from the URL and not from the controller.
 */
package eu.bratavex.functionality.modular.ui;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/dispatcher-servlet.xml")
public class ModuleEntryPointTest {

    @Autowired
    private WebApplicationContext context;

    @Test
    public void eachModulePageRendersTheViewNamedAfterItsPath() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
        mvc.perform(get("/objectStore.do")).andExpect(status().isOk()).andExpect(forwardedUrl("/WEB-INF/jsp/objectStore.jsp"));
        mvc.perform(get("/stats.do")).andExpect(status().isOk()).andExpect(forwardedUrl("/WEB-INF/jsp/stats.jsp"));
    }
}
