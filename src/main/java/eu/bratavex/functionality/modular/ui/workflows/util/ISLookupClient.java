package eu.bratavex.functionality.modular.ui.workflows.util;

import eu.bratavex.enabling.locators.UniqueServiceLocator;
import eu.bratavex.rmi.enabling.ISLookUpException;
import eu.bratavex.rmi.enabling.ISLookUpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Reads workflow profiles through the IS lookup service.
 */
public class ISLookupClient {

    /**
     * Joins the three attributes into one result string, so it must not occur inside an id or
     * name.
     */
    private static final String SEPARATOR = "@@@";

    @Autowired
    private UniqueServiceLocator serviceLocator;

    /**
     * One map (id, name, isTemplate) per WORKFLOW entry of the profile whose
     * RESOURCE_IDENTIFIER/@value is wfId, in profile order.
     */
    public List<Map<String, String>> obtainSubWorkflows(final String wfId) throws ISLookUpException {
        // The profile matches if any RESOURCE_IDENTIFIER/@value under it equals wfId. Each row
        // comes back as id@@@name@@@isTemplate.
        final String query = "for $x in collection('/db/DRIVER/WorkflowDSResources/WorkflowDSResourceType')[.//RESOURCE_IDENTIFIER/@value='%s']//WORKFLOW "
                + "return concat($x/@id, '" + SEPARATOR + "', $x/@name, '" + SEPARATOR + "', $x/@isTemplate)";
        // single quotes are doubled to keep the id inside the XQuery string literal
        final List<String> rows = serviceLocator.getService(ISLookUpService.class).quickSearchProfile(String.format(query, StringUtils.replace(wfId, "'", "''")));
        // No matching profile or no WORKFLOW entries gives an empty list, not null.
        final List<Map<String, String>> res = new ArrayList<>();
        for (String row : rows) {
            // Empty fields are kept, so a missing name still leaves isTemplate third:
            // "wf-clean@@@@@@false" gives ["wf-clean", "", "false"]. Every row must hold at least
            // two separators.
            final String[] arr = StringUtils.splitByWholeSeparatorPreserveAllTokens(row, SEPARATOR);
            final Map<String, String> map = new HashMap<>();
            map.put("id", arr[0]);
            map.put("name", arr[1]);
            map.put("isTemplate", arr[2]);
            res.add(map);
        }
        return res;
    }
}
