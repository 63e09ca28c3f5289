/*
 * A plain holder that pairs a nurse name with a list of day entries, each carrying a day and a
 * time as text, for display by NurseScheduleAdapter.
 */
package com.telvotec.yournurse.nurse_page;

import java.util.List;

public class NurseSchedule {
    private String nurseName;
    private List<DayAvailability> availabilityList;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getAvailabilityList.
     */
    public NurseSchedule(String nurseName, List<DayAvailability> availabilityList) {
        this.nurseName = nurseName;
        this.availabilityList = availabilityList;
    }

    public String getNurseName() {
        return nurseName;
    }

    public List<DayAvailability> getAvailabilityList() {
        return availabilityList;
    }

    public static class DayAvailability {
        private String day;

        public DayAvailability(String day, String time) {
            this.day = day;
            this.time = time;
        }

        public String getDay() {
            return day;
        }

        public String getTime() {
            return time;
        }

        private String time;
    }
}
