package com.dordeno.camdy.common.cdi;

public interface HasComponent<C> {

    void setComponent(C component);

    /**
     * @return the {@link C} instance.
     */
    C getComponent();
}
