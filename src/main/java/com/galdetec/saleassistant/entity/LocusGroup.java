package com.galdetec.saleassistant.entity;

import java.util.List;

/**
 * The sign-ins of one day; date is Unix seconds.
 */
public class LocusGroup {

    private int date;
    private List<Locus> daySignIns;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public List<Locus> getDaySignIns() {
        return daySignIns;
    }

    public void setDaySignIns(List<Locus> daySignIns) {
        this.daySignIns = daySignIns;
    }
}
