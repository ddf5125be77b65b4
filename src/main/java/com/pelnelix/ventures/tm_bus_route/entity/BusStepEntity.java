/*
 * Pairs one route step with a display flag that the step list uses to remember whether that step's
 * passed stations are expanded; the flag starts false.
 */
package com.pelnelix.ventures.tm_bus_route.entity;

import com.amap.api.services.route.BusStep;

/**
 * @Description 公交换乘Bean类
 */
public class BusStepEntity {
    //公交换乘step
    private BusStep busStep;
    //是否展示
    private boolean visible = false;

    public BusStepEntity() {
    }

    public BusStep getBusStep() {
        return busStep;
    }

    public void setBusStep(BusStep busStep) {
        this.busStep = busStep;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
