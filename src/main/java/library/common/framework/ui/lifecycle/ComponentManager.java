/*
 * Keeps every component a page registers so that all their callbacks can be cleared together when
 * the page is destroyed.
 */
package library.common.framework.ui.lifecycle;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.presenter.CallbackHolder;

public class ComponentManager {

    private List<CallbackHolder> components = new ArrayList<>();

    public <T extends CallbackHolder> T addComponent(CallbackHolder component) {
        components.add(component);
        // An unchecked cast returns the same component, typed as the caller chooses.
        return (T) component;
    }

    public void releaseComponents(CallbackHolder... components) {
        for (CallbackHolder component : components) {
            // Null entries are skipped.
            if (component != null) component.clearCallback();
        }
    }

    public void releaseAll() {
        for (CallbackHolder component : components) {
            releaseComponents(component);
        }
    }

}
