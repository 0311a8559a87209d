package eu.bratavex.enabling.locators;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Finds a service by its type among the beans of the Spring context this locator belongs to.
 */
public class UniqueServiceLocator implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    public <T> T getService(final Class<T> clazz) {
        // getBean(Class) throws when the context holds no bean or several beans of that type.
        return applicationContext.getBean(clazz);
    }

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
