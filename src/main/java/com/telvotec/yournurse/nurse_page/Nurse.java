/*
 * Plain holder pairing a nurse's name with a list of availability windows, each made of a day name
 * and a start and end LocalTime.
 */
package com.telvotec.yournurse.nurse_page;

import java.time.LocalTime;
import java.util.List;

/**
 * A nurse and the availability windows read from "nurse_availability". The list is kept as
 * passed, because NursePage appends later windows of the same nurse to it.
 */
public class Nurse {
    private String name;
    /**
     * getAvailability returns this same list object, so adding to the returned list adds to this
     * nurse.
     */
    private List<Availability> availability;

    public Nurse(String name, List<Availability> availability) {
        this.name = name;
        this.availability = availability;
    }

    public String getName() {
        return name;
    }

    public List<Availability> getAvailability() {
        return availability;
    }

    /**
     * One window on a day named as "EEEE" formats it in Arabic, e.g. "الاثنين".
     */
    public static class Availability {
        /**
         * The day is kept as text rather than a day-of-week value, so it is compared and shown
         * exactly as it was formatted.
         */
        private String day;
        private LocalTime startTime;
        /**
         * Nothing here checks that the end comes after the start; the values are stored as given.
         */
        private LocalTime endTime;

        public Availability(String day, LocalTime startTime, LocalTime endTime) {
            this.day = day;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getDay() {
            return day;
        }

        public LocalTime getStartTime() {
            return startTime;
        }

        public LocalTime getEndTime() {
            return endTime;
        }
    }
}
